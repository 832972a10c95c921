/*
 * Reports signal strength as three text entries: the current reading and the maximum and minimum
 * of its scale. It serializes them through ResultJsonBuilder under the key held in methodName. No
 * entry is ever marked failed, so any value passes as it is, including zero or a negative reading.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SignalStrengthResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSignalStrengthResultsOFR extends BaseResultOFR {

    /**
     * Root key of the JSON output. Changing it changes the key consumers must look up.
     */
    private String methodName = "getSignalStrength";
    SignalStrengthResults signalStrength;

    public GetSignalStrengthResultsOFR(SignalStrengthResults signalStrengthResults) {
        this.signalStrength = signalStrengthResults;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // Default capacity; exactly three entries are added, in the order current, max, min.
        analyzedResults = new ArrayList<>();

        ResultEntry signalStrengthDbmEntry = new ResultEntry("signal strength dbm");
        signalStrengthDbmEntry.setValue(String.valueOf(signalStrength.currentValue));
        analyzedResults.add(signalStrengthDbmEntry);

        ResultEntry signalStrengthMaxEntry = new ResultEntry("signal strength max scale");
        // The scale bounds are reported next to the reading so a consumer can place the reading
        // within its range.
        signalStrengthMaxEntry.setValue(String.valueOf(signalStrength.maxValue));
        analyzedResults.add(signalStrengthMaxEntry);

        ResultEntry signalStrengthMinEntry = new ResultEntry("signal strength min scale");
        signalStrengthMinEntry.setValue(String.valueOf(signalStrength.minValue));
        analyzedResults.add(signalStrengthMinEntry);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        return ResultJsonBuilder.buildJson(methodName, analyzedResults);
    }
}
