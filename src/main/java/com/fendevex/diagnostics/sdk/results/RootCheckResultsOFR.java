/*
 * Emits the rooted flag of a RootCheckState as a single "isRooted" entry, wrapped as JSON under
 * "getRooted".
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.device.RootCheckState;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RootCheckResultsOFR extends BaseResultOFR {

    RootCheckState state;
    public RootCheckResultsOFR(RootCheckState data) {
        this.state = data;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        ResultEntry rooted = new ResultEntry("isRooted");
        // Only the value is set and no failed flag is derived, so a rooted device is reported as
        // "true" without being marked failed here.
        rooted.setValue(String.valueOf(state.rooted));
        analyzedResults.add(rooted);

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        return ResultJsonBuilder.build("getRooted", result);
    }

}
