/*
 * Opens the system input method picker and reports which keyboard ends up as the default. On first
 * window focus it shows the picker and starts watching the DEFAULT_INPUT_METHOD secure setting. A
 * change ends the action at once with the new package; focus returning without a change ends it
 * after 500 ms; the base class timeout ends it with timedOut set. Each of these endings goes
 * through stopTimer, which cleans up, fills in the current default if nothing was recorded, posts
 * the SetKeypadResults on the default EventBus and finishes the activity.
 */
package com.fendevex.diagnostics.sdk.activities.action.keyboard;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolderScheduled;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.SetKeypadResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.utils.InputMethodUtils;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class SetKeypadActionActivityHolder extends BaseActivityActionUIHolderScheduled {

    private final String logTag = "SetKeypadActionActivityHolder";
    private InputMethodManager inputMethodManager;
    private SetKeypadResults result;
    private final int initialState = 0; //the input method picker has not been shown yet
    private final int pickerState = 1; //the picker was shown; waiting for a change of the default input method or for the focus to return
    /**
     * Moves only from initialState to pickerState, so the picker is shown at most once per
     * activity instance.
     */
    private int focusState;
    private Timer detectTimer = null;
    private Handler handler;
    /**
     * Latest focus value; stopTimer reads it to decide whether the picker may still be in front.
     */
    private boolean hasWindowFocus;
    private ActionInputsWithTimeout inputs;
    private ContentObserver inputMethodObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = new SetKeypadResults();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the service the picker cannot be shown, so the action ends straight away with a
        // general error.
        if(inputMethodManager == null) {
            result.hasErrorOccurred = true;
            result.errorType = AtomicActivityError.GENERAL_ERROR;
            stopTimer();
        }
        focusState = initialState;
        handler = new Handler();
    }

    @Override
    public void readIntentInputs(Intent intent) {
        if(intent != null) {
            inputs = intent.getParcelableExtra("ActionInputsWithTimeout");
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasWindowFocus = hasWindowFocus; 
        if(hasWindowFocus && focusState == initialState){
            showInputMethodPickerAndObserve();    
        } else if (hasWindowFocus && focusState == pickerState) {
            waitForInputMethodChange(); //focus came back after the picker; finish shortly unless a change is detected first
        }
    }
    
    private void waitForInputMethodChange() {
        Bonsai.d(logTag, "waitToDetectNoChange");
        detectTimer = new Timer();
        // This task runs on the Timer's own thread, while the ContentObserver path calls stopTimer
        // on the handler's thread instead.
        detectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                stopTimer();
            }
        }, 500);
    }
    
    @Override
    public long getDelay() {
        return inputs.timeout;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pending 500 ms finish is dropped on pause; if focus returns again in pickerState,
        // onWindowFocusChanged schedules a new one.
        cancelDetectTimer();
    }

    @Override
    public void onTimerTick() {
        // Timeout from the base class schedule, which uses inputs.timeout from getDelay.
        result.timedOut = true;
        stopTimer();
    }
    
    @Override
    public void stopTimer() {
        super.stopTimer();
        cancelDetectTimer();
        // An observer that saw no change is still registered, and holds this activity.
        if (inputMethodObserver != null) {
            getContentResolver().unregisterContentObserver(inputMethodObserver);
        }
        if(!hasWindowFocus){
            //close the picker if it is still showing
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        // When no change was seen, the result still names a keyboard: the default that is current
        // now, e.g. after the user dismisses the picker without choosing.
        if(TextUtils.isEmpty(result.keypadSelection) ) {
            result.keypadSelection = InputMethodUtils.getDefaultInputMethodPackage(inputMethodManager);
        }
        EventBus.getDefault().post(result);
        finish();
    }
    
    private void cancelDetectTimer() {
        if(detectTimer != null) {
            detectTimer.cancel();
            detectTimer = null;
        }
    }

    @Override
    public Class<? extends ActionResults> getResultClass() {
        return SetKeypadResults.class;
    }

    private void showInputMethodPickerAndObserve() {
        Bonsai.d(logTag, "showInputMethodPicker");
        inputMethodManager.showInputMethodPicker();
        focusState = pickerState;
        // Watches the default input method setting until stopTimer unregisters it at the end, after
        // the first change or otherwise. Its callbacks run on this activity's handler.
        inputMethodObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);       
                String newInputMethod = InputMethodUtils.getDefaultInputMethodPackage(inputMethodManager);
                Bonsai.d(logTag, "default input method changed, new value: " + newInputMethod);
                // Records the new default before stopTimer, so the fallback there is skipped.
                result.keypadSelection = newInputMethod;
                stopTimer();
            }
        };
        // notifyForDescendants is false, so only this exact setting's URI triggers onChange.
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD), false, inputMethodObserver);
    }
}
