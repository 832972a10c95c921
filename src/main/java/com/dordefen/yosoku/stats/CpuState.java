package com.dordefen.yosoku.stats;

import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.dordefen.yosoku.utils.BatteryHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Snapshot of per-core time-in-frequency counters taken at one instant. Two snapshots are compared
 * with delta.
 */
public class CpuState {
    private final int coreCount = BatteryHelper.getCpuNumOfCores();
    private final SparseArray<ProcessStats> timeInStateArray = new SparseArray<>(coreCount);
    private final long timestamp= System.currentTimeMillis();
    private long uptime;

    {
        uptime = SystemClock.uptimeMillis();
    }

    private CpuState() {
        // Use read method
    }

    public static CpuState read() {
        CpuState state = new CpuState();
        state.readAllCores();
        return state;
    }

    /**
     * The result is the later snapshot minus the earlier one, or null if either is null.
     */
    public static CpuState delta(CpuState later, CpuState earlier) {
        if (earlier == null || later == null) {
            return null;
        }

        CpuState diff = new CpuState();

        SparseArray<ProcessStats> earlierCores = earlier.getTimeInStateArray();
        SparseArray<ProcessStats> laterCores = later.getTimeInStateArray();

        // Array keys are core numbers, and core is used as the core number here.
        int coreCount = laterCores.size();
        for (int i = 0; i < coreCount; i++) {
            int core = laterCores.keyAt(i);
            ProcessStats processStats = new ProcessStats();

            ProcessStats earlierStats = earlierCores.get(core);
            ProcessStats laterStats = laterCores.get(core);
            if (earlierStats == null || laterStats == null) {
                // Skip cores missing from either snapshot
                continue;
            }

            SparseArray<Long> earlierTimes = earlierStats.getTimeInState();
            SparseArray<Long> laterTimes = laterStats.getTimeInState();
            int size = laterTimes.size();
            // Only frequencies present in the later snapshot are diffed. A frequency absent from
            // earlier counts from 0, so 1200 later and 800 earlier gives 400, but 1200 with no
            // earlier entry gives 1200.
            for (int j = 0; j < size; j++) {
                int key = laterTimes.keyAt(j);
                long earlierTime = earlierTimes.get(key, 0L);
                long laterTime = laterTimes.get(key, 0L);
                processStats.put(key, laterTime - earlierTime);
            }

            diff.getTimeInStateArray().put(core, processStats);
        }

        // Only uptime becomes a delta. The diff's timestamp stays at its own creation time, set by
        // the field initializer.
        diff.uptime = later.uptime - earlier.uptime;

        return diff;
    }

    /**
     * Each line of the file is "<freq> <ticks>". A core whose file cannot be opened or read is
     * left out of the array, and delta then skips it.
     */
    private void readTimeInState(int coreNum) {
        String filePathFormatter = "/sys/devices/system/cpu/cpu%d/cpufreq/stats/time_in_state";
        String filePath = String.format(Locale.ENGLISH, filePathFormatter, coreNum);
        ProcessStats processStats = new ProcessStats();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            is = new FileInputStream(filePath);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            String line;
            while ((line = br.readLine()) != null) {
                String[] split = line.split("\\s+");

                int freq = Integer.parseInt(split[0]);

                long timeInState = Long.parseLong(split[1]);
                // The counter is in 10 ms ticks, so 250 ticks becomes 2500 ms.
                timeInState *= 10;   // change unit to millisecond

                processStats.put(freq, timeInState);
            }

            // Stored only after every line parsed, so a read that fails partway leaves this core
            // absent rather than half filled.
            timeInStateArray.put(coreNum, processStats);
        } catch (IOException e) {
            Log.e("CpuStats", "readStatesFile: failed reading time_in_state file, " + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
    }

    private void readAllCores() {
        for (int i = 0; i < coreCount; i++) {
            readTimeInState(i);
        }
    }

    public SparseArray<ProcessStats> getTimeInStateArray() {
        return timeInStateArray;
    }

    public long getCpuOnTime() {
        return uptime;
    }

    /**
     * True when at least one core's time_in_state could be read.
     */
    public boolean isAvailable() {
        return timeInStateArray.size() > 0;
    }

    /**
     * True also when no core could be read at all.
     */
    public boolean isSingleCore() {
        return timeInStateArray.size() <= 1;
    }

    public boolean isMultiCore() {
        return !isSingleCore();
    }

    @Override
    public String toString() {
        return "CpuStats{" +
                "mTimeInStateArray=" + timeInStateArray +
                ", mTimestamp=" + timestamp +
                '}';
    }

    /**
     * Frequency to accumulated time in ms for one core.
     */
    public static class ProcessStats {
        private final SparseArray<Long> timeInState;

        {
            timeInState = new SparseArray<>();
        }

        private ProcessStats() {
        }

        public SparseArray<Long> getTimeInState() {
            return timeInState;
        }

        public void put(int freq, long timeInState) {
            this.timeInState.put(freq, timeInState);
        }

        @Override
        public String toString() {
            return "CpuStates{" +
                    "cpuStates=" + timeInState +
                    '}';
        }
    }
}
