/*
 * Lists the Wi-Fi connection test as four text entries, covering connection state, ping start,
 * ping duration and permission, and serializes them under checkWiFiConnection through
 * ResultJsonBuilder.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.WiFiConnectionResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WiFiConnectionResultsOFR extends BaseResultOFR {

    WiFiConnectionResults action;


    public WiFiConnectionResultsOFR(WiFiConnectionResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(6);

        ResultEntry re = new ResultEntry("wasConnectionEstablished");
        // No entry in this class calls setFailed, so a lost connection or a refused permission
        // shows only in the value text.
        re.addValue(String.valueOf(action.connected));
        analyzedResults.add(re);

        re = new ResultEntry("pingStart");
        // The numbers go through String.valueOf, so timestamp and latency appear as decimal text;
        // a latency of 42 becomes "42", in whatever unit the action recorded.
        re.addValue(String.valueOf(action.timestamp));
        analyzedResults.add(re);

        re = new ResultEntry("pingDuration");
        re.addValue(String.valueOf(action.latency));
        analyzedResults.add(re);

        re = new ResultEntry("wasOperationPermitted");
        re.addValue(String.valueOf(action.permitted));
        analyzedResults.add(re);
        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.buildJson("checkWiFiConnection", results);
    }
}
