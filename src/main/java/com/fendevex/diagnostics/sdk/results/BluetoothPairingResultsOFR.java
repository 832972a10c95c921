/*
 * Reports a Bluetooth pairing attempt as two entries, whether pairing succeeded and the action's
 * message, and serializes them under bluetoothPairing through ResultJsonBuilder.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.BluetoothPairingResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothPairingResultsOFR extends BaseResultOFR
{
    BluetoothPairingResults action;

    public BluetoothPairingResultsOFR(BluetoothPairingResults action)
    {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult()
    {
        analyzedResults = new ArrayList<>(1);

        ResultEntry entry = new ResultEntry("succeeded");
        // The paired value is stored as its String.valueOf text under the succeeded key.
        entry.setValue(String.valueOf(action.paired));
        analyzedResults.add(entry);

        ResultEntry bluetoothStateEntry = new ResultEntry("mBTState");
        // The mBTState entry carries the action's message, converted with String.valueOf, and
        // follows the succeeded entry in the list.
        bluetoothStateEntry.setValue(String.valueOf(action.message));
        analyzedResults.add(bluetoothStateEntry);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException
    {
        return ResultJsonBuilder.build("bluetoothPairing", results);
    }
}
