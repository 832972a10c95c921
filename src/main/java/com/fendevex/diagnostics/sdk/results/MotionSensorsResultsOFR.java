/*
 * Reports a motion-sensor check as seven boolean entries, six sensor results followed by a timeout
 * flag, and serializes them under "checkMotionSensors". The six sensor entries are failed when
 * their flag is false. The timeout entry is failed when its flag is true. Each entry takes its
 * value and its failed flag from the same field, so a value and its flag never disagree.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.MotionSensorsResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MotionSensorsResultsOFR extends BaseResultOFR {

    MotionSensorsResults motionSensors;

    public MotionSensorsResultsOFR(MotionSensorsResults motionSensorsResults) {
        this.motionSensors = motionSensorsResults;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // Capacity matches the seven entries added below, and the order of the additions is the
        // order in the output.
        analyzedResults = new ArrayList<>(7);

        // IsAccelerometerSupported
        ResultEntry isAccelerometerSupportedEntry = new ResultEntry("isAccelerometerSupported");
        isAccelerometerSupportedEntry.setValue(String.valueOf(motionSensors.accelerometerOk));
        // A false flag gives the value "false" and a failed entry; true gives "true" and a passing
        // one.
        isAccelerometerSupportedEntry.setFailed(!motionSensors.accelerometerOk);
        analyzedResults.add(isAccelerometerSupportedEntry);

        // HasAccelerometerTestSucceeded
        ResultEntry hasAccelerometerTestSucceededEntry = new ResultEntry("hasAccelerometerTestSucceeded");
        // This entry's value and failed flag come from gravityOk. gravityOk false gives "false"
        // and a failed entry.
        hasAccelerometerTestSucceededEntry.setValue(String.valueOf(motionSensors.gravityOk));
        hasAccelerometerTestSucceededEntry.setFailed(!motionSensors.gravityOk);
        analyzedResults.add(hasAccelerometerTestSucceededEntry);

        // IsGyroscopeSupported
        ResultEntry isGyroscopeSupportedEntry = new ResultEntry("isGyroscopeSupported");
        isGyroscopeSupportedEntry.setValue(String.valueOf(motionSensors.gyroscopeOk));
        isGyroscopeSupportedEntry.setFailed(!motionSensors.gyroscopeOk);
        analyzedResults.add(isGyroscopeSupportedEntry);

        // HasGyroscopeTestSucceeded
        ResultEntry hasGyroscopeTestSucceededEntry = new ResultEntry("hasGyroscopeTestSucceeded");
        hasGyroscopeTestSucceededEntry.setValue(String.valueOf(motionSensors.linearAccelOk));
        hasGyroscopeTestSucceededEntry.setFailed(!motionSensors.linearAccelOk);
        analyzedResults.add(hasGyroscopeTestSucceededEntry);

        // IsGravitySupported
        ResultEntry isGravitySupportedEntry = new ResultEntry("isGravitySupported");
        isGravitySupportedEntry.setValue(String.valueOf(motionSensors.rotationOk));
        isGravitySupportedEntry.setFailed(!motionSensors.rotationOk);
        analyzedResults.add(isGravitySupportedEntry);

        // HasGravityTestSucceeded
        ResultEntry hasGravityTestSucceededEntry = new ResultEntry("hasGravityTestSucceeded");
        hasGravityTestSucceededEntry.setValue(String.valueOf(motionSensors.stepOk));
        hasGravityTestSucceededEntry.setFailed(!motionSensors.stepOk);
        analyzedResults.add(hasGravityTestSucceededEntry);

        // TimedOut
        ResultEntry timedOutEntry = new ResultEntry("timedOut");
        timedOutEntry.setValue(String.valueOf(motionSensors.timedOut));
        // The rule here is the reverse of the sensor entries: true means timed out and failed.
        timedOutEntry.setFailed(motionSensors.timedOut);
        // Added last, so consumers see the timeout after every sensor entry.
        analyzedResults.add(timedOutEntry);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        return ResultJsonBuilder.buildJson("checkMotionSensors", analyzedResults);
    }
}
