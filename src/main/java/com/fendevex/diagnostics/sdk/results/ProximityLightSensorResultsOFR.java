/*
 * Reports proximity and light sensor support and test outcomes from a ProximityLightSensorResults,
 * then wraps them as JSON under "checkPositionSensors". The first four entries fail when their
 * flag is false. The last entry, timedOut, follows the reverse rule and fails when its flag is
 * true.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.ProximityLightSensorResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProximityLightSensorResultsOFR extends BaseResultOFR {

    ProximityLightSensorResults state;

    public ProximityLightSensorResultsOFR(ProximityLightSensorResults proximityLightSensorResults) {
        state = proximityLightSensorResults;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // Five entries are added below; the capacity is only a starting size, and the list grows
        // past it.
        analyzedResults = new ArrayList<>(4);

        ResultEntry proximity = new ResultEntry("isProximitySupported");
        proximity.setValue(String.valueOf(state.proximitySupported));
        proximity.setFailed(!state.proximitySupported);
        analyzedResults.add(proximity);

        // The value comes from proximityDetected, so a sensor that exists but reported nothing
        // gives "false" and a failed entry.
        ResultEntry proximityTestSucceded = new ResultEntry("hasProximityTestSucceded");
        proximityTestSucceded.setValue(String.valueOf(state.proximityDetected));
        proximityTestSucceded.setFailed(!state.proximityDetected);
        analyzedResults.add(proximityTestSucceded);

        ResultEntry light = new ResultEntry("isLightSupported");
        light.setValue(String.valueOf(state.lightSupported));
        light.setFailed(!state.lightSupported);
        analyzedResults.add(light);

        ResultEntry lightTestSucceded = new ResultEntry("hasLightTestSucceded");
        // Reflects whether a light level could be read, not merely whether the light sensor
        // exists.
        lightTestSucceded.setValue(String.valueOf(state.lightLevelReadable));
        lightTestSucceded.setFailed(!state.lightLevelReadable);
        analyzedResults.add(lightTestSucceded);

        ResultEntry timeout = new ResultEntry("timedOut");
        timeout.setValue(String.valueOf(state.timedOut));
        // Not negated: timedOut true yields value "true" and failed true, so a timeout counts as a
        // failure even when the other checks passed.
        timeout.setFailed(state.timedOut);
        analyzedResults.add(timeout);

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        return ResultJsonBuilder.build("checkPositionSensors", result);
    }
}
