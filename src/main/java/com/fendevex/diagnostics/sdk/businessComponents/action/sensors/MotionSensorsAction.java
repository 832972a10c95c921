/*
 * Runs the motion sensor check as an ActionUI screen. preActionChecks stops with a not-supported
 * error only when accelerometer, gyroscope and gravity sensor are all missing; any one of them is
 * enough. Inputs are parsed into MotionSensorsInputs, passed to the screen as an Intent extra, and
 * also pick the time estimate. While registered on the default EventBus, between initializeAction
 * and onFinishAction, a posted MotionSensorsResults event is logged and submitted as the result.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sensors;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.activities.action.sensors.MotionSensorActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

public class MotionSensorsAction extends ActionUI<MotionSensorsInputs, MotionSensorsResults> {

    private final String actionName = "MotionSensorsAction";

    public MotionSensorsAction() {}

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return MotionSensorActionActivityHolder.class;
    }

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();

        // The SensorManager comes from the SDK's stored context, not from an activity.
        SensorManager sensorManager = (SensorManager)DiagnosticsSDK.getContext().getSystemService(Context.SENSOR_SERVICE);

        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        Sensor gravity = findGravitySensor(sensorManager);

        // Example: a device with only an accelerometer passes; the action is refused only when all
        // three lookups return null.
        if (accelerometer == null && gyroscope == null && gravity == null) {
            Bonsai.i(actionName, "preActionChecks failed - non of the motion sensors are available");
            throw new NotSupportedActionException(AtomicActivityError.SENSORS_NOT_AVAILABLE);
        }
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new MotionSensorsInputs(inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onFinishAction() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(MotionSensorsResults results) {
        // Logs the six boolean flags; screenOrientation is not included in the log line.
        Bonsai.d(actionName, "results:" + results.gravityOk + " " +
                                        results.accelerometerOk + " " +
                                        results.stepOk + " " +
                                        results.rotationOk + " " +
                                        results.linearAccelOk + " " +
                                        results.gyroscopeOk);

        submitResults(results);
    }

    @Override
    public Intent getIntentPayload() {
        Intent intent = new Intent();
        intent.putExtra("MotionSensorsInputs", actionInputs);
        return intent;
    }

    // TYPE_GRAVITY is looked up by reflection
    private Sensor findGravitySensor(SensorManager sensorManager) {
        // Stays null when the lookup throws, and the exception is only logged, so any failure here
        // counts as no gravity sensor.
        Sensor sensor = null;

        try {
            // Reads the public static int constant by name; getInt(null) works because the field
            // is static.
            Field gravity = Sensor.class.getField("TYPE_GRAVITY");
            int gravityType = gravity.getInt(null);

            sensor = sensorManager.getDefaultSensor(gravityType);
        } catch (Exception e){
            Bonsai.e(actionName, "error", e);
        }

        return sensor;
    }

    @Override
    protected Long getTimeEstimation() {
        // tilt mode takes 10 sec., the other mode takes longer (30 sec.)
        Long timeoutForTiltModeInMillisec = 10 * DateUtils.SECOND_IN_MILLIS; // 10
        // Tilt mode gives 10 × 1000 = 10000 ms and any other mode 30000 ms.
        Long timeoutForShakeModeInMillisec = 30 * DateUtils.SECOND_IN_MILLIS; // 30
        // Reads actionInputs, so the inputs must already be parsed when the estimate is asked for;
        // for example, tiltScreen false yields 30000.
        return actionInputs.tiltScreen ? timeoutForTiltModeInMillisec : timeoutForShakeModeInMillisec;
    }

    @Override
    protected void cancelAction() {
        // nothing to do here...
    }
}
