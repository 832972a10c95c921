/*
 * Maps the battery health status to one readable result entry and packs it as JSON under the name
 * getBatteryHealth. It also flags statuses that mean bad or unknown health.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryHealthResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryHealthResultsOFR extends BaseResultOFR {

    BatteryHealthResults results;

    public BatteryHealthResultsOFR(BatteryHealthResults feature) { results = feature; }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // Each call replaces the inherited analyzedResults list with a single batteryHealth entry.
        analyzedResults = new ArrayList<>(1);

        ResultEntry batteryHealth = new ResultEntry("batteryHealth");

        // Starts as "Unknown", so a null status or one matching no branch keeps this text. For
        // example, BATTERY_HEALTH_FAIR gives "Fair" with no flag, and BATTERY_HEALTH_BAD gives
        // "Bad" with the flag set.
        String healthStatus = "Unknown";

        // Uses reference comparison, which is correct for enum constants and also tolerates a null
        // status without throwing.
        if (results.status == BatteryHealthResults.BatteryHealthStatus.BATTERY_HEALTH_GOOD)
            healthStatus = "Good";
        else if (results.status == BatteryHealthResults.BatteryHealthStatus.BATTERY_HEALTH_FAIR)
            healthStatus = "Fair";
        else if (results.status == BatteryHealthResults.BatteryHealthStatus.BATTERY_HEALTH_BAD)
            healthStatus = "Bad";
        else if (results.status == BatteryHealthResults.BatteryHealthStatus.BATTERY_HEALTH_UNKNOWN)
            healthStatus = "Unknown";

        batteryHealth.setValue(healthStatus);
        // BATTERY_HEALTH_UNKNOWN and BATTERY_HEALTH_BAD raise the flag, and a status
        // that matches no branch reads "Unknown" without a flag.
        batteryHealth.setFlag(results.status == BatteryHealthResults.BatteryHealthStatus.BATTERY_HEALTH_UNKNOWN
                || results.status == BatteryHealthResults.BatteryHealthStatus.BATTERY_HEALTH_BAD);
        analyzedResults.add(batteryHealth);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        // Serializes the list argument, so pass the list from analyzedResult.
        return ResultJsonBuilder.buildJson("getBatteryHealth", analyzedResults);
    }
}
