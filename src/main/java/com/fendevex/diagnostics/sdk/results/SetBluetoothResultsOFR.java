/*
 * Turns a SetBluetoothResults into a single "success" entry and emits it under the operation name
 * held in operationName.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetBluetoothResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetBluetoothResultsOFR extends BaseResultOFR {

    SetBluetoothResults state;
    /**
     * Initialized to "setBluetooth" and, being private, never reassigned anywhere in this class.
     */
    private String operationName = "setBluetooth";

    public SetBluetoothResultsOFR(SetBluetoothResults setBluetoothResults) {
        state = setBluetoothResults;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        // No failed flag is set.
        ResultEntry bluetooth = new ResultEntry("success");
        // requestedStateReached decides the value, so a request that ran but did not reach the
        // target state still reports "false".
        bluetooth.setValue(state.requestedStateReached ? "true" : "false");
        analyzedResults.add(bluetooth);

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        return ResultJsonBuilder.build(operationName, result);
    }
}
