/*
 * Maps a ConnectivityStatusResults snapshot to named entries for the "connectivityInfo" result.
 * Radio entries are added only when the matching support flag is set, or for NFC the success flag,
 * so a device without that radio has no key for it. Airplane mode, Wi-Fi connection state and
 * Wi-Fi network name are always present. Entries follow the code order: wifi, gps, mobileData,
 * bluetooth, nfc, then the three fixed ones.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.ConnectivityStatusResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectivityInfoResultsOFR extends BaseResultOFR {

    ConnectivityStatusResults action;

    public ConnectivityInfoResultsOFR(ConnectivityStatusResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<ResultItem>(8);
        ResultEntry entry;

        // Each supported entry reports the enabled state, not the support flag. For example,
        // wifiSupported true with wifiEnabled false yields wifi = "false", while wifiSupported
        // false leaves the key out.
        if(action.wifiSupported) {
            entry = new ResultEntry("wifi");
            entry.setValue(String.valueOf(action.wifiEnabled));
            analyzedResults.add(entry);
        }

        if(action.gpsSupported) {
            entry = new ResultEntry("gps");
            entry.setValue(String.valueOf(action.gpsEnabled));
            analyzedResults.add(entry);
        }

        if(action.telephonySupported) {
            // For telephony the value is data availability rather than an enabled setting.
            entry = new ResultEntry("mobileData");
            entry.setValue(String.valueOf(action.dataAvailable));
            analyzedResults.add(entry);
        }

        if(action.bluetoothSupported) {
            entry = new ResultEntry("bluetooth");
            entry.setValue(String.valueOf(action.bluetoothEnabled));
            analyzedResults.add(entry);
        }

        if (action.nfcSucceeded) {
            entry = new ResultEntry("nfc");
            entry.setValue(String.valueOf(action.nfcEnabledState));
            analyzedResults.add(entry);
        }

        entry = new ResultEntry("airplaneMode");
        entry.setValue(String.valueOf(action.airplaneMode));
        analyzedResults.add(entry);

        entry = new ResultEntry("isWiFiConnected");
        entry.setValue(String.valueOf(action.wifiConnected));
        analyzedResults.add(entry);

        entry = new ResultEntry("wifiConnectionName");
        // The SSID is stored as it is, without String.valueOf, so the entry holds exactly what
        // wifiSsid holds.
        entry.setValue(action.wifiSsid);
        analyzedResults.add(entry);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.build("connectivityInfo", results);

    }
}
