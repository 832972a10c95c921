/*
 * Runs one WiFi scan and reports the networks it found. executeCodeBeforeWait turns WiFi on if
 * needed, registers a scan receiver and starts the scan. Whichever comes first, a receiver
 * callback or onTimeOut, calls restoreWifiState and submits the shared WiFiScanResults.
 * restoreWifiState unregisters the receiver and turns WiFi off again only if this action turned it
 * on.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.WiFiHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.List;

public class WiFiScanAction extends ActionNotify<ActionInputsWithTimeout, WiFiScanResults> {
    private final String tag = "WiFiAction";

    private WiFiScanResults scanResults;

    /**
     * Set in executeCodeBeforeWait and read by restoreWifiState to decide whether to switch WiFi
     * back off.
     */
    private boolean wasWifiEnabled;
    private WifiManager wifiManager;

    private WiFiHelper.OnWifiScanResultsAvailableReceiver scanReceiver;

    public WiFiScanAction() {
    }

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();

        if(!WiFiHelper.hasWifiFeature()) {
            Bonsai.i(tag,"preActionChecks failed - device does not support wifi");
            throw new NotSupportedActionException(AtomicActivityError.WIFI_MODULE_NOT_AVAILABLE);
        }
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new ActionInputsWithTimeout(inputValues);
    }

    @Override
    protected Long getTimeEstimation() {
        // The estimate is 15000 ms, that is fifteen seconds.
        return 15000L;
    }

    @Override
    protected void executeCodeBeforeWait() throws Exception {
        // The manager is fetched here rather than in preActionChecks, so restoreWifiState depends
        // on this method having run.
        wifiManager = (WifiManager) DiagnosticsSDK.getContext().getSystemService(Context.WIFI_SERVICE);

        // A fresh results object is made for each run, and every exit path below submits this same
        // object.
        scanResults = new WiFiScanResults();

        if (!wifiManager.isWifiEnabled()) {
            wasWifiEnabled = false;
            Bonsai.d(tag,"wifi not enabled, trying to enable");
            if (!wifiManager.setWifiEnabled(true)) {
                Bonsai.d(tag,"error in opening WIFI");
                // Results are submitted here with hasResults false; no receiver is registered and
                // no scan is started.
                submitResults(scanResults);
                return;
            }
        }
        else {
            wasWifiEnabled = true;
        }

        scanReceiver = new WiFiHelper.OnWifiScanResultsAvailableReceiver(wifiManager) {
            @Override
            public void onScanResults(List<ScanResult> scanResultsList) {
                Bonsai.d(tag, "in onScanResultsAvailable()");
                // Copies every result into the shared list. hasResults is then set true whatever
                // the list's size; only onNoScanResults sets it false.
                for (ScanResult sr : scanResultsList) {
                    scanResults.scanResults.add(sr);
                }
                scanResults.hasResults = true;

                restoreWifiState();
                submitResults(scanResults);
            }

            @Override
            public void onNoScanResults() {
                Bonsai.d(tag,"in onScanResultsEmpty()");
                scanResults.hasResults = false;

                restoreWifiState();
                submitResults(scanResults);
            }

            // A failed scan leaves hasResults at its initial false and the list empty.
            @Override
            public void onScanFailed() {
                Bonsai.d(tag, "in onScanResultsError()");

                restoreWifiState();
                submitResults(scanResults);
            }
        };

        IntentFilter scanResultsFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        DiagnosticsSDK.getContext().registerReceiver(scanReceiver, scanResultsFilter);

        wifiManager.startScan();
    }

    /**
     * Sets timedOut so a timeout can be told apart from a scan that found nothing. Any networks
     * already copied stay in the list.
     */
    @Override
    protected void onTimeOut() {
        restoreWifiState();
        scanResults.timedOut = true;
        submitResults(scanResults);
    }

    /**
     * Cancelling restores the WiFi state but submits nothing.
     */
    @Override
    protected void cancel() {
        restoreWifiState();
    }

    private void restoreWifiState() {
        // The catch covers a receiver that is already unregistered, for example when a timeout
        // follows a callback that has already cleaned up.
        try {
            if(scanReceiver != null) {
                DiagnosticsSDK.getContext().unregisterReceiver(scanReceiver);
            }
        } catch (IllegalArgumentException e) {
            Bonsai.e(tag, "error", e);
        }

        if(!wasWifiEnabled) {
            wifiManager.setWifiEnabled(false);
        }
    }

    @Override
    public boolean isSerialAction() {
        return true;
    }
}
