/*
 * Runs the proximity and light sensor check as an ActionUI screen, using plain
 * ActionInputsWithTimeout with no inputs of its own. It refuses with a not-supported error only
 * when the device has neither a proximity nor a light sensor. The parsed inputs go to the screen
 * as an Intent extra. While registered on the default EventBus, between initializeAction and
 * onFinishAction, a posted ProximityLightSensorResults event is logged and submitted.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sensors;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.activities.action.sensors.ProximityLightSensorActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class ProximityLightSensorAction  extends ActionUI<ActionInputsWithTimeout, ProximityLightSensorResults> {

    private final String actionName = "ProximityLightSensorAction";

    public ProximityLightSensorAction() {}

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return ProximityLightSensorActionActivityHolder.class;
    }

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();

        SensorManager sensorManager = (SensorManager)DiagnosticsSDK.getContext().getSystemService(Context.SENSOR_SERVICE);

        Sensor proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        // Example: a device with a light sensor but no proximity sensor passes; both must be
        // missing for the action to be refused.
        if (proximity == null && lightSensor == null) {
            Bonsai.i(actionName, "preActionChecks failed - Proximity & Light sensors are not supported");
            throw new NotSupportedActionException(AtomicActivityError.SENSORS_NOT_AVAILABLE);
        }
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        // Only the timeout-related fields of the base inputs are parsed; there are no
        // action-specific keys.
        actionInputs = new ActionInputsWithTimeout(inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();

        // Registration follows the superclass setup and is undone in onFinishAction, so events
        // reach onEvent only in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFinishAction() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(ProximityLightSensorResults results) {
        Bonsai.d(actionName, "results:" + results.lightSupported + " " +
                                            results.proximitySupported + " " +
                                            results.lightLevelReadable + " " +
                                            results.proximityDetected);

        submitResults(results);
    }

    @Override
    public Intent getIntentPayload() {
        Intent intent = new Intent();
        intent.putExtra("ActionInputsWithTimeout", actionInputs);
        return intent;
    }

    @Override
    protected Long getTimeEstimation() {
        // 10000 ms, that is 10 seconds.
        return 10000L;
    }

    @Override
    protected void cancelAction() {}
}
