/*
 * Estimates how much battery one app user ID has drawn. It calls Android's internal per-UID
 * battery statistics through reflection and weights the times and byte counts they return by
 * power-profile averages. The full constructor reads the UID and resolves its package, then fills
 * each component in turn: CPU, wifi data, wifi on, wifi scan, mobile data, sensors (which also
 * sets the GPS figure) and wake locks. It sums them last. A component that cannot be read holds
 * -1, and the total counts such parts as zero. Instances compare by total, so a list of them can
 * be sorted by drain.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.battery;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.fendevex.diagnostics.sdk.utils.DurationUnit;
import com.fendevex.diagnostics.sdk.utils.ProcessesHelper;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UidBatteryUsage implements Comparator {

    public String packageName;
    public boolean isSystemPackage;
    public String appLabel;
    public String appVersion;

    private int uid;
    private int userId;
    /**
     * Statistics window selector; it is passed only to getWakeTime.
     */
    private int statsType;

    private String[] packageNames;
    private Map<Integer, ArrayList<String>> packageNamesByUid;

    private double cpuEnergy;
    private double wifiOnEnergy;
    private double wifiScanEnergy;
    private double wifiDataEnergy;

    private double mobileDataEnergy;
    /**
     * Set only by computeSensorUsage when the GPS handle appears; otherwise it keeps Java's
     * default of 0.
     */
    private double gpsPower;
    private Map<Integer, Double> sensorEnergy;
    /**
     * Per-lock times and counts; null when reading wake locks failed, which getWakeLockEnergy then
     * counts as zero energy.
     */
    private WakeLockUidParameters wakeLockUsage;

    private double totalEnergy;

    /**
     * Marks a component that could not be read; totals and getWifiEnergy treat it as zero, as they
     * would a real reading that happened to equal -1.
     */
    private final double defaultValue = -1;
    private final int defaultCount = 0;
    /**
     * Compared against sensor handles to pick out GPS, whose cost comes from the power profile
     * rather than from SensorManager.
     */
    private final Integer gpsHandle = -10000;
    private PowerProfileCollector powerProfile;

    private final String logTag = "UidBatteryStats";

    /**
     * Leaves every energy component at the -1 marker except GPS, which stays 0, so getTotalEnergy
     * returns -1 and the instance sorts below any measured one with a non-negative total.
     */
    public UidBatteryUsage() {
        cpuEnergy = defaultValue;
        wifiOnEnergy = defaultValue;
        wifiScanEnergy = defaultValue;
        wifiDataEnergy = defaultValue;

        mobileDataEnergy = defaultValue;
        totalEnergy = defaultValue;

        // Starts as a system package with empty names; resolvePackage overwrites these only for a
        // single non-system package.
        isSystemPackage = true;
        packageName = "";
        appLabel = "";
        appVersion = "";
    }

    /**
     * cls describes uidStats, and proc, sensor, timerClass and wakelockClass describe the process,
     * sensor, timer and wakelock objects that uidStats returns. Only a getUid failure escapes; each
     * energy part catches its own errors.
     */
    public UidBatteryUsage(Class<?> cls, Class<?> proc, Class<?> sensor, Class<?> timerClass, Class<?> wakelockClass,
                           Object uidStats, PowerProfileCollector pr, SensorManager sm, int uUserId, int uStatsType,
                           long batteryRealtimeUs, double mobBytes, double wifiBytes, double mobileDataCurrent, double wifiDataCurrent, int services,
                           Map<Integer, ArrayList<String>> uidPackageMap)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {

        isSystemPackage = true;
        packageName = "";
        appLabel = "";
        appVersion = "";

        userId = uUserId;
        statsType = uStatsType;
        packageNamesByUid = uidPackageMap;

        // Reading the UID is the one unguarded call, so a failure here aborts construction.
        uid = (Integer) invokeStats("getUid", cls, uidStats);
        packageNames = ProcessesHelper.getPackagesForUid(uid);
        resolvePackage(packageNames);

        // Must be set before computeTotalEnergy, because the wake-lock part reads it through
        // getWakeLockEnergy.
        powerProfile = pr;
        cpuEnergy = computeCpuEnergy(cls, proc, uidStats, pr);
        wifiDataEnergy = computeWifiDataEnergy(cls, uidStats, pr, wifiBytes, wifiDataCurrent);
        wifiOnEnergy = computeWifiOnEnergy(cls, uidStats, pr, batteryRealtimeUs);
        wifiScanEnergy = computeWifiScanEnergy(cls, uidStats, pr, batteryRealtimeUs);
        mobileDataEnergy = computeMobileDataEnergy(cls, uidStats, pr, mobBytes, mobileDataCurrent);
        // Besides returning the per-sensor map, this sets gpsPower, so it must run before the
        // total is computed.
        sensorEnergy = computeSensorUsage(cls, sensor, timerClass, uidStats, pr, sm, batteryRealtimeUs);
        wakeLockUsage = computeWakeLockUsage(cls, wakelockClass, timerClass, uidStats, uid, packageNames, batteryRealtimeUs);

        // Runs last because it reads every component assigned above.
        totalEnergy = computeTotalEnergy();
    }

    /**
     * A UID shared by several packages, or with none, keeps the system defaults and an empty name.
     */
    private void resolvePackage(String[] names) {
        if (names == null || names.length != 1) {
            return;
        }

        String packageName = names[0];
        isSystemPackage = ProcessesHelper.isSystemPackage(packageName);

        if (!isSystemPackage) {
            this.packageName = packageName;
            appLabel = ProcessesHelper.getAppLabel(packageName);
            appVersion = ProcessesHelper.getPackageInfo(packageName).versionName;
        }
    }

    /**
     * Looks up a public no-argument method by name on cls and calls it on target; lookup and
     * invocation failures propagate to the caller.
     */
    private Object invokeStats(String method, Class<?> cls, Object target)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

        Method uidCmd = cls.getMethod(method);
        return uidCmd.invoke(target);
    }

    /**
     * intArg is the single int argument; callers pass userId, or statsType for getWakeTime.
     */
    private Object invokeStatsWithUser(String method, Class<?> cls, Object target, int intArg)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

        Method uidCmd = cls.getMethod(method, int.class);
        return uidCmd.invoke(target, intArg);
    }

    /**
     * Passes firstIntArg before intArg; getTimeAtCpuSpeedStep relies on this order, with the step
     * index first.
     */
    private Object invokeStatsWithTwoInts(String method, Class<?> cls, Object target, int firstIntArg, int intArg)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

        Method uidCmd = cls.getMethod(method, int.class, int.class);
        return uidCmd.invoke(target, firstIntArg, intArg);
    }

    /**
     * Looks up a (long, int) method; used for the total-time getters with the battery realtime and
     * userId.
     */
    private Object invokeStatsWithLong(String method, Class<?> cls, Object target, long longArg, int intArg)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method uidCmd = cls.getMethod(method, long.class, int.class);
        return uidCmd.invoke(target, longArg, intArg);
    }

    public double getCpuEnergy() {
        return cpuEnergy;
    }

    /**
     * Returns -1 only when all three wifi parts are unavailable; otherwise missing parts count as
     * zero, so data -1, on 2.0 and scan 0.5 give 2.5.
     */
    public double getWifiEnergy() {
        if (wifiDataEnergy == defaultValue && wifiOnEnergy == defaultValue && wifiScanEnergy == defaultValue) {
            return defaultValue;
        }
        return zeroIfUnavailable(wifiDataEnergy) + zeroIfUnavailable(wifiOnEnergy) + zeroIfUnavailable(wifiScanEnergy);
    }

    public double getMobileDataEnergy() {
        return mobileDataEnergy;
    }

    public double getGpsEnergy() {
        return gpsPower;
    }

    /**
     * Returns 0 when no wake locks were recorded or reading them failed; computeEnergy can still
     * return -1, which the total treats as zero.
     */
    public double getWakeLockEnergy() {
        if (wakeLockUsage == null || wakeLockUsage.hasNoEntries()) {
            return 0;
        }
        return wakeLockUsage.computeEnergy(powerProfile.getPowerProfile());
    }

    public double getTotalEnergy() {
        return totalEnergy;
    }

    /**
     * Each part is reduced to zero when unavailable before adding, so one failed reading lowers
     * the total instead of pulling it to -1.
     */
    private double computeTotalEnergy() {
        final double cpu = zeroIfUnavailable(getCpuEnergy());
        final double gps = zeroIfUnavailable(getGpsEnergy());
        final double mob = zeroIfUnavailable(getMobileDataEnergy());
        final double wifi = zeroIfUnavailable(getWifiEnergy());
        final double sensor = zeroIfUnavailable(computeSensorEnergy());
        final double wl = zeroIfUnavailable(getWakeLockEnergy());

        return cpu + gps + mob + wifi + sensor + wl;
    }

    // Treats the "not available" marker as zero
    private double zeroIfUnavailable(double d) {
        return d == defaultValue ? 0 : d;
    }

    /**
     * GPS is kept out of this map, so its cost is not counted twice; an empty map gives 0 and a
     * failed read gives -1.
     */
    private double computeSensorEnergy() {
        if (sensorEnergy == null) {
            return defaultValue;
        }

        double totalSensorEnergy = 0;
        for (Integer handle : sensorEnergy.keySet()) {
            totalSensorEnergy += sensorEnergy.get(handle);
        }
        return totalSensorEnergy;
    }

    /**
     * Splits each process's user plus system time across CPU speed steps in proportion to the time
     * recorded at each step, and multiplies each share by that step's active current. With
     * currents 100 and 200, step times 1 and 3, and 2 hours of process time, the shares are 0.25
     * and 0.75, giving 2 × (25 + 150) = 350. Any exception discards the partial sum and returns
     * -1.
     */
    private double computeCpuEnergy(Class<?> cls, Class<?> procClass, Object uidStats, PowerProfileCollector pr) {
        double totalCpuEnergy = 0;
        long timeSummary = 0;
        double actualTime;
        double timeAtCpuSpeed;

        Object process = null;
        try {
            final int cpuSpeeds = pr.getPowerProfile().getNumSpeedSteps();
            final double[] usage = pr.getCpuActiveCurrents(cpuSpeeds);

            final Map<Integer, ? extends Object> processStats = (Map<Integer, ? extends Object>) invokeStats("getProcessStats", cls, uidStats);

            double totalTimeAtSpeeds = 0;
            double[] rawTimes = new double[cpuSpeeds];
            double processEnergy = 0;

            for (Iterator iterator = processStats.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                process = entry.getValue();

                timeSummary = (Long) invokeStatsWithUser("getUserTime", procClass, process, userId) +
                        (Long) invokeStatsWithUser("getSystemTime", procClass, process, userId);

                // User plus system time, in 10 ms ticks, is multiplied by 10 to give milliseconds:
                // 360,000 becomes 3,600,000 ms, which is 1 hour.
                actualTime = DurationUnit.MILLISECONDS.convertToHours(timeSummary * 10.0);

                // Reset per process so one process's step times do not carry into the next.
                totalTimeAtSpeeds = 0;
                rawTimes = new double[cpuSpeeds];

                for (int i = 0; i < cpuSpeeds; i++) {
                    // Only the ratios of these step times are used, so the unit chosen for this
                    // conversion cancels out.
                    timeAtCpuSpeed = DurationUnit.MICROSECONDS.convertToHours(
                            (Long) invokeStatsWithTwoInts("getTimeAtCpuSpeedStep", procClass, process, i, userId));

                    rawTimes[i] = timeAtCpuSpeed;
                    totalTimeAtSpeeds += timeAtCpuSpeed;
                }

                // Avoids dividing by zero when no step time was recorded; all shares are then 0
                // and the process adds nothing.
                if (totalTimeAtSpeeds == 0) {
                    totalTimeAtSpeeds = 1;
                }
                processEnergy = 0;
                for (int i = 0; i < cpuSpeeds; i++) {
                    processEnergy += (rawTimes[i] / totalTimeAtSpeeds) * actualTime * usage[i];
                }
                totalCpuEnergy += processEnergy;
            }
            return totalCpuEnergy;

        } catch (Exception ex) {
            Bonsai.e(logTag, "error", ex);
            return defaultValue;
        }
    }

    /**
     * Collects the name, count and total time of each wake lock of the UID; returns null if any
     * call fails, and entries already gathered are lost.
     */
    private WakeLockUidParameters computeWakeLockUsage(Class<?> cls, Class<?> wakelockClass, Class<?> timerClass, Object uidStats, int uid, String[] packages, long batteryRealtimeUs) {
        WakeLockUidParameters wakeLock = null;
        try {
            int count = defaultCount;
            long timeMicroseconds = 0;

            wakeLock = new WakeLockUidParameters(uid + "", packages);
            final Map<String, ? extends Object> map = (Map<String, ? extends Object>) invokeStats("getWakelockStats", cls, uidStats);

            for (Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry entry = (Map.Entry) i.next();
                final Object wl = entry.getValue();
                count = defaultCount;
                timeMicroseconds = 0;

                final Object timer = invokeStatsWithUser("getWakeTime", wakelockClass, wl, statsType);

                // Wake locks with no timer for the requested statistics type are left out.
                if (timer != null) {
                    final String name = (String) entry.getKey();
                    count = (Integer) invokeStatsWithUser("getCountLocked", timerClass, timer, userId);

                    timeMicroseconds = (Long) invokeStatsWithLong("getTotalTimeLocked", timerClass, timer, batteryRealtimeUs, userId);

                    wakeLock.addEntry(name, timeMicroseconds, count);
                }
            }
        } catch (Exception ex) {
            Bonsai.e(logTag, "error", ex);
            return null;
        }
        return wakeLock;
    }

    /**
     * Maps each sensor handle to hours of use times the sensor's rated power from SensorManager; a
     * handle with no matching sensor is stored with 0. Returns null on any failure, though
     * gpsPower may already have been set by then.
     */
    private Map<Integer, Double> computeSensorUsage(Class<?> cls, Class<?> sensor, Class<?> timerClass, Object uidStats, PowerProfileCollector pr,
                                                    SensorManager sm, long batteryRealtimeUs) {
        Map<Integer, Double> sensorUsage = new HashMap<Integer, Double>();
        try {
            final Map<Integer, ? extends Object> sensorStats = (Map<Integer, ? extends Object>) invokeStats("getSensorStats", cls, uidStats);

            for (Iterator iter = sensorStats.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry sensorPair = (Map.Entry) iter.next();

                final Object sensorObject = sensorPair.getValue();
                final int handle = (Integer) invokeStats("getHandle", sensor, sensorObject);

                final Object sensorTimer = invokeStats("getSensorTime", sensor, sensorObject);

                if (sensorTimer != null) {
                    long sensorTime = (Long) invokeStatsWithLong("getTotalTimeLocked", timerClass, sensorTimer, batteryRealtimeUs, userId);

                    double hours = DurationUnit.MICROSECONDS.convertToHours(sensorTime);

                    // gpsHandle is unboxed, so this is a numeric comparison; GPS goes into
                    // gpsPower and is kept out of the map.
                    if (handle == gpsHandle) {
                        double gpsPower = pr.getPowerProfile().getAveragePower("gps.on");
                        // Profile values of 1 or less are replaced with 60; for instance, 0.5
                        // hours with an average of 0.8 gives 0.5 × 60 = 30.
                        if (gpsPower <= 1) {
                            gpsPower = 60;
                        }
                        this.gpsPower = hours * gpsPower;
                        continue;   //if gps sensor
                    }
                    Sensor sns = sm.getDefaultSensor(handle);
                    double mAh = sns != null ? sns.getPower() : 0;
                    double energy = hours * mAh;
                    sensorUsage.put(handle, energy);
                }
            }
            return sensorUsage;
        } catch (Exception ex) {
            Bonsai.e(logTag, "error", ex);
        }
        return null;
    }

    /**
     * Gives this UID the share of mobileDataCurrent that matches its share of mobBytes, scaled by
     * the radio.active average. With 250 of 1000 bytes, current 2 and average 100: 2 × 250 / 1000
     * × 100 = 50. Zero mobBytes returns 0 before the division.
     */
    private double computeMobileDataEnergy(Class<?> cls, Object uidStats, PowerProfileCollector pr, double mobBytes, double mobileDataCurrent) {
        double energy = 0;
        if (mobBytes == 0) {
            return 0;
        }
        try {
            // These are the UID's TCP totals; computeWifiDataEnergy reads the same two values.
            final long received = (Long) invokeStatsWithUser("getTcpBytesReceived", cls, uidStats, userId);
            final long sent = (Long) invokeStatsWithUser("getTcpBytesSent", cls, uidStats, userId);

            energy = mobileDataCurrent * (received + sent);
            double avgPower = pr.getPowerProfile().getAveragePower("radio.active");
            energy = (energy / mobBytes) * avgPower;
        } catch (Exception ex) {
            Bonsai.e(logTag, "error", ex);
            return defaultValue;
        }
        return energy;
    }

    /**
     * Same formula as the mobile part, with wifiBytes, wifiDataCurrent and the wifi.active
     * average.
     */
    private double computeWifiDataEnergy(Class<?> cls, Object uidStats, PowerProfileCollector pr, double wifiBytes, double wifiDataCurrent) {
        double energy = 0;
        if (wifiBytes == 0) {
            return 0;
        }
        try {
            final long received = (Long) invokeStatsWithUser("getTcpBytesReceived", cls, uidStats, userId);
            final long sent = (Long) invokeStatsWithUser("getTcpBytesSent", cls, uidStats, userId);

            energy = wifiDataCurrent * (received + sent);
            double avgPower = pr.getPowerProfile().getAveragePower("wifi.active");
            energy = (energy / wifiBytes) * avgPower;
        } catch (Exception ex) {
            Bonsai.e(logTag, "error", ex);
            return defaultValue;
        }
        return energy;
    }

    /**
     * Wifi-on hours times the wifi.on average; which getter is called depends on the API level.
     */
    private double computeWifiOnEnergy(Class<?> cls, Object uidStats, PowerProfileCollector pr, long batteryRealtimeUs) {
        long wifi;
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                wifi = (Long) invokeStatsWithLong("getWifiTurnedOnTime", cls, uidStats, batteryRealtimeUs, userId);
            } else {
                wifi = (Long) invokeStatsWithLong("getWifiRunningTime", cls, uidStats, batteryRealtimeUs, userId);
            }
            double time = DurationUnit.MICROSECONDS.convertToHours(wifi);
            double avgPower = pr.getPowerProfile().getAveragePower("wifi.on");
            return time * avgPower;
        } catch (Exception ex) {
            Bonsai.e(logTag, "error", ex);
            return defaultValue;
        }
    }

    /**
     * Wifi-scan hours times the wifi.scan average; up to Jelly Bean the time is read from
     * getScanWifiLockTime.
     */
    private double computeWifiScanEnergy(Class<?> cls, Object uidStats, PowerProfileCollector pr, long batteryRealtimeUs) {
        long wifi;
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                wifi = (Long) invokeStatsWithLong("getScanWifiLockTime", cls, uidStats, batteryRealtimeUs, userId);
            } else {
                wifi = (Long) invokeStatsWithLong("getWifiScanTime", cls, uidStats, batteryRealtimeUs, userId);
            }
            double time = DurationUnit.MICROSECONDS.convertToHours(wifi);
            double avgPower = pr.getPowerProfile().getAveragePower("wifi.scan");
            return time * avgPower;
        } catch (Exception ex) {
            Bonsai.e(logTag, "error", ex);
            return defaultValue;
        }
    }

    /**
     * A raw Comparator: the casts throw ClassCastException for anything other than
     * UidBatteryUsage.
     */
    @Override
    public int compare(Object first, Object second) {
        return compareByTotalEnergy((UidBatteryUsage) first, (UidBatteryUsage) second);
    }

    /**
     * Orders ascending by total energy using Double.compareTo, so -1 totals from unread instances
     * come first.
     */
    public int compareByTotalEnergy(UidBatteryUsage uid1, UidBatteryUsage uid2) {
        return Double.valueOf(uid1.totalEnergy).compareTo(uid2.totalEnergy);
    }
}
