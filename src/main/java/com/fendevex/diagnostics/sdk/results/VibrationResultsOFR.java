/*
 * Reports the vibration check as two entries, vibrating and hasUserAccepted, each holding its flag
 * as "true" or "false" and marked failed when that flag is false; toJson passes them to
 * ResultJsonBuilder under checkVibration.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.vibration.VibrationUiResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VibrationResultsOFR extends BaseResultOFR {

    VibrationUiResults action;


    public VibrationResultsOFR(VibrationUiResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // The list is sized for the two entries below, and a fresh list on each call replaces any
        // earlier result.
        analyzedResults = new ArrayList<>(2);

        ResultEntry re = new ResultEntry("vibrating");
        re.addValue(String.valueOf(action.vibrated));
        // The failed flag is the plain negation of the value, so vibrated false gives the value
        // "false" with failed set to true.
        re.setFailed(!action.vibrated);
        analyzedResults.add(re);

        re = new ResultEntry("hasUserAccepted");
        re.addValue(String.valueOf(action.hasUserAccepted));
        re.setFailed(!action.hasUserAccepted);
        analyzedResults.add(re);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.buildJson("checkVibration", results);
    }
}
