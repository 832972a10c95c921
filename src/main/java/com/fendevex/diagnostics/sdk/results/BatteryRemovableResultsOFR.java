/*
 * Turns a battery-removability check into a single result entry and serializes it under a fixed
 * key. The constructor keeps the action, analyzedResult reads its removableState when called, and
 * toJson hands whatever list it is given to ResultJsonBuilder under getRemovableBattery.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryRemovableResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryRemovableResultsOFR extends BaseResultOFR
{
    private final String jsonKey = "getRemovableBattery";
    private final String resultKey = "isRemovable";

    public String isRemovableBattery = "notSupported";
    BatteryRemovableResults action;

    public BatteryRemovableResultsOFR(BatteryRemovableResults action)
    {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult()
    {
        // Each call replaces the inherited list, so repeated calls return a fresh one-entry list
        // rather than appending to the old one.
        analyzedResults = new ArrayList<>(1);

        ResultEntry entry = new ResultEntry(resultKey);
        // removableState is passed through unchanged and read at call time.
        entry.setValue(action.removableState);
        analyzedResults.add(entry);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException
    {
        return ResultJsonBuilder.build(jsonKey, results);
    }
}
