/*
 * Reports the outcome of a call forwarding change from a SetCallForwardingResults as one "success"
 * entry, wrapped under the operation name "setCallForwardingOff".
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.telephony.SetCallForwardingResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCallForwardingResultsOFR extends BaseResultOFR {

    SetCallForwardingResults state;

    public SetCallForwardingResultsOFR(SetCallForwardingResults setCallForwardingResults) {
        state = setCallForwardingResults;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        ResultEntry success = new ResultEntry("success");
        success.setValue(String.valueOf(state.succeeded));
        // The entry fails exactly when succeeded is false, so the pair is always either "true" and
        // not failed, or "false" and failed.
        success.setFailed(!state.succeeded);
        analyzedResults.add(success);

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        return ResultJsonBuilder.build("setCallForwardingOff", result);
    }
}
