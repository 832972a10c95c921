/*
 * Connects the device to a requested WiFi network and checks whether traffic gets through it.
 * executeCodeBeforeWait turns WiFi on if needed and starts a scan. When the scan finishes, the
 * scan receiver looks up any saved configuration for the SSID and calls connectToNetwork, which
 * registers a state receiver and asks WiFiHelper to connect. Once the state receiver sees a
 * connection to the requested SSID, it schedules pingNetwork five seconds later; pingNetwork fills
 * the shared results and ends through finishAction. The flags record what has been set up, so
 * cleanUp undoes only that.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.ConnectivityHelper;
import com.fendevex.diagnostics.sdk.utils.WiFiHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WiFiConnectionAction extends ActionNotify<WiFiConnectionInputs, WiFiConnectionResults> {
    private final String tag = "WiFiConnectionAction";
    private final long timeoutMillis = 5000;

    private WiFiHelper.OnWifiScanFinishedReceiver scanReceiver;
    private WiFiHelper.OnNetworkStateChangedReceiver stateReceiver;
    private WifiManager wifiManager;

    /**
     * Each flag is set when its receiver is registered and cleared when it is unregistered, so
     * cleanUp does not unregister the same receiver twice.
     */
    private boolean scanStarted;
    private boolean stateReceiverRegistered;
    private boolean wasWifiEnabled;
    /**
     * True when the SSID already had a saved configuration at scan time. cleanUp uses it to decide
     * whether to forget the network afterwards.
     */
    private boolean ssidFound = false;
    private final boolean keepWifiOn = true;

    /**
     * One results object is shared by every path that ends the action. Fields that pingNetwork
     * does not set keep their defaults.
     */
    private WiFiConnectionResults results = new WiFiConnectionResults();
    private WifiConfiguration configuration = null;
    private Timer timer;

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();
        // wifiManager is obtained here, so executeCodeBeforeWait and cleanUp rely on
        // preActionChecks having run first.
        wifiManager = (WifiManager) DiagnosticsSDK.getContext().getSystemService(Context.WIFI_SERVICE);

        if (!WiFiHelper.hasWifiFeature()) {
            Bonsai.e(tag, "WiFi service not supported on device");
            throw new NotSupportedActionException();
        }
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new WiFiConnectionInputs(inputValues);
    }

    @Override
    protected void executeCodeBeforeWait() throws Exception {
        //if wifi is off, turn it on
        if (!wifiManager.isWifiEnabled()) {
            // Recorded so cleanUp can switch WiFi back off when this action turned it on.
            wasWifiEnabled = false;
            Bonsai.i(tag, "wifi is off, trying to enable...");
            if (!wifiManager.setWifiEnabled(true)) {
                Bonsai.e(tag, "unable to enable WiFi");
                // If WiFi cannot be turned on, the action ends at once with default results. No
                // receiver has been registered at this point, and cleanUp is not called.
                submitResults(results);
                return;
            }
        }
        else {
            wasWifiEnabled = true;
        }

        scanReceiver = new WiFiHelper.OnWifiScanFinishedReceiver() {
            @Override
            public void onScanResults(List<ScanResult> scanResults) {
                Bonsai.d(tag, "onScanFinished()");
                // The receiver removes itself on the first scan result, so a later scan cannot
                // trigger a second connect attempt. Clearing scanStarted keeps cleanUp from
                // unregistering it again.
                unregisterReceiver(this);
                scanStarted = false;

                // The lookup happens after the scan, and the configuration found, or null, is
                // handed on to tryConnectToNetwork through the shared field.
                configuration = WiFiHelper.findConfiguredNetwork(actionInputs.ssid);
                ssidFound = configuration != null;

                connectToNetwork();
            }
        };

        IntentFilter scanResultsFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        DiagnosticsSDK.getContext().registerReceiver(scanReceiver, scanResultsFilter);

        scanStarted = true;
        wifiManager.startScan();
        Bonsai.d(tag, "start scanning wifi...");
    }

    private void connectToNetwork() {
        stateReceiver = new WiFiHelper.OnNetworkStateChangedReceiver() {
            @Override
            public void onNetworkStateChanged(NetworkInfo networkInfo) {
                // States other than CONNECTED are ignored, and so is a connection to any other
                // SSID, so the receiver stays registered and keeps waiting.
                if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    String ssid = WiFiHelper.getSsid();

                    Bonsai.d(tag, "WiFi is now connected to SSID = " + ssid);

                    // The reported SSID may be wrapped in double quotes. The regex strips one
                    // leading and one trailing quote, so "Home" in quotes compares equal to an
                    // input of Home.
                    if (!TextUtils.isEmpty(ssid) && ssid.replaceAll("^\"|\"$", "").equals(actionInputs.ssid)) {
                        unregisterReceiver(this);
                        stateReceiverRegistered = false;

                        Bonsai.d(tag, "wifi connected to requested SSID, trying to ping...");

                        // pingNetwork runs five seconds after the match, on the Timer's own thread
                        // rather than the receiver's.
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                pingNetwork();
                            }
                        }, 5000);
                    }
                }
            }
        };

        IntentFilter stateFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        DiagnosticsSDK.getContext().registerReceiver(stateReceiver, stateFilter);
        // Set right after registering, so cleanUp removes the receiver if the action ends before a
        // matching connection arrives.
        stateReceiverRegistered = true;

        WiFiHelper.tryConnectToNetwork(actionInputs.ssid, actionInputs.password, keepWifiOn, configuration);
    }

    private void pingNetwork() {
        // The timestamp is taken before the ping, so latency covers the whole ping call, not only
        // the packet's round trip.
        long timestamp = System.currentTimeMillis();
        results.timestamp = timestamp;

        String output = ConnectivityHelper.ping(actionInputs.security);

        // An empty or null output is read as the ping not being permitted. In that case connected
        // stays false and latency stays -1.
        if(TextUtils.isEmpty(output)) {
            Bonsai.i(tag, "ping over ssid: " + actionInputs.ssid + " failed: not permitted");
            results.permitted = false;

            finishAction();
            return;
        }

        // Success needs this exact text: one packet sent and received with no loss. Any other
        // output, such as a lost packet, leaves connected false.
        if (output.contains("1 packets transmitted, 1 received, 0% packet loss")) {
            results.connected = true;
            results.latency = System.currentTimeMillis() - timestamp;
            Bonsai.d(tag, "ping over ssid: " + actionInputs.ssid + " succeeded");

            finishAction();
        }
        else {
            Bonsai.i(tag, "ping over ssid: " + actionInputs.ssid + " failed");

            finishAction();
        }
    }

    /**
     * On timeout the action still cleans up and submits whatever the shared results hold, which
     * may be only the defaults.
     */
    @Override
    protected void onTimeOut() {
        Bonsai.d(tag, "in onTimeOut()");
        finishAction();
    }

    /**
     * Cancelling runs the same cleanup but submits no results.
     */
    @Override
    protected void cancel() {
        cleanUp();
    }

    /**
     * Reached from finishAction, onTimeOut or cancel. Each step checks its own flag or null, so it
     * copes with the action being stopped at any stage.
     */
    private void cleanUp() {
        if(scanStarted) {
            unregisterReceiver(scanReceiver);
        }

        if (stateReceiverRegistered) {
            unregisterReceiver(stateReceiver);
        }

        if (timer != null) {
            timer.cancel();
        }

        //remove network
        if (!ssidFound && stateReceiver != null) {
            // Runs only after a connect attempt for a network that was not configured before
            // scanning, so a pre-existing entry is never forgotten.
            WifiConfiguration configuration = WiFiHelper.findConfiguredNetwork(actionInputs.ssid);

            if (configuration != null) {
                boolean result = WiFiHelper.forgetConfiguredNetwork(configuration.networkId);
                Bonsai.d(tag, "successfully removed network = " + result);
            }
        }

        //disable wifi if it wasn't enabled before
        if(!wasWifiEnabled) {
            wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * Catches only IllegalArgumentException, which Android throws for a receiver that is not
     * registered, and logs it instead of failing.
     */
    private void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            DiagnosticsSDK.getContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Bonsai.e(tag, "error", e);
        }
    }

    /**
     * Cleanup runs before results are submitted, so the receivers and timer are released and the
     * WiFi state restored first.
     */
    private void finishAction() {
        cleanUp();
        submitResults(results);
    }
}
