/*
 * Switches mobile data on or off and reports success once the data state matches the request.
 * executeCodeBeforeWait compares the current state with actionInputs.enabled and succeeds at once
 * when they agree. Otherwise it calls a hidden ConnectivityManager method by reflection and starts
 * a Timer that checks the state every pollIntervalMs. The poll task, onTimeOut and cancel can run
 * on different threads, so finish and cancel share the object's lock and the finished flag. This
 * lets the result be submitted at most once and stops the timer either way.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Enable\disable Mobile Data, then poll until the data state matches the request.
 */
public class SetMobileDataAction extends ActionNotify<SetMobileDataInputs, SetMobileDataResults> {

  private final String tag = "SetMobileDataAction";
  /**
   * success starts false, so a timeout before the state matches submits false.
   */
  private SetMobileDataResults result;
  private Timer pollTimer;
  /**
   * Set by finish or by cancel; once it is true, later finish calls return without submitting.
   */
  private boolean finished;
  /**
   * Milliseconds between state checks; the first check runs with no delay.
   */
  private long pollIntervalMs = 500;

  public SetMobileDataAction() {
    result = new SetMobileDataResults();
  }

  @Override
  public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
    super.preActionChecks();

    if(!NetworkInfoHelper.isTelephonySupported()){
        Bonsai.i(tag, "preActionChecks failed - device does not support radio");
        throw new NotSupportedActionException(AtomicActivityError.MOBILE_RADIO_MODULE_NOT_AVAILABLE);
    }
  }

  @Override
    public void parseInputValues () throws ParsingActionInputException {
    actionInputs = new SetMobileDataInputs(inputValues);
  }

    @Override
    protected void executeCodeBeforeWait() throws Exception {
        if (NetworkInfoHelper.isDataAvailable() != actionInputs.enabled) {
            setMobileDataState(DiagnosticsSDK.getContext(), actionInputs.enabled);
        } else {
            result.success = true;
            finish();
        }
    }

    @Override
    protected void onTimeOut () {
        finish();
  }

  @Override
  protected void cancel () {
      // Marks the action finished without submitting, so a poll or timeout that comes later does
      // nothing.
      synchronized (this) {
          finished = true;
          stopPollTimer();
      }
    }

    private synchronized void finish() {
        if (finished) {
            return;
        }
        finished = true;
        stopPollTimer();
        submitResults(result);
    }

//region mobile data state polling

    private void stopPollTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

  /**
   * Toggles mobile data through the hidden ConnectivityManager.setMobileDataEnabled method,
   * then starts polling for the requested state.
   */
  private synchronized void setMobileDataState(Context context, final boolean enabled) {
      try {
          final ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
          // When the runtime object is a subclass, its simple name differs and the lookup moves to
          // the superclass, because getDeclaredMethod finds only methods declared on that exact
          // class.
          Class conmanClass = Class.forName(conman.getClass().getName());
          Class classToInvoke = null;
          if (conmanClass != null && "ConnectivityManager".equals(conmanClass.getSimpleName())) {
              classToInvoke = conmanClass;
          } else {
              classToInvoke = conmanClass.getSuperclass();
          }
          Method m = classToInvoke.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
          m.setAccessible(true); // Make the method callable
          m.invoke(conman, enabled); // change the setting
      } catch (Exception e) {
          Bonsai.e(tag, "error", e);
      }

    // Polls for actionInputs.enabled, the same value executeCodeBeforeWait passed in as enabled.
    startPolling(actionInputs.enabled);
  }

  private void startPolling(final boolean expectedMobileDataStateEnabled) {
      Bonsai.d(tag, "in startPollingMobileDataState()");
      TimerTask pollTimerTask = new TimerTask() {
            @Override
            public void run() {
                boolean mobileDataAvailable = NetworkInfoHelper.isDataAvailable();
                if (mobileDataAvailable == expectedMobileDataStateEnabled) {
                    Bonsai.d(tag, "mobile data state is as required, stopping polling");
                    result.success = true;
                    // finish cancels the timer from the timer's own thread; Timer allows this, and
                    // the current run completes with no further runs scheduled.
                    finish();
                }
            }
        };

        pollTimer = new Timer();
        pollTimer.scheduleAtFixedRate(pollTimerTask, 0, pollIntervalMs);
    }

//endregion

}
