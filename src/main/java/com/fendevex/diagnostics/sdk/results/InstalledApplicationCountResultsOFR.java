/*
 * Reports the number of installed applications as a single "allApplicationsCount" entry and
 * serializes it under the same key through ResultJsonBuilder. A count of -1 marks the entry
 * failed.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.applications.ApplicationsCountResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InstalledApplicationCountResultsOFR extends BaseResultOFR {

    ApplicationsCountResults installedApplicationCount;

    public InstalledApplicationCountResultsOFR(ApplicationsCountResults installedApplicationCountResults) {
        this.installedApplicationCount = installedApplicationCountResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        // Serializes whatever list it is given and does not call analyzedResult itself.
        return ResultJsonBuilder.buildJson("allApplicationsCount", analyzedResults);
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        // AllApplicationsCount
        ResultEntry allAplicationsEntry = new ResultEntry("allApplicationsCount");
        allAplicationsEntry.setValue(String.valueOf(installedApplicationCount.count));
        // Only -1 counts as failure. A count of 0 gives the value "0" and an entry that is not
        // failed.
        allAplicationsEntry.setFailed(installedApplicationCount.count == -1 || installedApplicationCount.count == -1);
        analyzedResults.add(allAplicationsEntry);

        return analyzedResults;
    }
}
