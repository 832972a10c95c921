/*
 * Collects a one-time snapshot of battery and device data and submits it as the action result.
 * initializeAction creates the Yosoku checker, which executeCodeBeforeWait needs, so that order
 * must hold. executeCodeBeforeWait fills the shared batteryInfo from the power profile, helper
 * calls, the sensor list and a shell read of CPU time-in-state. It then registers a receiver for
 * ACTION_BATTERY_CHANGED. Whichever comes first submits: the receiver, which adds the broadcast's
 * battery fields to that snapshot, or onTimeOut, which sends batteryInfo without them. cancel only
 * unregisters the receiver.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.action.battery.BatteryInfo;
import com.fendevex.diagnostics.sdk.businessEntities.action.battery.PowerProfileCollector;
import com.fendevex.diagnostics.sdk.utils.BatteryHelper;
import com.fendevex.diagnostics.sdk.utils.ShellCommand;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.yosoku.Yosoku;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatteryInfoAction extends ActionNotify<ActionInputsWithTimeout, BatteryInfoResults> {
    final String tag = "BatteryInfoAction";

    /**
     * The shared snapshot. executeCodeBeforeWait writes it first and the receiver completes it;
     * onTimeOut wraps it as it stands.
     */
    BatteryInfo batteryInfo = new BatteryInfo();
    /**
     * Submitted only by the receiver, after stats is pointed at batteryInfo. Its valid flag is set
     * earlier, in executeCodeBeforeWait.
     */
    private BatteryInfoResults results = new BatteryInfoResults();
    private Yosoku checker;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bonsai.i(tag, "onReceive");
            // The broadcast's level is used only when the current value lies outside 0..100. A
            // Motorola charge counter of 87 read earlier is kept, while one of 3500 is replaced by
            // EXTRA_LEVEL.
            if (batteryInfo.level < 0 || batteryInfo.level > 100) {
                batteryInfo.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            }
            batteryInfo.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            batteryInfo.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            batteryInfo.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
            batteryInfo.plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            batteryInfo.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
            batteryInfo.present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
            // A level of exactly 100 forces status to FULL, whatever EXTRA_STATUS reports.
            if (batteryInfo.level == 100) {
                batteryInfo.status = BatteryManager.BATTERY_STATUS_FULL;
            } else {
                batteryInfo.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            }
            batteryInfo.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            batteryInfo.chargeCounter = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, -1);
            try {
                // Unregistering here makes the receiver handle a single broadcast. It also makes a
                // later unregister in onTimeOut or cancel throw, and those methods catch it, so
                // only one of the two paths submits.
                DiagnosticsSDK.getContext().unregisterReceiver(this);
            } catch (Exception ex) {
                Bonsai.e(tag, "onReceive unregister receiver error - " + ex);
            }
            results.stats = batteryInfo;
            submitResults(results);
        }
    };

    @Override
            /**
     * {@inheritDoc}
     */
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new ActionInputsWithTimeout(inputValues);
    }


    @Override
            /**
     * {@inheritDoc}
     */
    protected void initializeAction() throws Exception {
        super.initializeAction();
        checker = new Yosoku(DiagnosticsSDK.getContext());
    }

    @Override
            /**
     * {@inheritDoc}
     */
    protected void executeCodeBeforeWait() throws Exception {
        // The power profile is read through reflection. Any reflective failure is logged and
        // leaves powerProfile and capacity unset, while the rest of the snapshot is still
        // collected.
        try {
            //get power profile values
            PowerProfileCollector powerProfileCollector = new PowerProfileCollector();
            Map<String, Object> powerProfileValues = powerProfileCollector.getProfileValues();
            Double batteryCapacity = powerProfileCollector.getPowerProfile().getBatteryCapacity();

            batteryInfo.powerProfile = powerProfileValues;
            batteryInfo.capacity = batteryCapacity;
        } catch (IllegalAccessException e) {
            Bonsai.e(tag, "executeCodeBeforeWait", e);
        } catch (ClassNotFoundException e) {
            Bonsai.e(tag, "executeCodeBeforeWait", e);
        } catch (NoSuchMethodException e) {
            Bonsai.e(tag, "executeCodeBeforeWait", e);
        } catch (InstantiationException e) {
            Bonsai.e(tag, "executeCodeBeforeWait", e);
        } catch (InvocationTargetException e) {
            Bonsai.e(tag, "executeCodeBeforeWait", e);
        } catch (ClassCastException e) {
            // DuckTypeFactory: the platform's PowerProfile lacks an accessor of the interface
            Bonsai.e(tag, "executeCodeBeforeWait", e);
        }

        // The battery model here, and the cycle count and maximum CPU frequency below, each come
        // from a separate checker.getBatteryParams() call.
        batteryInfo.batteryModel = checker.getBatteryParams().getBatteryModel();
        batteryInfo.batteryCurrent = BatteryHelper.getBatteryCurrent();

        //on Motorola devices take the value from the charge counter
        if (Build.MANUFACTURER.toLowerCase(java.util.Locale.ENGLISH).equals("motorola")) {
            // Runs only when the manufacturer, lower-cased with the English locale, equals
            // "motorola". The counter then becomes the level, which the receiver keeps if it lies
            // within 0..100.
            String charge = BatteryHelper.getChargeCounter();
            // An empty or non-numeric charge counter leaves level unchanged.
            if (!TextUtils.isEmpty(charge)) {
                try {
                    batteryInfo.level = Integer.parseInt(charge);
                } catch (NumberFormatException e) {
                    Bonsai.e(tag, "executeCodeBeforeWait", e);
                }
            }
        }

        // The full sensor list of every type is stored as returned.
        SensorManager sensorManager = (SensorManager) DiagnosticsSDK.getContext().getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        batteryInfo.sensors = sensorList;

        final Map<Long, Long> timeInState = new HashMap<Long, Long>();
        // Each output line is read as space-separated numbers, frequency then time, so "300000
        // 1520" maps 300000 to 1520. A line whose fields are not numbers is logged and left out of
        // the map.
        new ShellCommand("cat /sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", null) {
            @Override
            protected boolean onOutputLine(String line) {
                Bonsai.d(tag, "time: " + line);
                String[] vals = line.split(" ");
                try {
                    timeInState.put(Long.parseLong(vals[0]), Long.parseLong(vals[1]));
                } catch (NumberFormatException e) {
                    Bonsai.e(tag, "parseNewLine", e);
                }

                return false;
            }
        }.run();
        batteryInfo.cpuTimeInState = timeInState;
        batteryInfo.cpuCount = BatteryHelper.getCpuCount();
        batteryInfo.cpuMaxFrequency = checker.getBatteryParams().getCpuMaxFreq();
        // Records the SELinux permission check in the result only. Unlike
        // BatteryHealthSupportedAction, a failure here does not stop the action.
        results.valid = checker.checkSELinuxPermissions();
        batteryInfo.batteryCycle = checker.getBatteryParams().getBatteryCycle();
        // Registered last so that every field above is already in batteryInfo before the receiver
        // can submit. ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the
        // current battery state without waiting for a change.
        DiagnosticsSDK.getContext().registerReceiver(
                batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        );
    }

    @Override
    protected Long getTimeEstimation() {
        // Unlike the 90 * 1000L of BatteryHealthAction, this estimate is short because the sticky
        // broadcast normally answers at once.
        return 100L;
    }

    @Override
            /**
     * {@inheritDoc}
     */
    protected void cancel() {
        //cancel registration
        try {
            // Throws if the receiver has already unregistered itself. The exception is only
            // logged.
            DiagnosticsSDK.getContext().unregisterReceiver(batteryReceiver);
        } catch (Exception ex) {
            Bonsai.e(tag, "cancel unregister receiver error - " + ex);
        }
    }

    @Override
            /**
     * {@inheritDoc}
     */
    protected void onTimeOut() {
        Bonsai.i(tag, "onTimeOut()");
        //cancel registration
        try {

            // The submit runs only when unregister succeeds, that is, when the receiver has not
            // fired yet. It builds a new BatteryInfoResults from batteryInfo rather than using
            // results.
            DiagnosticsSDK.getContext().unregisterReceiver(batteryReceiver);
            submitResults(new BatteryInfoResults(batteryInfo));
        } catch (Exception ex) {
            Bonsai.e(tag, "onTimeOut unregister receiver error - " + ex);

        }
    }

    /**
     * Left empty, so this action produces no report event of its own.
     */
    @Override
            /**
     * {@inheritDoc}
     */
    protected void generateReportEvent(ActionResults actionResults) {
        //nothing get here
    }
}
