package com.fendevex.diagnostics.sdk.businessComponents.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.provider.Settings;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/** Device jobs: benchmarks, memory, ids, device/firmware/root info, alarm clock, account sync, settings. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActionsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void benchmarksAndMemoryInfoMeasureThisMachine() throws Exception {
        ActionRun cpu = ActionRun.run(110);
        assertNull(cpu.error);
        assertTrue(Double.parseDouble(cpu.output(1101)) > 0);

        ActionRun ram = ActionRun.run(120, "1200", "64");
        assertNull(ram.error);
        assertTrue(Long.parseLong(ram.output(1201)) > 0);

        // 140 reads /proc/meminfo through /system/bin/cat (.ci/run links it to this machine's cat)
        String memTotal = null;
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemTotal:")) {
                memTotal = line.replaceAll("\\D", "");
            }
        }
        ActionRun memory = ActionRun.run(140);
        assertNull(memory.error);
        assertEquals(memTotal, memory.output(1400));
        long available = Long.parseLong(memory.output(1401));
        assertTrue(available > 0 && available < Long.parseLong(memTotal));
    }

    @Test
    public void deviceIdAndDeviceInfo() {
        shadowOf(NetworkInfoHelper.getTelephonyManagerInstance()).setDeviceId("356938035643809");
        ActionRun id = ActionRun.run(4700);
        assertEquals("356938035643809", id.output(47000));
        assertEquals("35693803", id.output(47001));

        ShadowBuild.setModel("Pixel 7");
        ShadowBuild.setManufacturer("Google");
        ActionRun info = ActionRun.run(170);
        assertEquals("Android", info.output(1700));
        assertEquals("Pixel 7", info.output(1703));
        assertEquals("Google", info.output(1704));
    }

    @Test
    public void firmwareDateAndRootCheckRunTheirShellCommands() throws Exception {
        // the build properties that the getprop stand-in (stubs/bin) answers from
        Path properties = Paths.get(System.getenv("GETPROP_FILE"));
        Files.createDirectories(properties.getParent());
        Files.write(properties, Arrays.asList("ro.build.type=user", "ro.build.date.utc=1700000000"));
        try {
            assertEquals("1700000000000", ActionRun.run(970).output(9700));
        } finally {
            Files.delete(properties);
        }
        // su does not exist here: not rooted
        ActionRun root = ActionRun.run(740);
        assertEquals("false", root.output(7400));
    }

    @Test
    public void rootCheckReadsTheSecureProperty() throws Exception {
        Path properties = Paths.get(System.getenv("GETPROP_FILE"));
        Files.createDirectories(properties.getParent());
        Files.write(properties, Arrays.asList("ro.secure=0"));
        try {
            assertEquals("true", ActionRun.run(740).output(7400));
        } finally {
            Files.delete(properties);
        }
    }

    @Test
    public void alarmClockIsReadAndFormatIsSet() {
        ActionRun none = ActionRun.run(10060);
        assertEquals("-1", none.output(100600));

        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        PendingIntent show = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        long at = System.currentTimeMillis() + 3600000L;
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(at, show), show);
        assertEquals(String.valueOf(at), ActionRun.run(10060).output(100600));

        ActionRun set = ActionRun.run(10070, "100702", "2");
        assertEquals("2", set.output(100703));
        assertEquals("24", Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24));

        assertEquals(AtomicActivityError.GENERAL_ERROR, ActionRun.run(10070, "100702", "3").error);
    }

    @Test
    public void accountSyncAndChangeSettings() {
        shadowOf(AccountManager.get(context)).addAccount(new Account("user@mail.example", "com.example.mail"));
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[] {
                new SyncAdapterType("com.example.mail.provider", "com.example.mail", true, true)});
        ContentResolver.setMasterSyncAutomatically(true);
        ActionRun sync = ActionRun.run(1070);
        assertNull(sync.error);
        assertEquals("true", sync.output(10700));
        assertTrue(sync.output(10701).contains("com.example.mail.provider"));
        // 1070 has no result class: the caller gets an empty result
        assertEquals(0, sync.json().length());

        ActionRun change = ActionRun.run(730, "7300",
                "<settings><setting><name>no_such_setting</name><value>1</value></setting></settings>");
        assertNull(change.error);
        assertTrue(change.output(7301).contains("no_such_setting"));
    }
}
