/*
 * Reports CPU activity since the last reset. It diffs a fresh CpuState snapshot against the
 * baseline taken in reset and emits a CPU_ACTIVE event carrying that delta and a CPU_ON event
 * carrying its on time. reset must come before collectReport so the baseline exists. clearCounters
 * sets it to null, and that null goes straight into CpuState.delta.
 */
package com.dordefen.yosoku.monitor;

import com.dordefen.yosoku.events.BatteryEvent;
import com.dordefen.yosoku.events.BatteryEvents;
import com.dordefen.yosoku.stats.CpuState;

public class CpuMonitor extends BaseMonitor {
    private CpuState cpuState;

    /**
     * When unsupported, this returns false and the running flag stays unset.
     */
    @Override
    public boolean start() {
        // Only start when the monitor is supported
        return isSupported() && super.start();
    }

    @Override
    public void reset() {
        super.reset();
        // The baseline is read after super.reset, which had just nulled it through clearCounters.
        cpuState = CpuState.read();
    }

    @Override
    protected void clearCounters() {
        cpuState = null;
    }

    @Override
    protected boolean isSupported() {
        // Support is probed by taking a full CpuState reading.
        return CpuState.read().isAvailable();
    }

    @Override
    public BatteryEvents collectReport() {
        CpuState deltaState = CpuState.delta(CpuState.read(), cpuState);
        BatteryEvent cpuActiveEvent = new BatteryEvent(BatteryEvent.EventType.CPU_ACTIVE, getStartTime(),
                System.currentTimeMillis(), deltaState);
        BatteryEvent cpuOnEvent = new BatteryEvent(BatteryEvent.EventType.CPU_ON, getStartTime(),
                System.currentTimeMillis(), deltaState.getCpuOnTime());
        return new BatteryEvents(cpuActiveEvent, cpuOnEvent);
    }
}
