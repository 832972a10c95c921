package com.dordefen.yosoku.monitor;

import android.content.Context;

import com.dordefen.yosoku.events.BatteryEvents;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs a set of monitors as one, chosen by bit flags.
 */
public class MonitorGroup implements Monitor {

    /**
     * hold the monitors keyed by their flags
     */
    private final Map<Integer, Monitor> monitors = new ConcurrentHashMap<>();

    /**
     * Creates a new MonitorGroup.
     * @param context the application context (is used to retrieve system services)
     * @param flags which monitors to run
     */
    public MonitorGroup(Context context, int flags) {
        // Flags are bits: 1 connectivity, 2 CPU, 4 GPS, 8 radio. E.g. flags 6 creates only the CPU
        // and GPS monitors.
        if (isFlagSet(flags, 1)) {
            monitors.put(1, new ConnectivityMonitor(context));
        }
        if (isFlagSet(flags, 2)) {
            monitors.put(2, new CpuMonitor());
        }
        if (isFlagSet(flags, 4)) {
            monitors.put(4, new GpsMonitor(context));
        }
        if (isFlagSet(flags, 8)) {
            monitors.put(8, new RadioActivityMonitor());
        }
    }

    /**
     * Checks if the specified flag is currently set.
     * @param flags the set of flags to check
     * @param flag the flag to check
     * @return {@code true} if the flag is set
     */
    private boolean isFlagSet(int flags, int flag) {
        return ((flags & flag) == flag);
    }

    @Override
    public boolean start() {
        for (Monitor monitor: monitors.values()) {
            monitor.start();
        }
        // Always returns true, whatever the individual monitors return.
        return true;
    }

    @Override
    public void stop() {
        for (Monitor monitor: monitors.values()) {
            monitor.stop();
        }
    }

    @Override
    public void reset() {
        for (Monitor monitor: monitors.values()) {
            monitor.reset();
        }
    }

    @Override
    public BatteryEvents collectReport() {
        BatteryEvents batteryEvents = new BatteryEvents();
        for (Monitor monitor: monitors.values()) {
            // A monitor that throws is skipped, so the report still holds the events of the
            // others.
            try {
                batteryEvents.addAll(monitor.collectReport());
            } catch (Exception ex) {
            }
        }
        return batteryEvents;
    }
}
