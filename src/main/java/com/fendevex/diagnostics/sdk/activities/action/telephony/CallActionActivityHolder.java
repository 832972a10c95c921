/*
 * Places a test call to the number in the inputs and reports whether the call went off-hook.
 * startCall registers CallStateReceiver for phone-state broadcasts and then launches ACTION_CALL,
 * preferring a com.android dialer. When the receiver sees OFFHOOK, or when the scheduled timer
 * ticks after getDelay, the call is ended. stopTimer then posts the CallActionResults on EventBus
 * and finishes the activity, with the finished flag letting only the first caller do so. startCall
 * and getDelay both read inputs, so readIntentInputs must have filled it first.
 */
package com.fendevex.diagnostics.sdk.activities.action.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolderScheduled;
import com.fendevex.diagnostics.sdk.businessComponents.action.telephony.CallActionInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.telephony.CallActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;

public class CallActionActivityHolder extends BaseActivityActionUIHolderScheduled {
    /**
     * These three package-private fields are shared with CallTestDialogRunnable, which reads and
     * writes them to drive its countdown dialog.
     */
    int secondsLeft;
    TextView messageView;
    Timer countdownTimer;

    private final String tag = "CallActionActivityHolder";
    private CallActionInputs inputs;
    private CallStateReceiver callStateReceiver;
    private CallActionResults results = new CallActionResults();
    /**
     * Both the receiver and the timer tick can reach stopTimer; a caller that finds this set skips
     * posting and finishing.
     */
    private volatile boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startCall();
    }

    @Override
    public void readIntentInputs(Intent intent) {
        if (intent != null) {
            inputs = intent.getParcelableExtra("CallActionInputs");
        }
    }

    @Override
    public Class<? extends ActionResults> getResultClass() {
        return CallActionResults.class;
    }

    @Override
    public long getDelay() {
        return this.inputs.timeout;
    }

    @Override
    public void onTimerTick() {
        // The receiver is unregistered before hanging up, so the call teardown is no longer
        // observed; results.callResult keeps its initial value on this timeout path.
        if (callStateReceiver != null)
            unregisterReceiver(callStateReceiver);
        endCall();
        stopTimer();
    }

    @Override
    public void stopTimer() {
        super.stopTimer();
        if (!finished) {
            finished = true;
            EventBus.getDefault().post(this.results);
            finish();
        }
    }

    final void startCall() {
        callStateReceiver = new CallStateReceiver();
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Registered before the call starts so the off-hook broadcast caused by dialing is not
        // missed.
        registerReceiver(callStateReceiver, filter);

        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", inputs.number, null));
            preferStockDialer(intent);
            startActivity(intent);
        } catch (Exception e) {
            Bonsai.i(tag, "start call test, can not start intent with filter. start default intent. ", e);
            startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", inputs.number, null)));
        }
    }

    private void preferStockDialer(final Intent callIntent) {
        // Flags 0 lists every activity that can handle the call intent; with one match or none,
        // the intent is left unchanged.
        final List<ResolveInfo> activities = getPackageManager().queryIntentActivities(callIntent, 0);
        // When several activities handle the call, prefer the stock Android one.
        if (activities.size() > 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Takes the first handler whose package starts with com.android; if none matches,
                // no package is set.
                for (final ResolveInfo resolveInfo : activities) {
                    final String packageName = resolveInfo.activityInfo.packageName;
                    if (packageName.startsWith("com.android")) {
                        callIntent.setPackage(packageName);
                        break;
                    }
                }
            } else {
                // Below Lollipop the package is fixed to com.android.phone without checking that
                // it is among the handlers.
                callIntent.setPackage("com.android.phone");
            }
        }
    }

    /**
     * Hangs up through reflection: it calls TelephonyManager's hidden getITelephony and then
     * endCall on the returned object. Any exception along the way falls through to the catch.
     */
    private void endCall() {
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName(TelephonyManager.class.getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyService = m.invoke(tm); // Get the internal ITelephony object
            c = telephonyService.getClass(); // Get its class
            m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method
            m.invoke(telephonyService); // Invoke it

        } catch (Exception e) {
            Bonsai.i(tag, "hangUpCall() endCall not accessible..  ", e);

            // fall back to broadcasting a headset hook key release
            Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
            // The key event is built with ACTION_UP and KEYCODE_HEADSETHOOK and sent as an ordered
            // broadcast without a receiver permission.
            buttonDown.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            sendOrderedBroadcast(buttonDown, null);
        }
    }

    private class CallStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // OFFHOOK means the dialed call became active, which counts as success: stop
            // listening, hang up, set callResult and finish through stopTimer.
            if (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                unregisterReceiver(callStateReceiver);
                endCall();
                results.callResult = true;
                stopTimer();
            }
        }
    }
}
