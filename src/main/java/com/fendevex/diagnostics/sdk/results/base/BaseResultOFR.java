package com.fendevex.diagnostics.sdk.results.base;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Formats an action's results as the JSON that DiagnosticsCallback.onTestFinished receives.
 * ResultsFactory builds one per action id from the action's results.
 */
public abstract class BaseResultOFR {

    protected ArrayList<ResultItem> analyzedResults;

    public abstract ArrayList<ResultItem> analyzedResult();

    public abstract JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException;

    public JSONObject toJson() throws JSONException {
        return toJson(analyzedResult());
    }
}
