/*
 * Captures byte counters from TrafficStats, split into mobile and Wi-Fi, and subtracts two
 * snapshots with delta to get the bytes moved between them. The counters are read in the instance
 * initializer, so every construction samples them, including the result object inside delta. delta
 * then overwrites the four byte fields of that result.
 */
package com.dordefen.yosoku.stats;

import android.net.TrafficStats;

public class RadioState {
    private long mobileRxBytes;
    private long mobileTxBytes;
    private long wifiRxBytes;
    private long wifiTxBytes;
    private final long timestamp;

    {
        mobileRxBytes = TrafficStats.getMobileRxBytes();
        mobileTxBytes = TrafficStats.getMobileTxBytes();
        // Wi-Fi bytes are total minus mobile, so total 5000 and mobile 2000 give 3000, and any
        // non-mobile interface is counted as Wi-Fi.
        wifiRxBytes = TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
        wifiTxBytes = TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes();
        timestamp = System.currentTimeMillis();
    }

    private RadioState() {
        // Use read method
    }

    public static RadioState read() {
        RadioState state = new RadioState();
        state.init();
        return state;
    }

    /**
     * Returns the later snapshot minus the earlier one, or null if either argument is null.
     */
    public static RadioState delta(RadioState later, RadioState earlier) {
        if (earlier == null || later == null) {
            return null;
        }

        // The diff keeps its own construction timestamp, not a difference of the two snapshot
        // times.
        RadioState diff = new RadioState();
        diff.mobileRxBytes = later.mobileRxBytes - earlier.mobileRxBytes;
        diff.mobileTxBytes = later.mobileTxBytes - earlier.mobileTxBytes;
        diff.wifiRxBytes = later.wifiRxBytes - earlier.wifiRxBytes;
        diff.wifiTxBytes = later.wifiTxBytes - earlier.wifiTxBytes;

        return diff;
    }

    /**
     * TrafficStats returns UNSUPPORTED when the device exposes no traffic counters.
     */
    public static boolean isAvailable() {
        return TrafficStats.getTotalRxBytes() != TrafficStats.UNSUPPORTED;
    }

    private void init() {

    }

    public long getMobileBytes() {
        return mobileRxBytes + mobileTxBytes;
    }

    public long getWifiBytes() {
        return wifiRxBytes + wifiTxBytes;
    }

    /**
     * On a delta result this is true when any mobile byte moved in the interval; on a raw snapshot
     * it reflects the cumulative counters.
     */
    public boolean isMobileActive() {
        return getMobileBytes() > 0 ;
    }

    public boolean isWifiActive() {
        return getWifiBytes() > 0;
    }

    @Override
    public String toString() {
        return "Traffic{" +
                "mMobileRxBytes=" + mobileRxBytes +
                ", mMobileTxBytes=" + mobileTxBytes +
                ", mWifiRxBytes=" + wifiRxBytes +
                ", mWifiTxBytes=" + wifiTxBytes +
                ", mTimestamp=" + timestamp +
                '}';
    }
}
