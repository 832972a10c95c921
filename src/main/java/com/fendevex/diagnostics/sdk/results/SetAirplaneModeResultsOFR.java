/*
 * Reports whether airplane mode ended up enabled, from a SetAirplaneModeResults, as one "success"
 * entry under the operation name "setAirplaneModeOff".
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetAirplaneModeResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAirplaneModeResultsOFR extends BaseResultOFR {

    SetAirplaneModeResults state;

    public SetAirplaneModeResultsOFR(SetAirplaneModeResults setAirplaneModeResults) {
        state = setAirplaneModeResults;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        ResultEntry airplaneModeSet = new ResultEntry("success");
        // Both the value and the failure follow state.enabled: enabled true gives "true" and
        // passes, while enabled false gives "false" and fails.
        airplaneModeSet.setValue(String.valueOf(state.enabled));
        airplaneModeSet.setFailed(!state.enabled);
        analyzedResults.add(airplaneModeSet);

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        return ResultJsonBuilder.build("setAirplaneModeOff", result);
    }
}
