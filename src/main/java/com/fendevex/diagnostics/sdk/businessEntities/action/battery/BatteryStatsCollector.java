/*
 * Reads the system battery statistics by reflection on Android internal classes and turns them
 * into per-app usage records. The constructor runs load once. It fetches a statistics snapshot
 * from the battery service, rebuilds a BatteryStatsImpl object from it, then builds the power
 * profile, and any failure there is thrown out of the constructor. getAppUsages reuses that
 * object, the stored class loader and the two type codes: it computes network rates and ratios
 * once and passes them, with each uid's stats, into a UidBatteryUsage. The rate helpers read the
 * stored object through invokeBatteryStatsMethod, while the ratio helpers use only TrafficStats
 * counters.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.battery;

import android.content.Context;
import android.hardware.SensorManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessEntities.action.battery.reflection.powerProfile.PowerProfile;
import com.fendevex.diagnostics.sdk.utils.DurationUnit;
import com.fendevex.diagnostics.sdk.utils.ProcessesHelper;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class BatteryStatsCollector {
    /**
     * Five radio signal levels; PowerProfileCollector sizes its radio.on array by this array's
     * length.
     */
    public static final int[] SIGNAL_LEVELS = { 0, 1, 2, 3, 4 };
    private final String tag = "BatteryStatsCollection";
    private final String batteryStatsImplName = "com.android.internal.os.BatteryStatsImpl";
    private final String iBatteryStatsName = "com.android.internal.app.IBatteryStats";
    private final String iBatteryStatsStubName = "com.android.internal.app.IBatteryStats$Stub";
    private final String batteryStatsBaseName = "android.os.BatteryStats";
    private final String serviceManagerName = "android.os.ServiceManager";
    private final int[] signalLevels = { 0, 1, 2, 3, 4 };
    private final String uidName = "android.os.BatteryStats$Uid";
    private final String timerName = "android.os.BatteryStats$Timer";
    private final String procName = "android.os.BatteryStats$Uid$Proc";
    private final String sensorName = "android.os.BatteryStats$Uid$Sensor";
    private final String wakelockName = "android.os.BatteryStats$Uid$Wakelock";
    /**
     * Each flag is set only after its load step returns, because a failing step throws before its
     * flag is reached.
     */
    private boolean statsLoaded = false;
    private boolean powerProfileLoaded = false;
    private Class batteryStatsClass = null;
    /**
     * The BatteryStatsImpl rebuilt from the service snapshot taken in the constructor. Later reads
     * all target this one object, so only the realtime argument passed in each call reflects the
     * current moment.
     */
    private Object batteryStats = null;

    /**
     * statsType is the int argument to every (long, int) stats method here and is also handed to
     * UidBatteryUsage; statusType is only handed to UidBatteryUsage.
     */
    private int statsType;
    private int statusType;
    private ClassLoader classLoader;
    private PowerProfile powerProfile;
    private PowerProfileCollector powerProfileCollector;
    /**
     * Does all reflective loading up front, so a device lacking these internal classes or the
     * battery service fails here with one of the declared exceptions.
     */
    public BatteryStatsCollector(int statsType, int statusType) throws NoSuchMethodException, IllegalAccessException, NoSuchFieldException, InstantiationException, InvocationTargetException,
            ClassNotFoundException {
        this.statsType = statsType;
        this.statusType = statusType;
        load();
    }

    /**
     * Battery statistics are loaded before the power profile, so a stats failure stops the profile
     * from being built.
     */
    private void load() throws ClassNotFoundException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException {
        loadBatteryStats();
        statsLoaded = true;
        loadPowerProfile();
        powerProfileLoaded = true;
    }

    private void loadPowerProfile() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        powerProfileCollector = new PowerProfileCollector();
        powerProfile = powerProfileCollector.getPowerProfile();
    }

    private void loadBatteryStats() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, NoSuchFieldException {
        //get BatteryStatsImpl class using ClassLoader
        classLoader = DiagnosticsSDK.getContext().getClassLoader();
        batteryStatsClass = classLoader.loadClass(batteryStatsImplName);

        //get ServiceManager class
        final Class serviceManager = classLoader.loadClass(serviceManagerName);

        //get batteryinfo service
        final Method getServiceMethod = serviceManager.getMethod("getService", String.class);
        // getService is static, so the receiver passed to invoke is ignored; the service is looked
        // up under the name batteryinfo.
        final IBinder service = (IBinder) getServiceMethod.invoke(serviceManager, "batteryinfo");

        //create IBatteryStats object to be able to interact with service
        final Class iBatteryStatsStubClass = classLoader.loadClass(iBatteryStatsStubName);
        final Method asInterfaceMethod = iBatteryStatsStubClass.getMethod("asInterface", IBinder.class);
        // Wraps the raw binder in the IBatteryStats proxy so getStatistics can be called on it by
        // reflection.
        final Object iBatteryStatsObject = asInterfaceMethod.invoke(iBatteryStatsStubClass, service);

        //get statistics byte array through IBatteryStats interface
        final Class iBatteryStatsClass = classLoader.loadClass(iBatteryStatsName);
        final Method getStatisticsMethod = iBatteryStatsClass.getMethod("getStatistics");
        // The returned bytes are a parcel-marshalled snapshot of the statistics.
        final byte[] statisticsData = (byte[]) getStatisticsMethod.invoke(iBatteryStatsObject);

        //create Parcell and unmarshall statistics data
        final Parcel parcel = Parcel.obtain();
        parcel.unmarshall(statisticsData, 0, statisticsData.length);
        // unmarshall leaves the read position at the end of the data, so it is rewound to 0 for
        // createFromParcel to read from the start.
        parcel.setDataPosition(0);

        //create BatteryStatsImpl using parcel object
        batteryStatsClass = classLoader.loadClass(batteryStatsImplName);
        final Field creatorField = batteryStatsClass.getField("CREATOR");
        // CREATOR is a static field, so the argument to get is ignored; createFromParcel builds
        // the BatteryStatsImpl object from the parcel contents.
        batteryStats = ((Parcelable.Creator) creatorField.get(batteryStatsClass)).createFromParcel(parcel);
        // The parcel is returned to the pool once the object exists and must not be read after
        // this.
        parcel.recycle();

        // A null class or a null rebuilt object is reported as IllegalAccessException, which the
        // constructor throws on.
        if (batteryStatsClass == null || batteryStats == null) {
            throw new IllegalAccessException();
        }
    }

    private boolean isLoaded() {
        return statsLoaded && powerProfileLoaded;
    }

    /**
     * Returns null when not loaded, or when a setup step or an unexpected exception inside the
     * loop throws. Otherwise it returns one entry per uid whose UidBatteryUsage was built. Uids
     * that fail with one of the three reflection exceptions are logged and skipped. The rates,
     * ratios, user-activity count, recent-task map and realtime are computed once and shared by
     * every entry.
     */
    public ArrayList<UidBatteryUsage> getAppUsages() {
        if (!isLoaded()) {
            return null;
        }

        try {
            final Class uidClass = classLoader.loadClass(uidName);
            final Class procClass = classLoader.loadClass(procName);
            final Class sensorClass = classLoader.loadClass(sensorName);
            final Class timerClass = classLoader.loadClass(timerName);
            final Class wakelockClass = classLoader.loadClass(wakelockName);
            final ArrayList<UidBatteryUsage> uids = new ArrayList<UidBatteryUsage>();
            final SparseArray uidSparseArray = getUidStats();
            final double mobileBatteryPerHour = getMobileBatteryPerHour();
            final double wifiBatteryPerHour = getWifiBatteryPerHour();
            final double mobilePercent = getMobileRatio();
            final double wifiPercent = getWifiRatio();
            final int NUM_USER_ACTIVITY_TYPES = getUserActivityTypesCount(uidClass);
            final Map<Integer, ArrayList<String>> processesActivity = ProcessesHelper.getRecentTaskPackages();

            Bonsai.d(tag, "mbph=" + mobileBatteryPerHour + " wbph=" + wifiBatteryPerHour + " mR=" + mobilePercent + " wR=" + wifiPercent);

            final SensorManager sensorManager = (SensorManager) DiagnosticsSDK.getContext().getSystemService(Context.SENSOR_SERVICE);
            // elapsedRealtime is in milliseconds and the stats method takes microseconds, hence ×
            // 1000: 5000 ms becomes 5,000,000.
            final long realTime = invokeBatteryStatsMethod("computeBatteryRealtime", SystemClock.elapsedRealtime() * 1000, statsType);

            // Values are taken by position with valueAt, so the uid keys themselves are not read
            // here.
            for (int i = 0; i < uidSparseArray.size(); i++) {
                try {
                    uids.add(new UidBatteryUsage(uidClass, procClass, sensorClass, timerClass, wakelockClass, uidSparseArray.valueAt(i), powerProfileCollector, sensorManager, statsType, statusType,
                            realTime, mobileBatteryPerHour, wifiBatteryPerHour, mobilePercent, wifiPercent, NUM_USER_ACTIVITY_TYPES, processesActivity));

                } catch (NoSuchMethodException e) {
                    Bonsai.e("BatteryStatsCollection", "error", e);
                } catch (IllegalAccessException e) {
                    Bonsai.e("BatteryStatsCollection", "error", e);
                } catch (InvocationTargetException e) {
                    Bonsai.e("BatteryStatsCollection", "error", e);
                }
            }
            return uids;
        } catch (Exception e) {
            Bonsai.e("BatteryStatsCollection", "error", e);
        }
        return null;
    }

    /**
     * Reads the static NUM_USER_ACTIVITY_TYPES constant of the Uid class and falls back to 0 when
     * it is missing or unreadable.
     */
    private int getUserActivityTypesCount(Class uidClass) {
        int NUM_USER_ACTIVITY_TYPES = 0;
        try {
            final Field NUM_USER_ACTIVITY_TYPES_FIELD = uidClass.getDeclaredField("NUM_USER_ACTIVITY_TYPES");
            NUM_USER_ACTIVITY_TYPES_FIELD.setAccessible(true);
            // The field is static, so get takes null as its receiver.
            NUM_USER_ACTIVITY_TYPES = (Integer) NUM_USER_ACTIVITY_TYPES_FIELD.get(null);
            Bonsai.d(tag, "getUserActivityTypesCount = " + NUM_USER_ACTIVITY_TYPES);
        } catch (Exception e) {
            Bonsai.e("BatteryStatsCollection", "error", e);
        }

        return NUM_USER_ACTIVITY_TYPES;
    }

    /**
     * Gives mobile bytes per hour of radio data uptime, using TrafficStats totals counted since
     * boot. For example, 100 MB over 2 radio hours gives 50 MB per hour. Because the division is
     * in double, zero hours yields Infinity, or NaN with zero bytes, rather than an exception.
     * Only a thrown exception leaves the result at 0.
     */
    private double getMobileBatteryPerHour() {
        double mobileAveragePerHour = 0;
        try {
            final long realtime = invokeBatteryStatsMethod("computeBatteryRealtime", SystemClock.elapsedRealtime() * 1000, statsType);
            final long mobileRadioUptimeUs = invokeBatteryStatsMethod("getRadioDataUptime", realtime, statsType);
            final double mobileRadioHours = DurationUnit.MICROSECONDS.convertToHours(mobileRadioUptimeUs);
            long mobileBytes = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
            mobileAveragePerHour = mobileBytes / mobileRadioHours;
        } catch (Exception e) {
            Bonsai.e("BatteryStatsCollection", "error", e);
        }
        return mobileAveragePerHour;
    }

    private double getWifiBatteryPerHour() {
        double wifiAveragePerHour = 0;
        try {
            final long realtime = invokeBatteryStatsMethod("computeBatteryRealtime", SystemClock.elapsedRealtime() * 1000, statsType);
            // Levels above FROYO use the global wifi running time method, and older levels use
            // getWifiRunningTime; both take the same (long, int) arguments.
            final long wifiRunningTimeUs = Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ?
                    invokeBatteryStatsMethod("getGlobalWifiRunningTime", realtime, statsType) :
                    invokeBatteryStatsMethod("getWifiRunningTime", realtime, statsType);
            final double wifiRunningHours = DurationUnit.MICROSECONDS.convertToHours(wifiRunningTimeUs);
            final long totalBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
            final long mobileBytes = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
            // Wifi bytes are whatever part of the total is not counted as mobile.
            final long wifiBytes = totalBytes - mobileBytes;
            // Same double division as the mobile rate, so zero running hours gives Infinity or
            // NaN.
            wifiAveragePerHour = wifiBytes / wifiRunningHours;
        } catch (Exception e) {
            Bonsai.e("BatteryStatsCollection", "error", e);
        }
        return wifiAveragePerHour;
    }

    /**
     * Share of all traffic that went over mobile: 30 of 120 bytes gives 0.25. A zero total yields
     * NaN or Infinity, not 0.
     */
    private double getMobileRatio() {
        double mobileRatio = 0;
        try {
            final long mobileBytes = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
            final long totalBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
            mobileRatio = mobileBytes / (double) totalBytes;
        } catch (Exception e) {
            Bonsai.e("BatteryStatsCollection", "error", e);
        }
        return mobileRatio;
    }

    private double getWifiRatio() {
        double wifiRatio = 0;
        try {
            final long totalBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
            final long mobileBytes = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
            final long wifiBytes = totalBytes - mobileBytes;
            // The divisor reads the counters afresh instead of reusing totalBytes. With 120 total
            // and 30 mobile the result is 0.75, the complement of getMobileRatio.
            wifiRatio = wifiBytes / (double) (TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes());
        } catch (Exception e) {
            Bonsai.e("BatteryStatsCollection", "error", e);
        }
        return wifiRatio;
    }

    /**
     * Calls getUidStats on the rebuilt object and returns its SparseArray of Uid entries without a
     * type parameter.
     */
    private SparseArray getUidStats() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        final Method statsMapGetter = batteryStatsClass.getMethod("getUidStats");
        return (SparseArray) statsMapGetter.invoke(batteryStats);
    }

    /**
     * Looks up a public method with a (long, int) signature by name on every call. Callers assign
     * the Long result to a long, so a null return would throw NullPointerException at the call
     * site.
     */
    private Long invokeBatteryStatsMethod(final String methodName, final long realtimeUs, final int statsType) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        final Method method = batteryStatsClass.getMethod(methodName, long.class, int.class);
        return (Long) method.invoke(batteryStats, realtimeUs, statsType);
    }
}
