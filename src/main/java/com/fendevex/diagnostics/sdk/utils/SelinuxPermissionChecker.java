/*
 * Gates two kinds of Action on whether the files they read can be reached by a shell command run
 * through FileUtils.runCommandSucceeds. Battery health needs all three probes to succeed, and
 * crashed-app info needs either ANR trace file to be listable. A null action and any other action
 * type are allowed.
 */
package com.fendevex.diagnostics.sdk.utils;

import com.fendevex.diagnostics.sdk.businessComponents.action.applications.CrashAppsInfoAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryHealthAction;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.dordefen.bonsai.Bonsai;

public class SelinuxPermissionChecker {
    /**
     * Returns true if action may be executed.
     */
    public static boolean checkActionPermission(Action action) {
        if (action == null) {
            return true;
        }

        if (action instanceof BatteryHealthAction) {
            Bonsai.d("SelinuxPermissionChecker", "check: battery health");
            return batteryInfoAccessible();
        }

        if (action instanceof CrashAppsInfoAction) {
            Bonsai.d("SelinuxPermissionChecker", "check: crashed applications");
            return crashLogsAccessible();
        }

        return true;
    }

    private static boolean crashLogsAccessible() {
        // Both probes run before the OR is taken, so the second command runs even when the first
        // succeeds.
        boolean isAnrTracesTxtReadable = FileUtils.runCommandSucceeds("ls /data/anr/traces.txt");
        boolean isAnrTracesTxtBugreportReadable = FileUtils.runCommandSucceeds("ls /data/anr/traces.txt.bugreport");
        return isAnrTracesTxtReadable || isAnrTracesTxtBugreportReadable;
    }

    private static boolean batteryInfoAccessible() {
        // The voltage path is fetched from BatteryHelper on each call, and all three probes run
        // before the AND, so a failing first probe does not skip the others.
        boolean isPlatformListable = FileUtils.runCommandSucceeds("ls /sys/devices/platform");
        boolean isCpuFreqMaxAccessible = FileUtils.runCommandSucceeds("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        boolean isBatteryVoltageFileReadable = FileUtils.runCommandSucceeds("cat " + BatteryHelper.getBatteryVoltagePath());
        return isPlatformListable && isCpuFreqMaxAccessible && isBatteryVoltageFileReadable;
    }
}
