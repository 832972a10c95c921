/*
 * A single enum constant holds a table from action id to timeout in milliseconds. The table is
 * filled once in the constructor, and getTimeout reads it, falling back to a default for ids not
 * listed.
 */
package com.fendevex.diagnostics.sdk.businessComponents;

import android.util.SparseIntArray;

/**
 * Store timeout limits for SDK activities/flows.
 */
public enum TimeoutPolicy {
    /**
     * The lone constant means the table is built only once, when the enum class loads.
     */
    INSTANCE;

    /**
     * 60 * 1000 = 60000 ms, the same as the largest value in the table.
     */
    private static final int defaultTimeout = 60 * 1000;

    // action id -> timeout in milliseconds
    private final SparseIntArray timeouts;

    /**
     * Each id is put once here; a repeated put on the same key would overwrite the earlier value.
     */
    private TimeoutPolicy() {
        timeouts = new SparseIntArray();

        timeouts.put(100, 10000);
        timeouts.put(180, 30000);
        timeouts.put(250, 30000);
        timeouts.put(300, 10000);
        timeouts.put(310, 10000);
        timeouts.put(320, 60000);
        timeouts.put(330, 30000);
        timeouts.put(360, 10000);
        timeouts.put(370, 10000);
        timeouts.put(380, 10000);
        timeouts.put(410, 30000);
        timeouts.put(430, 30000);
        timeouts.put(440, 10000);
        timeouts.put(580, 10000);
        timeouts.put(660, 10000);
        timeouts.put(680, 30000);
        timeouts.put(690, 30000);
        timeouts.put(710, 30000);
        timeouts.put(810, 10000);
        timeouts.put(830, 10000);
        timeouts.put(920, 60000);
        timeouts.put(990, 30000);
        timeouts.put(1000, 60000);
        timeouts.put(1100, 10000);
        timeouts.put(1600, 30000);
        timeouts.put(1700, 30000);
        timeouts.put(1900, 30000);
        timeouts.put(2000, 10000);
        timeouts.put(2500, 60000);
        timeouts.put(2600, 10000);
        timeouts.put(3600, 60000);
        timeouts.put(3700, 10000);
        timeouts.put(5200, 30000);
        timeouts.put(5300, 30000);
        timeouts.put(5500, 60000);
        timeouts.put(5600, 30000);
        timeouts.put(5900, 10000);
        timeouts.put(6000, 30000);
        timeouts.put(6200, 30000);
        timeouts.put(6300, 30000);
        timeouts.put(6500, 60000);
        timeouts.put(10010, 30000);
        timeouts.put(10020, 60000);
        timeouts.put(10040, 10000);
        timeouts.put(10090, 60000);
        timeouts.put(10100, 10000);
        timeouts.put(10130, 60000);
        timeouts.put(10140, 60000);
    }

    /**
     * getTimeout(180) returns 30000, while an id absent from the table, such as 200, returns the
     * 60000 default.
     */
    public int getTimeout(final int actionId) {
        return timeouts.get(actionId, defaultTimeout);
    }
}
