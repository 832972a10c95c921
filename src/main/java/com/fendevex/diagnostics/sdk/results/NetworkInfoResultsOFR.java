/*
 * Reports mobile network details as eight entries: operator name and ID, network type, APN,
 * service state, call forwarding, network availability and SIM state. toJson writes them as a flat
 * object under "networkInfo", built directly from each entry's key and value. The failed flags set
 * in analyzedResult therefore do not appear in that output.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.ConnectionInfoResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkInfoResultsOFR extends BaseResultOFR {

    ConnectionInfoResults networkInfo;

    public NetworkInfoResultsOFR(ConnectionInfoResults connectionInfoResults) {
        this.networkInfo = connectionInfoResults;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(8);
        ResultEntry operatorEntry = new ResultEntry("operator");
        operatorEntry.setValue(networkInfo.operatorName);
        // Text fields are failed when null or empty, since TextUtils.isEmpty is true for null.
        operatorEntry.setFailed(TextUtils.isEmpty(networkInfo.operatorName));
        analyzedResults.add(operatorEntry);

        ResultEntry operatorIDEntry = new ResultEntry("operatorID");
        operatorIDEntry.setValue(networkInfo.simOperator);
        operatorIDEntry.setFailed(TextUtils.isEmpty(networkInfo.simOperator));
        analyzedResults.add(operatorIDEntry);

        ResultEntry typeEntry = new ResultEntry("type");
        typeEntry.setValue(networkInfo.networkType);
        typeEntry.setFailed(TextUtils.isEmpty(networkInfo.networkType));
        analyzedResults.add(typeEntry);

        ResultEntry apnEntry = new ResultEntry("apn");
        apnEntry.setValue(networkInfo.apn);
        apnEntry.setFailed(TextUtils.isEmpty(networkInfo.apn));
        analyzedResults.add(apnEntry);

        ResultEntry serviceStateEntry = new ResultEntry("serviceState");
        serviceStateEntry.setValue(networkInfo.serviceState);
        serviceStateEntry.setFailed(TextUtils.isEmpty(networkInfo.serviceState));
        analyzedResults.add(serviceStateEntry);

        ResultEntry callForwardEntry = new ResultEntry("callForwardEnabled");
        // The two boolean entries are never marked failed, and their values are "true" or "false".
        callForwardEntry.setValue(String.valueOf(networkInfo.callForwardingActive));
        analyzedResults.add(callForwardEntry);

        ResultEntry isNetworkAvailableEntry = new ResultEntry("isNetworkAvailable");
        isNetworkAvailableEntry.setValue(String.valueOf(networkInfo.networkAvailable));
        analyzedResults.add(isNetworkAvailableEntry);

        ResultEntry simStateEntry = new ResultEntry("simState");
        simStateEntry.setValue(networkInfo.simState);
        simStateEntry.setFailed(TextUtils.isEmpty(networkInfo.simState));
        analyzedResults.add(simStateEntry);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        JSONObject rootJson = new JSONObject();
        JSONObject networkInfoJson = new JSONObject();

        for (ResultItem resultItem : analyzedResults) {
            // The cast assumes each item is a ResultEntry, as analyzedResult produces. Any other
            // ResultItem type throws ClassCastException.
            ResultEntry resultEntry = (ResultEntry) resultItem;
            // JSONObject.put removes the key when the value is null, so a null field such as apn
            // is left out of the object rather than written as null. A repeated key keeps its last
            // value.
            networkInfoJson.put(resultEntry.getKey(), resultEntry.getValue());
        }
        rootJson.put("networkInfo", networkInfoJson);

        return rootJson;
    }
}
