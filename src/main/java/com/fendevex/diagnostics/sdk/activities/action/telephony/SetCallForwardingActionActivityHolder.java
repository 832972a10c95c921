/*
 * Dials a call-forwarding code and waits for the network to report the forwarding indicator.
 * onCreate sends the code through ACTION_CALL for a result. onActivityResult then registers a
 * PhoneStateListener for forwarding-indicator changes. An indicator of false marks success and
 * ends through stopTimer. Otherwise the timer tick after getDelay calls stopTimer, which stops
 * listening, posts the results on EventBus and finishes the activity, once only thanks to the
 * finished flag.
 */
package com.fendevex.diagnostics.sdk.activities.action.telephony;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolderScheduled;
import com.fendevex.diagnostics.sdk.businessComponents.action.telephony.SetCallForwardingInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.telephony.SetCallForwardingResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class SetCallForwardingActionActivityHolder extends BaseActivityActionUIHolderScheduled {

    private final String tag = "SetCallForwardingActionActivityHolder";
    private SetCallForwardingInputs inputs;
    private SetCallForwardingResults results = new SetCallForwardingResults();
    private volatile boolean finished = false;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Intent intent = new Intent(Intent.ACTION_CALL);
        // inputs is read here, so readIntentInputs must already have run; the code goes in as the
        // scheme-specific part with "#" passed as the URI fragment.
        intent.setData(Uri.fromParts("tel",inputs.code,"#"));
        // Request code 999 is not checked in onActivityResult, which reacts to any returned
        // result.
        startActivityForResult(intent,999);
    }

    @Override
    public void readIntentInputs(Intent intent) {
        if (intent != null) {
            inputs = intent.getParcelableExtra("SetCallForwardingInputs");
        }
    }

    @Override
    public Class<? extends ActionResults> getResultClass() {
        return SetCallForwardingResults.class;
    }

    @Override
    public long getDelay() {
        return this.inputs.timeout;
    }

    @Override
    public void onTimerTick() {
        stopTimer();
    }

    @Override
    public void stopTimer() {
        super.stopTimer();
        if (!finished) {
            finished = true;
            if (phoneStateListener != null) {
                // LISTEN_NONE detaches the listener so no callback can call stopTimer after the
                // activity has finished.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            EventBus.getDefault().post(this.results);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bonsai.d(tag,"onActivityResult: " + requestCode + " " + resultCode);
        // The listener is created only after the dialer returns, whatever the resultCode, so
        // indicator changes from before that are not seen.
        phoneStateListener = createListener();
        telephonyManager.listen(phoneStateListener,  PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR);
    }

    private PhoneStateListener createListener() {
        return new PhoneStateListener() {
            @Override
            public void onCallForwardingIndicatorChanged(boolean cfi) {
                Bonsai.d(tag,"onCallForwardingIndicatorChanged:" + cfi);
                // Success is the absence of forwarding: cfi false gives succeeded true and stops
                // at once, while cfi true sets succeeded false and waits for a later change or the
                // timeout.
                results.succeeded = !cfi;
                if (results.succeeded) {
                    stopTimer();
                }
            }
        };
    }
}
