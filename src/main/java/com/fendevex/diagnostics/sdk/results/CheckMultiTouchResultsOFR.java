/*
 * Turns a MultiTouchResults action into two name/value entries, the multi-touch success flag and
 * the time-out flag, and wraps them as JSON under "checkMultiTouch". The caller runs
 * analyzedResult first and passes its list to toJson.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.touch.MultiTouchResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckMultiTouchResultsOFR extends BaseResultOFR {

    MultiTouchResults action;

    /**
     * Entry name for the success flag; the time-out entry's name is written inline below.
     */
    private final String resultName = "MultiTouchSucceeded";
    
    public CheckMultiTouchResultsOFR(MultiTouchResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<ResultItem>(4);
        ResultEntry res = new ResultEntry(resultName);
        // String.valueOf on a boolean gives "true" or "false", so every value in this result is
        // one of those two strings.
        res.setValue(String.valueOf(action.multiTouchSucceeded));
        analyzedResults.add(res);

        res = new ResultEntry("timedOut");
        res.setValue(String.valueOf(action.timedOut));
        analyzedResults.add(res);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.build("checkMultiTouch", results);

    }
}
