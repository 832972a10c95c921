package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardCapabilitiesResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyboardCapabilitiesResultsOFR extends BaseResultOFR {

    KeyboardCapabilitiesResults keyboardCapabilities;

    public KeyboardCapabilitiesResultsOFR(KeyboardCapabilitiesResults keyboardCapabilitiesResults) {
        this.keyboardCapabilities = keyboardCapabilitiesResults;
    }

    /**
     * This returns null rather than an empty list, so callers must check for null before
     * iterating.
     */
    @Override
    public ArrayList<ResultItem> analyzedResult() {
        return null;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return null;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        return null;
    }
}
