/*
 * Converts a ContrastActionResults action into a single "hasUserAccepted" entry holding the
 * boolean as "true" or "false", and wraps it under "checkContrast" through ResultJsonBuilder. No
 * error flag is set on the entry.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.display.ContrastActionResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContrastResultsOFR extends BaseResultOFR {

    ContrastActionResults action;

    public ContrastResultsOFR(ContrastActionResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<ResultItem>(1);
        // The key matches the source field, so the JSON exposes the user's answer directly.
        ResultEntry res = new ResultEntry("hasUserAccepted");
        res.setValue(String.valueOf(action.hasUserAccepted));
        analyzedResults.add(res);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.build("checkContrast", results);

    }
}
