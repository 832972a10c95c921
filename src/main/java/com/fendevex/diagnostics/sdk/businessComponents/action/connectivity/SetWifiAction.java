/*
 * Turns Wi-Fi on or off and reports whether the requested state was reached. executeCodeBeforeWait
 * submits at once when Wi-Fi already matches actionInputs.enabled. Otherwise it asks WiFiHelper to
 * switch and registers wifiStateReceiver for WIFI_STATE_CHANGED_ACTION. The receiver finishes on
 * the matching enabled or disabled callback, or with false on an unknown state. onTimeOut finishes
 * with whatever requestedStateReached holds, and finish always unregisters the receiver before
 * submitting.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.WiFiHelper;
import com.dordefen.bonsai.Bonsai;

/**
 * Enable\disable wifi
 */
public class SetWifiAction extends ActionNotify<SetWiFiInputs, WiFiEnabledResults> {

  private final String tag = "SetWifiAction";
  private WiFiEnabledResults results;

  public SetWifiAction() {
    results = new WiFiEnabledResults();
  }

  @Override
  public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
    super.preActionChecks();

    if (!WiFiHelper.hasWifiFeature()) {
      Bonsai.i(tag, "preActionChecks failed - device does not support wifi");
      throw new NotSupportedActionException(AtomicActivityError.WIFI_MODULE_NOT_AVAILABLE);
    }
  }

  @Override
  public void parseInputValues() throws ParsingActionInputException {
    actionInputs = new SetWiFiInputs(inputValues);
  }

  @Override
  protected void executeCodeBeforeWait() throws Exception {
    Bonsai.d(tag, "in executeCodeBeforeWait()");

    // Taken together, the two clauses test whether the current state equals the requested one.
    if ((actionInputs.enabled && WiFiHelper.isWifiEnabled())
            || (!actionInputs.enabled && !WiFiHelper.isWifiEnabled())) {
      Bonsai.d(tag, "wifi state is already as requested. returning IS_ACTION_SUCCESS=true");
      // requestedStateReached carries success, not the radio state, so it is also true when wifi
      // was requested off and is off.
      results.requestedStateReached = true;
      submitResults(results);
    } else {
      if (actionInputs.enabled) {
        Bonsai.d(tag, "need to enable wifi");
        WiFiHelper.enableWifi();
      } else {
        Bonsai.d(tag, "need to disable wifi");
        WiFiHelper.disableWifi();
      }

      // Registered only after the switch request; from here the outcome comes from the receiver
      // callbacks or from onTimeOut.
      registerWifiReceiver(wifiStateReceiver);
    }
  }

  @Override
  protected void onTimeOut() {
    Bonsai.d(tag, "in onTimeOut()");
    finish();
  }

  @Override
  protected void cancel() {
    // Only unregisters and submits nothing. If the immediate path was taken, no receiver is
    // registered and unregisterWifiReceiver just logs the exception.
    unregisterWifiReceiver(wifiStateReceiver);
  }

  @Override
  protected Long getTimeEstimation() {
    // The long literals make the product 20000 a long, which autoboxes to the Long return type; an
    // int product would not compile here.
    return 20l * 1000l;
  }

  /**
   * Reads actionInputs.enabled at each callback, while the enabling and disabling states only log
   * and keep waiting.
   */
  private WiFiHelper.OnWifiStateChangedReceiver wifiStateReceiver = new WiFiHelper.OnWifiStateChangedReceiver() {
    @Override
    public void onWifiEnabling() {
      Bonsai.d(tag, "in onEnablingWifi()");
    }

    @Override
    public void onWifiDisabling() {
      Bonsai.d(tag, "in onDisablingWifi()");
    }

    @Override
    public void onWifiEnabled() {
      Bonsai.d(tag, "in onWifiEnabled()");

      if (actionInputs.enabled) {
        results.requestedStateReached = true;
        finish();
      } else {
        Bonsai.d(tag, "in receiver, still waiting for wanted result.");
      }
    }

    @Override
    public void onWifiDisabled() {
      Bonsai.d(tag, "in onWifiDisabled()");

      if (!actionInputs.enabled) {
        results.requestedStateReached = true;
        finish();
      } else {
        Bonsai.d(tag, "in receiver, still waiting for wanted result.");
      }
    }

    @Override
    public void onUnknownWifiState() {
      Bonsai.d(tag, "in onWifiDisabled()");
      // An unknown state ends the wait with false instead of waiting for the timeout.
      results.requestedStateReached = false;
      finish();
    }
  };

  private synchronized void registerWifiReceiver(WiFiHelper.OnWifiStateChangedReceiver receiver) {
    Bonsai.d(tag, "registering receiver for WIFI_STATE_CHANGED_ACTION");
    IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
    // No handler is passed, so the receiver's callbacks run on the app's main thread.
    DiagnosticsSDK.getContext().registerReceiver(receiver, filter);
  }

  private void unregisterWifiReceiver(BroadcastReceiver receiver) {
    try {
      DiagnosticsSDK.getContext().unregisterReceiver(receiver);
    } catch (IllegalArgumentException e) {
      Bonsai.e(tag, "error", e);
    }
  }

  private void finish() {
    // Unregistering first stops further broadcasts from reaching the receiver before the results
    // go out.
    unregisterWifiReceiver(wifiStateReceiver);
    submitResults(results);
  }
}
