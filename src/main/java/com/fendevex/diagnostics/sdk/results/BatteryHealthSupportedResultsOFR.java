/*
 * Reports whether the device can measure battery health, and the timeout the check used. The
 * result is two flagged entries, packed as JSON under the name checkBatteryHealthSupported.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryHealthSupportedResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryHealthSupportedResultsOFR extends BaseResultOFR {

    BatteryHealthSupportedResults supportedAction;

    public BatteryHealthSupportedResultsOFR(BatteryHealthSupportedResults feature) {
        supportedAction = feature;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // Each call replaces the inherited analyzedResults list. isSupported comes first, then
        // timeOut.
        analyzedResults = new ArrayList(2);

        ResultEntry isSupportedBatteryHealth = new ResultEntry("isSupported");
        isSupportedBatteryHealth.setValue(String.valueOf(supportedAction.supported));
        // Flagged when support is missing, so an unsupported device marks this check as failed.
        isSupportedBatteryHealth.setFlag(!supportedAction.supported);
        analyzedResults.add(isSupportedBatteryHealth);

        ResultEntry supportedActionTimeOut = new ResultEntry("timeOut");
        // The timeout is written as plain decimal text. For example, 1500 gives "1500" with no
        // flag, while 0 gives "0" with the flag set.
        supportedActionTimeOut.setValue(String.valueOf(supportedAction.timeoutMs));
        supportedActionTimeOut.setFlag(supportedAction.timeoutMs == 0);
        analyzedResults.add(supportedActionTimeOut);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        // Serializes the list argument, so pass the list from analyzedResult.
        return ResultJsonBuilder.buildJson("checkBatteryHealthSupported", analyzedResults);
    }
}
