/*
 * Reports whether the mobile and wifi radios were active since the last reset by diffing
 * RadioState snapshots. The baseline is read in reset and compared against a fresh reading on each
 * collectReport. An active radio gets an event for the whole span since reset, not its measured
 * active time.
 */
package com.dordefen.yosoku.monitor;

import com.dordefen.yosoku.events.BatteryEvent;
import com.dordefen.yosoku.events.BatteryEvents;
import com.dordefen.yosoku.stats.RadioState;

public class RadioActivityMonitor extends BaseMonitor {
    private RadioState radioState;

    @Override
    public boolean start() {
        // Only start when the monitor is supported
        return isSupported() && super.start();

    }

    @Override
    public void reset() {
        super.reset();
        // The baseline comes after super.reset nulls it through clearCounters, so collectReport
        // needs reset to have run first.
        radioState = RadioState.read();
    }

    @Override
    public void clearCounters() {
        radioState = null;
    }

    @Override
    protected boolean isSupported() {
        // Support is decided by a static RadioState check, not by a reading.
        return RadioState.isAvailable();
    }

    @Override
    public BatteryEvents collectReport() {
        RadioState deltaState = RadioState.delta(RadioState.read(), radioState);

        BatteryEvents batteryEvents = new BatteryEvents();

        long currentTime = System.currentTimeMillis();
        // The span credited to every active radio: a reset at 10000 and a report at 70000 give
        // 60000 ms.
        long delta = currentTime - getStartTime();

        // The report holds zero, one or two events, depending on which radios the delta shows as
        // active.
        if (deltaState.isMobileActive()) {
            batteryEvents.add(new BatteryEvent(
                    BatteryEvent.EventType.MOBILE_ACTIVE,
                    getStartTime(),
                    currentTime,
                    delta));
        }
        if (deltaState.isWifiActive()) {
            batteryEvents.add(new BatteryEvent(
                    BatteryEvent.EventType.WIFI_ACTIVE,
                    getStartTime(),
                    currentTime,
                    delta));
        }

        return batteryEvents;

    }
}
