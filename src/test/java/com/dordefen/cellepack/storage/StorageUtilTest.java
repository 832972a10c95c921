package com.dordefen.cellepack.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.os.storage.IStorageManager;
import android.os.storage.StorageVolume;
import com.dordefen.cellepack.CellePack;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {

  private Context context;
  private StorageUtil storage;

  @Before
  public void setUp() {
    ReflectionHelpers.setStaticField(StorageUtil.class, "instance", null);
    context = RuntimeEnvironment.getApplication();
    storage = CellePack.getStorageUtil(context);
  }

  private static StorageVolume volume(String path, boolean primary, boolean removable, boolean emulated) {
    return new StorageVolume(path, new File(path), new File(path), path, primary, removable, emulated,
        false, false, 0L, android.os.Process.myUserHandle(), null, null, Environment.MEDIA_MOUNTED);
  }

  /** The "mount" system service answers getVolumeList with the given volumes. */
  private static void mountService(final StorageVolume... volumes) {
    IStorageManager service = (IStorageManager) Proxy.newProxyInstance(
        IStorageManager.class.getClassLoader(), new Class<?>[] {IStorageManager.class},
        (proxy, method, args) -> method.getName().equals("getVolumeList") ? volumes : null);
    ShadowServiceManager.addBinderService("mount", IStorageManager.class, service);
  }

  @Test
  public void picksInternalAndSdCardFromTheMountServiceList() {
    String internal = context.getExternalFilesDir(null).getParentFile().getPath();
    // The SD card must be a mount point that df lists on this machine.
    String sdCard = "/dev/shm";
    ShadowStatFs.registerStats(internal, 1000, 400, 300);
    ShadowStatFs.registerStats(sdCard, 2000, 900, 800);
    mountService(volume(internal, true, false, true), volume(sdCard, false, true, false));

    ArrayList volumes = storage.getVolumeList();
    assertEquals(2, volumes.size());

    CelleStorageVolume primary = storage.getPrimaryNonRemovableExtStorageVolume(true);
    assertEquals(internal, primary.getMountPoint());
    assertEquals(Environment.MEDIA_MOUNTED, primary.getState());
    assertEquals(1000L * 4096, primary.getTotalSize());
    assertEquals(300L * 4096, primary.getAvailableSize());
    assertTrue(primary.isEmulated());

    CelleStorageVolume sd = storage.getSDCardStorageVolume();
    assertEquals(sdCard, sd.getMountPoint());
    assertTrue(sd.isRemovable());
    assertEquals(2000L * 4096, sd.getTotalSize());
    assertEquals(Environment.MEDIA_MOUNTED, storage.getExternalStorageState());
    assertTrue(storage.getExternalFilesDir(false).startsWith(internal + "/Android/data/"));
  }

  @Test
  public void noSdCardWhenItsMountPointIsNotInDf() {
    String internal = context.getExternalFilesDir(null).getParentFile().getPath();
    String card = context.getCacheDir().getPath();
    ShadowStatFs.registerStats(internal, 1000, 400, 300);
    ShadowStatFs.registerStats(card, 2000, 900, 800);
    mountService(volume(internal, true, false, true), volume(card, false, true, false));

    assertNull(storage.getSDCardStorageVolume());
    assertNull(storage.getExternalFilesDir(true));
  }

  @Test
  public void sizesAndWriteProbe() {
    String dir = context.getFilesDir().getPath();
    ShadowStatFs.registerStats(dir, 2000000, 1000, 1000);
    assertEquals(2000000L * 4096, storage.computeTotalVolumeSize(dir));
    assertEquals(1000L * 4096, storage.computeAvailableVolumeSize(dir));
    assertEquals(StorageUtil.MEMORY_NOT_AVAILABLE, storage.computeAvailableVolumeSize(""));

    assertTrue(storage.canCreateFileAtPath(dir));
    assertFalse(storage.canCreateFileAtPath(dir + "/missing"));
    assertEquals(0, new File(dir).list().length);
  }

  @Test
  public void lowMemoryThreshold() {
    // The hidden StorageManager method is reached (a reflection failure gives -1); Robolectric's
    // /data has no space, so the threshold is 0.
    assertEquals(0L, storage.getMemoryLowThresholdBytes());
    ShadowBuild.setManufacturer("Sony");
    ShadowBuild.setModel("C2105");
    assertEquals(StorageUtil.MEMORY_NOT_AVAILABLE, storage.getMemoryLowThresholdBytes());
  }

  @Test
  public void legacyScannerListsExternalStorage() {
    String external = Environment.getExternalStorageDirectory().getPath();
    ShadowStatFs.registerStats(external, 500, 200, 100);

    ArrayList volumes = new StorageVolumeScanner(storage).getVolumes();

    assertEquals(1, volumes.size());
    CelleStorageVolume volume = (CelleStorageVolume) volumes.get(0);
    assertEquals(external, volume.getMountPoint());
    assertEquals(500L * 4096, volume.getTotalSize());
    assertEquals(100L * 4096, volume.getAvailableSize());
    // No mount service answers getVolumeState here.
    assertEquals("unknown", volume.getState());
  }
}
