/*
 * Reports whether a brightness level change took effect, using the applied flag of a
 * SetBrightnessResults, and passes the single entry to ResultJsonBuilder.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.display.SetBrightnessResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "setBrightnessLevel" result from a SetBrightnessResults.
 */
public class SetBrightnessLevelResultsOFR extends BaseResultOFR {

    /**
     * Read on each analyzedResult call; a null value makes that call throw NullPointerException.
     */
    SetBrightnessResults state;

    public SetBrightnessLevelResultsOFR(SetBrightnessResults setBrightnessResults) {
        state = setBrightnessResults;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // A fresh list replaces the inherited analyzedResults on every call, so lists returned
        // earlier stay unchanged.
        analyzedResults = new ArrayList<>(1);

        // "success" carries the applied flag. The entry fails when the brightness was not written.
        ResultEntry applied = new ResultEntry("success");
        applied.setValue(String.valueOf(state.applied));
        applied.setFailed(!state.applied);
        analyzedResults.add(applied);

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        return ResultJsonBuilder.build("setBrightnessLevel", result);
    }
}
