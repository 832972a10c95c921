/*
 * Reports an NFC check as three string entries: read success, enabled state and time-out. They
 * come from the NfcStatusResults fields, are added in that order and are wrapped under "checkNFC"
 * by ResultJsonBuilder. toJson uses whatever list it is given, normally the one analyzedResult
 * just built and stored in the inherited analyzedResults field.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.NfcStatusResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckNFCResultsOFR extends BaseResultOFR {

    NfcStatusResults action;

    private final int version = 1;
    private final String readSuccessKey = "wasReadSuccessful";
    private final String enabledKey = "wasEnabled";

    public CheckNFCResultsOFR(NfcStatusResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // The list grows past its starting capacity as the three entries are added, and the order
        // of the adds is the order in which the entries reach the builder.
        analyzedResults = new ArrayList<ResultItem>(1);
        ResultEntry res = new ResultEntry(readSuccessKey);
        res.setValue(String.valueOf(action.readSuccessful));
        analyzedResults.add(res);

        res = new ResultEntry(enabledKey);
        res.setValue(String.valueOf(action.enabled));
        analyzedResults.add(res);

        res = new ResultEntry("timedOut");
        res.setValue(String.valueOf(action.timedOut));
        analyzedResults.add(res);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.build("checkNFC", results);

    }
}
