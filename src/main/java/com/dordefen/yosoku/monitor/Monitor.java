/*
 * Shared lifecycle: start, reset to take a baseline, collectReport for events since then, stop.
 */
package com.dordefen.yosoku.monitor;

import com.dordefen.yosoku.events.BatteryEvents;

public interface Monitor {
    boolean start();

    void stop();

    void reset();

    BatteryEvents collectReport();
}
