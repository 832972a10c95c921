/*
 * Holds the wake locks recorded for one UID, each with its name, count and total held time, and
 * turns their summed time into an energy estimate. UidBatteryUsage adds entries one by one and
 * later calls computeEnergy. That method refreshes the cached total, converts microseconds to
 * hours and multiplies by the cpu.awake average.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.battery;

import com.fendevex.diagnostics.sdk.businessEntities.action.battery.reflection.powerProfile.PowerProfile;
import com.fendevex.diagnostics.sdk.utils.DurationUnit;
import com.dordefen.bonsai.Bonsai;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WakeLockUidParameters {

    private String uidKey;
    private String[] packageNames;
    private List<WakeLockEntry> wakeLockEntries;

    private int sampleCount = -1;
    /**
     * -1 means not yet computed; addEntry does not reset it, so getTotalTime can return a stale
     * sum.
     */
    private long cachedTotalTime = -1;

    public WakeLockUidParameters(String uidKey, String[] packageNames) {
        this.uidKey = uidKey;
        this.packageNames = packageNames;
        wakeLockEntries = new ArrayList<WakeLockEntry>();
    }

    public boolean hasNoEntries() {
        return wakeLockEntries.isEmpty();
    }

    public long getTotalTime() {
        if (cachedTotalTime == -1) {
            computeTotalTime();
        }
        return cachedTotalTime;
    }

    public void computeTotalTime() {
        if (wakeLockEntries == null || wakeLockEntries.isEmpty()) {
            cachedTotalTime = 0;
        } else {
            cachedTotalTime = 0;
            for (WakeLockEntry entry : wakeLockEntries) {
                cachedTotalTime += entry.getTime();
            }
        }
    }

    public void addEntry(String name, long time, int count) {
        wakeLockEntries.add(new WakeLockEntry(name, count, time));
    }

    /**
     * Returns -1 for a null profile or any failure. For example, 1,800,000,000 microseconds is 0.5
     * hours, and with an average of 1 or less the fallback of 40 gives 20.
     */
    public double computeEnergy(PowerProfile pp) {
        if (pp == null) {
            return -1;
        }
        try {
            double avgPower = pp.getAveragePower("cpu.awake");
            if (avgPower <= 1) {
                avgPower = 40;
            }

            // Recomputed here so that entries added since any earlier getTotalTime call are
            // included.
            computeTotalTime();

            double summaryTime = DurationUnit.MICROSECONDS.convertToHours(getTotalTime());

            return summaryTime * avgPower;
        } catch (Exception ex) {
            Bonsai.e("WakeLockUidParameters", "error", ex);
        }
        return -1;
    }

    /**
     * Only the time is read back in this code; the name and count are stored alongside it.
     */
    public class WakeLockEntry implements Serializable {

        private String wakeLockName;
        private int count;
        private long time;

        public WakeLockEntry(String name, int count, long time) {
            wakeLockName = name;
            this.count = count;
            this.time = time;
        }

        public long getTime() {
            return time;
        }
    }
}
