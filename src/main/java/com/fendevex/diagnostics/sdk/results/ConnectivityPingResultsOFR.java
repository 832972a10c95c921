/*
 * Turns a PingResults action into one "connectivityTest" entry that reads "pass" or "fail"
 * according to latencyValid. It then serializes the entries into a flat JSON object itself instead
 * of going through ResultJsonBuilder.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.PingResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectivityPingResultsOFR extends BaseResultOFR {

    PingResults action;

    public ConnectivityPingResultsOFR(PingResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // A local list is returned; the inherited analyzedResults field is not assigned here.
        ArrayList<ResultItem> entries = new ArrayList<>(1);
        ResultEntry entry = new ResultEntry("connectivityTest");
        entry.setValue(action.latencyValid ? "pass" : "fail");
        // The error flag is the inverse of the pass test, so "fail" always comes with the error
        // flag set and "pass" never does.
        entry.setError(!action.latencyValid);
        entries.add(entry);

        return entries;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        JSONObject jsonActionResult = new JSONObject();

        // Flat object: each entry's name maps to its value
        for (ResultItem resultItem : results) {
            // Every item must be a ResultEntry; any other ResultItem subtype makes this cast throw
            // ClassCastException.
            ResultEntry re = (ResultEntry)resultItem;
            jsonActionResult.put(re.getName(), re.getValue());

        }
        return jsonActionResult;
    }
}
