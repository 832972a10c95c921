/*
 * Reduces a ClearCacheResults action to a single "success" entry holding its cleared flag as
 * "true" or "false", and serializes it under the name held in the name field.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.applications.ClearCacheResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearCacheResultsOFR extends BaseResultOFR {

    ClearCacheResults action;
    /**
     * Result name passed to ResultJsonBuilder in toJson.
     */
    private String name = "clearCache";

    public ClearCacheResultsOFR(ClearCacheResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<ResultItem>(1);
        // The entry is named "success" while the source field is cleared, so JSON readers see only
        // the outer name and this key.
        ResultEntry res = new ResultEntry("success");
        res.setValue(String.valueOf(action.cleared));
        analyzedResults.add(res);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.build(name, results);
    }
}
