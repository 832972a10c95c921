/*
 * Maps a SendReportResults to one "success" entry holding its success flag as text, emitted
 * through ResultJsonBuilder under "sendReport".
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.reporting.SendReportResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SendReportResultsOFR extends BaseResultOFR {

    SendReportResults state;

    public SendReportResultsOFR(SendReportResults data) {
        state = data;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        ResultEntry success = new ResultEntry("success");
        // No failed flag is set, so an unsuccessful send is visible only as the value "false".
        success.setValue(String.valueOf(state.success));
        analyzedResults.add(success);

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        return ResultJsonBuilder.build("sendReport", result);
    }
}
