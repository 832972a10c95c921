package com.dordefen.yosoku.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On each provider change, opens a GPS timing period when GPS turned on and closes the open one
 * when it turned off.
 */
final class GpsReceiver extends BroadcastReceiver {

    private final GpsMonitor monitor;

    GpsReceiver(GpsMonitor gpsMonitor) {
        monitor = gpsMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean enabled = monitor.isGpsEnabled();
        if (enabled && monitor.periodStart == 0) {
            monitor.startTiming();
        } else if (!enabled && monitor.periodStart > 0) {
            monitor.stopTiming();
        }
    }
}
