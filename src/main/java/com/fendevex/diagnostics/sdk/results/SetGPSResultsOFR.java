/*
 * Turns a SetGPSResults into a single "success" entry carrying its enabled flag, emitted under the
 * name held in operationName, "setGPS".
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetGPSResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetGPSResultsOFR extends BaseResultOFR {

    SetGPSResults state;
    private String operationName = "setGPS";

    public SetGPSResultsOFR(SetGPSResults setGPSResults) {
        state = setGPSResults;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        ResultEntry gps = new ResultEntry("success");
        // Only the value is set; unlike the airplane mode result, no failed flag is derived from
        // enabled here.
        gps.setValue(String.valueOf(state.enabled));
        analyzedResults.add(gps);

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        return ResultJsonBuilder.build(operationName, result);
    }
}
