/*
 * Turns the charging check into two result entries, whether the device is charging and which power
 * source feeds it, and packs them as JSON under the name getBatteryCharging.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryChargingResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.utils.BatteryHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryChargingResultsOFR  extends  BaseResultOFR {

    /**
     * The entry names are fixed fields. checkName is not final but is only read here.
     */
    private final String powerSourceName = "powerSource";
    private final String chargingName = "isCharging";
    private String checkName = "getBatteryCharging";

    BatteryChargingResults batteryAction;

    public BatteryChargingResultsOFR(BatteryChargingResults feature) {

            batteryAction = feature;
    }
    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // Each call replaces the inherited analyzedResults list. isCharging comes first, then
        // powerSource.
        analyzedResults = new ArrayList<>(2);

        ResultEntry isCharging = new ResultEntry(chargingName);
        // Neither entry sets a flag, so a device that is not charging is reported only through the
        // value text.
        isCharging.setValue(batteryAction.charging ? "true" : "false");
        analyzedResults.add(isCharging);

        ResultEntry powerSource = new ResultEntry(powerSourceName);
        // BatteryHelper turns the raw plug code into a readable name.
        powerSource.setValue(BatteryHelper.getPlugTypeName(batteryAction.pluggedSource));
        analyzedResults.add(powerSource);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        // Serializes the list argument under checkName, not the field.
        return ResultJsonBuilder.buildJson(checkName, analyzedResults);
    }
}
