/*
 * Copies each object of a MaliciousApplicationResults JSON array into its own entry as JSON text.
 * toJson collects the objects back into an array under "getMaliciousApplications". The objects
 * pass through unchanged, so their fields are whatever the source array holds.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.applications.MaliciousApplicationResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaliciousApplicationResultsOFR extends BaseResultOFR {

    MaliciousApplicationResults maliciousApplications;

    public MaliciousApplicationResultsOFR(MaliciousApplicationResults maliciousApplications) {
        this.maliciousApplications = maliciousApplications;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // Rebuilt on every call. An empty source array gives an empty list, and toJson then writes
        // an empty array.
        analyzedResults = new ArrayList<>();
        for (int i=0;i<maliciousApplications.applications.length();i++) {
            try {
                // getJSONObject throws JSONException when element i is not an object. That element
                // is logged and skipped, and the loop goes on with the rest.
                JSONObject event = maliciousApplications.applications.getJSONObject(i);
                ResultEntry entry = new ResultEntry("");
                entry.setValue(event.toString());
                analyzedResults.add(entry);
            } catch (JSONException e) {
                Bonsai.e("MaliciousApplicationResultsOFR", "analyzedResult", e);
            }
        }
        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        JSONObject rootObj = new JSONObject();
        JSONArray maliciousAppsObj = new JSONArray();

        for (ResultItem entry : analyzedResults) {
            // Each value is parsed back into an object; text that is not a JSON object makes
            // toJson throw.
            JSONObject appObj = new JSONObject(entry.getValue());
            maliciousAppsObj.put(appObj);
        }

        rootObj.put("getMaliciousApplications", maliciousAppsObj);
        return rootObj;
    }
}
