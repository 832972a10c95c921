/*
 * Has the same shape as the brightness level result but takes a SetBrightnessModeResults. It
 * produces one "success" entry that fails when the mode was not applied and emits it under
 * "setBrightnessMode".
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.display.SetBrightnessModeResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetBrightnessModeResultsOFR extends BaseResultOFR {

    SetBrightnessModeResults state;

    public SetBrightnessModeResultsOFR(SetBrightnessModeResults setBrightnessModeResults) {
        state = setBrightnessModeResults;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        ResultEntry applied = new ResultEntry("success");
        applied.setValue(String.valueOf(state.applied));
        // applied true gives value "true" with failed false; applied false gives "false" with
        // failed true.
        applied.setFailed(!state.applied);
        analyzedResults.add(applied);

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        return ResultJsonBuilder.build("setBrightnessMode", result);
    }
}
