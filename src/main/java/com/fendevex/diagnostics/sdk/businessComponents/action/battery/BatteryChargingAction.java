package com.fendevex.diagnostics.sdk.businessComponents.action.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.BatteryHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/**
 * Requires a connected charger and a non-full battery, then listens up to 5 s. charging ends true
 * only if the last broadcast on an AC/USB/wireless source had status CHARGING or FULL.
 */
public class BatteryChargingAction extends Action<Object,BatteryChargingResults> {

  private final String TAG = "BatteryChargingAction ";
  private final long timeoutMillis = 5000;

  /**
   * Updates the charging state on battery changes; releases the wait as soon as
   * the device is no longer plugged to a power source.
   */
  private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Bonsai.i(TAG, "Battery receiver onReceive");
      if (intent != null) {
        // -1 means no plug extra and is treated as unplugged.
        int pluggedSource = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        if (isPowerSourceCharging(pluggedSource)) {
          int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
          results.charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
              status == BatteryManager.BATTERY_STATUS_FULL;
        } else {
          results.charging = false;
          Bonsai.d(TAG, "battery not charging, marking test as failed.");
          // Unplugging ends the wait early. The finally block then calls unregister again, which
          // is a no-op because the field is already null.
          unregisterBatteryReceiver();
          if (latch != null) {
            latch.countDown();
          }
        }
      }
    }
  };
  private CountDownLatch latch = null;

  private BatteryChargingResults results = new BatteryChargingResults();

  @Override
  public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
    super.preActionChecks();

    // validating we have a charger connected
    if (!isChargerConnected(DiagnosticsSDK.getContext())) {
      Bonsai.i(TAG, "preActionChecks failed");
      throw new PreConditionActionException(AtomicActivityError.CHARGER_NOT_CONNECTED);
    }

    // validating that the battery is not already completely charged
    if (BatteryHelper.isBatteryFull()) {
      Bonsai.i(TAG, "preActionChecks failed");
      throw new PreConditionActionException(AtomicActivityError.BATTERY_FULLY_CHARGED);
    }
  }

  /**
   * Listens to battery changes for up to timeoutMillis and reports whether the device is charging
   *
   * @throws Exception Any exception will cause AtomicActivity to handle error
   */
  @Override
  protected void performAction() throws Exception {
    // Created before registering, because the receiver may count it down. ACTION_BATTERY_CHANGED
    // is sticky, so registration delivers the current state at once.
    latch = new CountDownLatch(1);

    DiagnosticsSDK.getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    //schedule timer to read battery state
    Timer timer = new Timer();
    // Fires once after 5000 ms. Counting down an already released latch does nothing.
    timer.schedule(
        new TimerTask() {
          public void run() {
            latch.countDown();
          }
        },
        timeoutMillis);

    try {
      // Released by unplug, timer or cancel, whichever comes first.
      latch.await();
    } catch (Exception ex) {
      // ignore
    } finally {
    timer.cancel();
    unregisterBatteryReceiver();
    }
    // results may have been written from the broadcast callback.
    actionResults = results;
  }

  /**
   * Invoked when action was canceled
   */
  @Override
  protected void onCancel() {
    // releasing any awaiting latches
    if (latch!=null) {
      latch.countDown();
    }
    // unregister receiver is done post-wait
  }

  private void unregisterBatteryReceiver() {
    try {
      if (batteryReceiver != null) {
        DiagnosticsSDK.getContext().unregisterReceiver(batteryReceiver);
        // Clearing the field makes repeated calls no-ops.
        batteryReceiver = null;
      }
    } catch (IllegalArgumentException e) {
      Bonsai.e(TAG, "unregisterReceiver()", e);
    }
  }

  private boolean isChargerConnected(Context context) {
    // check if plugged to a charger
    Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    // Stores the plug source in results as a side effect of the check.
    results.pluggedSource = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    return isPowerSourceCharging(results.pluggedSource);
  }

  private boolean isPowerSourceCharging(int powerSource) {
    return powerSource == BatteryManager.BATTERY_PLUGGED_AC ||
        powerSource == BatteryManager.BATTERY_PLUGGED_USB ||
        powerSource == BatteryManager.BATTERY_PLUGGED_WIRELESS;
  }
}
