/*
 * Estimates battery charge used, in mAh, by Wi-Fi, mobile radio, GPS and CPU for one measurement
 * period. The calculating constructor takes the power profile values and the durations from
 * BatteryEvents and runs each calc method once. The four results are then fixed and are read
 * through getters, toJson or a Parcel. An instance rebuilt from a Parcel carries only the four
 * totals, with no events or profile map.
 */
package com.dordefen.yosoku.runner.ext;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseArray;

import com.dordefen.yosoku.events.BatteryEvent;
import com.dordefen.yosoku.events.BatteryEvents;
import com.dordefen.yosoku.power.PowerProfileCollection;
import com.dordefen.yosoku.stats.CpuState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerCalculator implements Parcelable {

    private static final String TAG = "PowerCalculator";
    private static final String JSON_REQ_WIFI = "wifi";
    private static final String JSON_REQ_MOBILE = "mobile";
    private static final String JSON_REQ_GPS = "gps";
    private static final String JSON_REQ_CPU = "cpu";

    /**
     * Delegates to PowerCalculatorCreator, which rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Creator<PowerCalculator> CREATOR = new PowerCalculatorCreator();

    private final BatteryEvents mEvents;
    private final Map<String, Object> mPowerProfileMap;
    private double mWifiMAH;
    private double mMobileMAH;
    private double mGpsMAH;
    private double mCpuMAH;

    /**
     * Must read the four doubles in the same order writeToParcel writes them (wifi, mobile, gps,
     * cpu), or the totals land in the wrong fields.
     */
    protected PowerCalculator(Parcel in) {
        mWifiMAH = in.readDouble();
        mMobileMAH = in.readDouble();
        mGpsMAH = in.readDouble();
        mCpuMAH = in.readDouble();

        // The source events and profile map are not parcelled, so a rebuilt instance keeps only
        // the computed totals.
        mEvents = null;
        mPowerProfileMap = null;
    }

    public PowerCalculator(PowerProfileCollection powerProfile, BatteryEvents events) {
        // A missing profile becomes an empty map, so the check below skips every calculation.
        mPowerProfileMap = powerProfile != null ? powerProfile.collectValues() : new HashMap<String, Object>(0);
        mEvents = events;
        final boolean isPowerProfileMapValuesValid = (mPowerProfileMap != null && !mPowerProfileMap.isEmpty());
        // With no profile values all four totals keep their default of 0.0.
        if (isPowerProfileMapValuesValid) {
            mWifiMAH = calcWifiMAH();
            mMobileMAH = calcMobileMAH();
            mGpsMAH = calcGpsMAH();
            mCpuMAH = calcCpuMAH();
        }
    }

    /**
     * Sums active CPU charge over every process's time-in-state entries, then adds idle charge
     * from the CPU_ON duration. Any exception is logged and the sum gathered up to that point is
     * returned.
     */
    private double calcCpuMAH() {
        double totalCpu = 0.0;
        try {
            Long idleTimeInMs;
            BatteryEvent cpuActiveEvent = mEvents.getEvent(BatteryEvent.EventType.CPU_ACTIVE);
            Double[] cpuSpeeds = (Double[]) mPowerProfileMap.get("cpu.speeds");
            Double[] cpuActiveValues = (Double[]) mPowerProfileMap.get("cpu.active");
            // The active part needs all three of the event, the speed list and the matching
            // active-power list; without them only the idle part is tried.
            if (cpuActiveEvent != null && cpuSpeeds != null && cpuActiveValues != null) {
                CpuState cpuState = (CpuState) cpuActiveEvent.getValue();
                if (cpuState != null) {
                    SparseArray<CpuState.ProcessStats> processesList = cpuState.getTimeInStateArray();
                    int processCount = processesList.size();
                    for (int processIdx = 0; processIdx < processCount; ++processIdx) {
                        int key = processesList.keyAt(processIdx);
                        CpuState.ProcessStats processStats = processesList.get(key);
                        if (processStats != null) {
                            SparseArray<Long> cpuActiveTimes = processStats.getTimeInState();
                            int times = cpuActiveTimes.size();
                            for (int timeIdx = 0; timeIdx < times; timeIdx++) {
                                int activeTimeKey = cpuActiveTimes.keyAt(timeIdx);
                                Long timeInMs = cpuActiveTimes.get(activeTimeKey);
                                // Zero-time states add nothing, so they skip the speed search.
                                if (timeInMs > 0L) {
                                    for (int speedIdx = 0; speedIdx < cpuSpeeds.length; speedIdx++) {
                                        // The state key is matched against each profile speed, and
                                        // the active value at that same index is the draw. For
                                        // example, 3,600,000 ms at a matching speed whose active
                                        // value is 100 adds 1.0 h × 100 = 100.
                                        if (activeTimeKey == cpuSpeeds[speedIdx]) {
                                            double avgPower = cpuActiveValues[speedIdx];
                                            totalCpu += toHours(timeInMs) * avgPower;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Runs even when the active part was skipped, so idle charge can be counted on its
            // own.
            idleTimeInMs = (Long) mEvents.getEvent(BatteryEvent.EventType.CPU_ON).getValue();
            double avgPower = (double) mPowerProfileMap.get("cpu.idle");
            totalCpu += toHours(idleTimeInMs) * avgPower;
        } catch (Exception e) {
            Log.e(TAG, "calcCpuMAH: error", e);
        }
        return totalCpu;
    }

    /**
     * GPS charge is the GPS_ON duration in hours times the profile's gps.on value. The sum is only
     * added after both reads succeed, so an error gives 0.0.
     */
    private double calcGpsMAH() {
        double totalGps = 0.0;
        try {
            double gpsOnDurationHr = toHours((Long) mEvents.getEvent(BatteryEvent.EventType.GPS_ON).getValue());
            double avgPowerGpsOn = (double) mPowerProfileMap.get("gps.on");
            // A profile value at or below 1.0 is replaced by 60.0 before multiplying.
            if (avgPowerGpsOn <= 1.0) {
                avgPowerGpsOn = 60.0;
            }
            totalGps += gpsOnDurationHr * avgPowerGpsOn;
            Log.d(TAG, "gpsOnDurationHr=" + gpsOnDurationHr + ", avgPowerGpsOn=" + avgPowerGpsOn);
        } catch (Exception e) {
            Log.e(TAG, "calcGpsMAH: error", e);
        }
        return totalGps;
    }

    /**
     * Adds idle-controller charge over the MOBILE_ON time to active charge over the MOBILE_ACTIVE
     * time. The error path returns 0.0 and drops any part already added.
     */
    private double calcMobileMAH() {
        double totalMobile = 0.0;
        try {
            double mobileOnDurationHr = toHours((Long) mEvents.getEvent(BatteryEvent.EventType.MOBILE_ON).getValue());
            double avgPowerMobileIdle = (double) mPowerProfileMap.get("modem.controller.idle");
            totalMobile += mobileOnDurationHr * avgPowerMobileIdle;
            Log.d(TAG, "mobileOnDurationHr=" + mobileOnDurationHr + ", avgPowerMobileIdle=" + avgPowerMobileIdle);

            double mobileActiveDurationHr = toHours((Long) mEvents.getEvent(BatteryEvent.EventType.MOBILE_ACTIVE).getValue());
            // The active draw is whichever of the rx and tx values is larger, so one figure covers
            // both directions.
            double avgPowerMobileActive = Math.max((double) mPowerProfileMap.get("modem.controller.rx"),
                    (double) mPowerProfileMap.get("modem.controller.tx"));
            totalMobile += mobileActiveDurationHr * avgPowerMobileActive;
            Log.d(TAG, "mobileActiveDurationHr=" + mobileActiveDurationHr + ", avgPowerMobileActive=" + avgPowerMobileActive);
        } catch (Exception e) {
            Log.e(TAG, "calcMobileMAH: error", e);
            return 0.0;
        }
        return totalMobile;
    }

    /**
     * Adds on-state charge over the WIFI_ON time to active charge over the WIFI_ACTIVE time. Any
     * failure returns 0.0 rather than a partial sum.
     */
    private double calcWifiMAH() {
        double totalWifi = 0.0;
        try {
            double wifiOnDurationHr = toHours((Long) mEvents.getEvent(BatteryEvent.EventType.WIFI_ON).getValue());
            double avgPowerWifiOn = (double) mPowerProfileMap.get("wifi.on");
            totalWifi += wifiOnDurationHr * avgPowerWifiOn;
            Log.d(TAG, "wifiOnDurationHr=" + wifiOnDurationHr + ", avgPowerWifiOn=" + avgPowerWifiOn);
            double wifiActiveDurationHr = toHours((Long) mEvents.getEvent(BatteryEvent.EventType.WIFI_ACTIVE).getValue());
            double avgPowerWifiActive = (double) mPowerProfileMap.get("wifi.active");
            totalWifi += wifiActiveDurationHr * avgPowerWifiActive;
            Log.d(TAG, "wifiActiveDurationHr=" + wifiActiveDurationHr + ", avgPowerWifiActive=" + avgPowerWifiActive);
        } catch (Exception e) {
            Log.e(TAG, "calcWifiMAH: error", e);
            return 0.0;
        }
        return totalWifi;
    }

    /**
     * Divides by 3,600,000 ms per hour, for example 1,800,000 ms gives 0.5.
     */
    private double toHours(long timeInMS) {
        return timeInMS / (1000.0 * 60 * 60);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getCpuMAH() {
        return mCpuMAH;
    }

    public double getGpsMAH() {
        return mGpsMAH;
    }

    public double getMobileMAH() {
        return mMobileMAH;
    }

    public double getWifiMAH() {
        return mWifiMAH;
    }

    /**
     * Uses the keys wifi, mobile, gps and cpu. A put failure is logged and the object built so far
     * is returned.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put(JSON_REQ_WIFI, mWifiMAH);
            result.put(JSON_REQ_MOBILE, mMobileMAH);
            result.put(JSON_REQ_GPS, mGpsMAH);
            result.put(JSON_REQ_CPU, mCpuMAH);
        } catch (JSONException e) {
            Log.e(TAG, "toJson: error", e);
        }
        return result;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeDouble(mWifiMAH);
        dest.writeDouble(mMobileMAH);
        dest.writeDouble(mGpsMAH);
        dest.writeDouble(mCpuMAH);
    }
}
