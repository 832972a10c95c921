package com.fendevex.diagnostics.sdk.businessComponents.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.dordefen.yosoku.Yosoku;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessEntities.action.battery.reflection.powerProfile.CpuClusterPowerProfile;
import com.fendevex.diagnostics.sdk.businessEntities.action.battery.reflection.powerProfile.IPowerProfileCpuClusters;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Battery jobs: snapshot, charging, per-app stats, and the two server questions. */
@RunWith(RobolectricTestRunner.class)
public class BatteryActionsTest {

    private static void battery(int level, int plugged, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 250)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PRESENT, true);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
    }

    @Test
    public void snapshotChargingAndStats() {
        battery(55, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);

        ActionRun info = ActionRun.run(100);
        assertNull(info.error);
        assertEquals("55", info.output(1001));
        assertEquals("100", info.output(1000));

        ActionRun charging = ActionRun.run(5700);
        assertNull(charging.error);
        assertEquals("true", charging.output(57000));

        // per-app consumption needs the hidden stats service, refused from API 19 on
        assertEquals(AtomicActivityError.NOT_SUPPORTED_FOR_OS, ActionRun.run(4000).error);
    }

    @Test
    public void clusterStepsAreReadAtTheirPlaceInTheirCluster() {
        List<String> asked = new ArrayList<>();
        // Two clusters with 2 and 3 speed steps.
        IPowerProfileCpuClusters source = (IPowerProfileCpuClusters) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IPowerProfileCpuClusters.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getAveragePower") && args.length == 2) {
                        asked.add(args[0] + ":" + args[1]);
                    }
                    return method.getName().equals("getNumSpeedStepsInCpuCluster") ? (Object) (2 + (int) args[0])
                            : method.getReturnType() == Integer.class ? (Object) 2 : (Object) 1d;
                });
        CpuClusterPowerProfile profile = new CpuClusterPowerProfile(source);
        profile.getAveragePowerAt("cpu.speeds", 3);
        profile.getAveragePowerAt("cpu.active", 1);
        assertEquals(Arrays.asList("cpu.speeds.cluster1:1", "cpu.active.cluster0:1"), asked);
    }

    @Test
    public void chargingNeedsACharger() {
        battery(55, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(AtomicActivityError.CHARGER_NOT_CONNECTED, ActionRun.run(5700).error);
    }

    @Test
    public void serverAnswersRemovableAndHealthSupported() throws Exception {
        ShadowBuild.setModel("SM-G900F");
        ShadowBuild.setManufacturer("samsung");
        try (LocalServer server = new LocalServer()) {
            ActionRun removable = ActionRun.run(10020);
            assertNull(removable.error);
            assertEquals("true", removable.output(100200));

            ActionRun supported = ActionRun.run(10010);
            if (new Yosoku(RuntimeEnvironment.getApplication()).checkSELinuxPermissions()) {
                assertNull(supported.error);
                assertEquals("true", supported.output(100000));
                assertEquals("600000", supported.output(100001));
                // the service's device list says no for this model
                ShadowBuild.setModel("Pixel 7");
                ShadowBuild.setManufacturer("Google");
                assertEquals(AtomicActivityError.NOT_SUPPORTED_FOR_DEVICE, ActionRun.run(10010).error);
            } else {
                // no cpufreq or battery voltage readable on this machine
                assertEquals(AtomicActivityError.NOT_SUPPORTED_FOR_OS, supported.error);
            }
        }
    }

    @Test
    public void serverNotThereEndsInGeneralError() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // a refused connection reaches the request's onError
            server.stop();
            assertEquals(AtomicActivityError.GENERAL_ERROR, ActionRun.run(10020).error);
        }
    }
}
