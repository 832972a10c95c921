/*
 * Reports a Bluetooth check as three entries in a fixed order: whether Bluetooth was enabled,
 * whether discovery found a device, and whether the check timed out. toJson passes the list to
 * ResultJsonBuilder under checkBluetooth.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.BluetoothResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothResultsOFR extends BaseResultOFR
{
	BluetoothResults action;

    public BluetoothResultsOFR(BluetoothResults action)
	{
		this.action = action;
	}
	
	@Override
	public ArrayList<ResultItem> analyzedResult()
	{
        analyzedResults = new ArrayList<>(3);

        ResultEntry isEnabledEntry = new ResultEntry("isEnabled");
        isEnabledEntry.setValue(String.valueOf(action.bluetoothEnabled));
        analyzedResults.add(isEnabledEntry);

        ResultEntry discoveryEntry = new ResultEntry("discovery");
        // Discovery is reported as the word success or fail instead of a boolean string, so a
        // found device gives "success" and none gives "fail".
        discoveryEntry.setValue(action.deviceFound ? "success" : "fail");
        analyzedResults.add(discoveryEntry);

        ResultEntry timedOutEntry = new ResultEntry("timedOut");
        // timedOut is reported apart from discovery, so a run can show "fail" for discovery with
        // either timeout value.
        timedOutEntry.setValue(String.valueOf(action.timedOut));
        analyzedResults.add(timedOutEntry);

		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException
	{
		return ResultJsonBuilder.build("checkBluetooth", results);
	}
}
