package com.fendevex.diagnostics.sdk.businessComponents.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Process;
import android.os.storage.IStorageManager;
import android.os.storage.StorageVolume;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.lang.reflect.Proxy;

/** Storage jobs: snapshot, block-I/O benchmarks, the SD-slot question, cache clearing. */
@RunWith(RobolectricTestRunner.class)
public class StorageActionsTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the volume list comes from the hidden mount service, sizes from statfs
        File primary = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        StorageVolume volume = new StorageVolumeBuilder("emulated", primary, "Internal storage",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build();
        IStorageManager mount = (IStorageManager) Proxy.newProxyInstance(IStorageManager.class.getClassLoader(),
                new Class<?>[] {IStorageManager.class},
                (proxy, method, args) -> "getVolumeList".equals(method.getName()) ? new StorageVolume[] {volume} : null);
        ShadowServiceManager.addBinderService("mount", IStorageManager.class, mount);
        ShadowStatFs.registerStats(primary, 1000000, 600000, 600000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 500000, 500000);
    }

    @Test
    public void snapshotAndBlockIo() {
        ActionRun info = ActionRun.run(150);
        assertNull(info.error);
        // kB from statfs: 2000000 and 500000 blocks of 4 kB on the data partition
        assertEquals("8000000", info.output(1500));
        assertEquals("2000000", info.output(1501));
        assertEquals("4000000", info.output(1502));

        ActionRun internal = ActionRun.run(190, "1900", "64", "1907", "16");
        assertNull(internal.error);
        assertEquals("true", internal.output(1904));
        assertEquals("true", internal.output(1903));
        assertTrue(Long.parseLong(internal.output(1906)) >= 0);

        ActionRun external = ActionRun.run(200, "2000", "64", "2007", "16");
        assertNull(external.error);
        assertEquals("true", external.output(2004));
    }

    @Test
    public void sdSlotIsAskedOfTheServer() throws Exception {
        ShadowBuild.setModel("Pixel 7");
        ShadowBuild.setManufacturer("Google");
        try (LocalServer server = new LocalServer()) {
            assertEquals("false", ActionRun.run(10140).output(101400));
            server.stop();
            assertEquals(AtomicActivityError.GENERAL_ERROR, ActionRun.run(10140).error);
        }
    }

    @Test
    public void clearCacheIsRefusedFromApi23() {
        assertEquals(AtomicActivityError.NOT_SUPPORTED_FOR_OS, ActionRun.run(2000).error);
    }
}
