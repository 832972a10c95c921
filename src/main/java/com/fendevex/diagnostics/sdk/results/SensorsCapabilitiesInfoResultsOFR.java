/*
 * Lists which of five sensor types the device has, from a SensorsCapabilitiesResults, and wraps
 * the entries as JSON under "getSensorsInfo". Each entry holds its flag as "true" or "false" and
 * fails when the flag is false. The order is fixed: gravity, gyroscope, accelerometer, proximity,
 * light.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.SensorsCapabilitiesResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsCapabilitiesInfoResultsOFR extends BaseResultOFR {

    SensorsCapabilitiesResults state;

    public SensorsCapabilitiesInfoResultsOFR(SensorsCapabilitiesResults sensorsCapabilitiesResults) {
        state = sensorsCapabilitiesResults;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // A new list is built on every call and replaces the inherited analyzedResults, so two
        // calls give two independent lists with the same content.
        analyzedResults = new ArrayList<>(5);

        ResultEntry gravitySupported = new ResultEntry("isGravitySupported");
        gravitySupported.setValue(String.valueOf(state.hasGravity));
        // A missing sensor counts as a failure: hasGravity false gives value "false" and failed
        // true.
        gravitySupported.setFailed(!state.hasGravity);
        analyzedResults.add(gravitySupported);

        ResultEntry gyroscopeSupported = new ResultEntry("isGyroscopeSupported");
        gyroscopeSupported.setValue(String.valueOf(state.hasGyroscope));
        gyroscopeSupported.setFailed(!state.hasGyroscope);
        analyzedResults.add(gyroscopeSupported);

        ResultEntry accelometerSupported = new ResultEntry("isAccelerometerSupported");
        accelometerSupported.setValue(String.valueOf(state.hasAccelerometer));
        accelometerSupported.setFailed(!state.hasAccelerometer);
        analyzedResults.add(accelometerSupported);

        // These keys match the ones the proximity and light sensor result produces, so both
        // outputs use the same names for support of these two sensors.
        ResultEntry proximitySupported = new ResultEntry("isProximitySupported");
        proximitySupported.setValue(String.valueOf(state.hasProximity));
        proximitySupported.setFailed(!state.hasProximity);
        analyzedResults.add(proximitySupported);

        ResultEntry lightSupported = new ResultEntry("isLightSupported");
        lightSupported.setValue(String.valueOf(state.hasLight));
        lightSupported.setFailed(!state.hasLight);
        analyzedResults.add(lightSupported);

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        return ResultJsonBuilder.build("getSensorsInfo", result);
    }
}
