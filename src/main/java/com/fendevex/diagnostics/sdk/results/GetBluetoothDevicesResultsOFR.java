/*
 * Turns the Bluetooth devices held by a BluetoothDevicesResults into report entries and then into
 * JSON. analyzedResult builds one entry per device, whose value is that device's fields written
 * out as JSON text. toJson parses each value back into an object and collects the objects in an
 * array under "getBluetoothDevices". The no-argument toJson runs the analysis again on every call,
 * so its output reflects the devices list at that moment.
 */
package com.fendevex.diagnostics.sdk.results;

import android.bluetooth.BluetoothDevice;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.BluetoothDevicesResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.utils.BluetoothHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBluetoothDevicesResultsOFR extends BaseResultOFR {

    BluetoothDevicesResults bluetoothDevicesAction;

    public GetBluetoothDevicesResultsOFR(BluetoothDevicesResults bluetoothDevicesAction) {
        this.bluetoothDevicesAction = bluetoothDevicesAction;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // Capacity 1 is only the starting size; the list grows by one entry for each device whose
        // fields serialize without error.
        analyzedResults = new ArrayList<>(1);

        for (BluetoothDevice device : bluetoothDevicesAction.devices) {
            try {
                // The key stays empty because toJson reads only the value.
                ResultEntry entry = new ResultEntry("");

                JSONObject deviceEntry = new JSONObject();
                // JSONObject.put removes the key when the value is null, so a device without a
                // name gives an object with no "name" field.
                deviceEntry.put("name", device.getName());
                deviceEntry.put("address", device.getAddress());
                deviceEntry.put("bondState", BluetoothHelper.getBondStateName(device.getBondState()));
                deviceEntry.put("majorClass", BluetoothHelper.getMajorClassName(device.getBluetoothClass().getMajorDeviceClass()));
                deviceEntry.put("minorClass", BluetoothHelper.getDeviceClassName(device.getBluetoothClass().getDeviceClass()));

                entry.setValue(deviceEntry.toString());
                analyzedResults.add(entry);
            } catch (JSONException e) {
                Bonsai.e("GetBluetoothDevicesResultsOFR", "analyzedResult", e);
            }
        }

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        JSONObject rootObj = new JSONObject();

        JSONArray getBluetoothDevicesObj = new JSONArray();
        for (ResultItem entry : analyzedResults) {
            // If a value is not JSON object text, the constructor throws JSONException, which
            // propagates out of toJson.
            JSONObject deviceObj = new JSONObject(entry.getValue());
            getBluetoothDevicesObj.put(deviceObj);
        }

        rootObj.put("getBluetoothDevices", getBluetoothDevicesObj);
        return rootObj;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return toJson(analyzedResult());
    }
}
