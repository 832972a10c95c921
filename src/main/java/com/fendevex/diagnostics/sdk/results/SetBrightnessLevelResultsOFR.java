package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.display.GetBrightnessModeResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "setBrightnessLevel" result, but its input is a GetBrightnessModeResults.
 */
public class SetBrightnessLevelResultsOFR extends BaseResultOFR {

    GetBrightnessModeResults state;

    public SetBrightnessLevelResultsOFR(GetBrightnessModeResults getBrightnessModeResults) {
        state = getBrightnessModeResults;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        // "success" carries the auto-brightness flag. The entry fails when auto brightness is off.
        ResultEntry autoBrightness = new ResultEntry("success");
        autoBrightness.setValue(String.valueOf(state.autoBrightness));
        autoBrightness.setFailed(!state.autoBrightness);
        analyzedResults.add(autoBrightness);

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        return ResultJsonBuilder.build("setBrightnessLevel", result);
    }
}
