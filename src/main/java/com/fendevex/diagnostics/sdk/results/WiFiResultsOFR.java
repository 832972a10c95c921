/*
 * Summarizes a Wi-Fi scan as a discovery entry and a timedOut entry, serialized under checkWiFi
 * through ResultJsonBuilder.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.WiFiScanResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WiFiResultsOFR extends BaseResultOFR {

    WiFiScanResults action;


    public WiFiResultsOFR(WiFiScanResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);
        ResultEntry re = new ResultEntry("discovery");
        // Discovery reads "success" or "fail" from hasResults alone, so a scan that timed out but
        // still returned results reports success.
        re.addValue(this.action.hasResults ? "success" : "fail");
        analyzedResults.add(re);
        // Neither entry is marked failed, so the outcome lives only in the value strings.
        re = new ResultEntry("timedOut");
        re.addValue(String.valueOf(this.action.timedOut));
        analyzedResults.add(re);
        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.buildJson("checkWiFi", results);
    }
}
