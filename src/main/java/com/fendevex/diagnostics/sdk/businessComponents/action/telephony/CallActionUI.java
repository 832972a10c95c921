package com.fendevex.diagnostics.sdk.businessComponents.action.telephony;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.ServiceState;

import com.fendevex.diagnostics.sdk.activities.action.telephony.CallActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.SettingsHelper;
import com.fendevex.diagnostics.sdk.utils.PhoneStateHelper;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

/**
 * Call action driven by a UI screen. It checks that the radio can place a call and hands the
 * inputs to the call screen. It completes when a CallActionResults event arrives on the EventBus.
 */
public class CallActionUI extends ActionUI<CallActionInputs, CallActionResults> {

    // ======================================================================
    //      Properties
    // ======================================================================

    private final String logTag = "CallAction";

    private CallActionResults results;

    // ======================================================================
    //      Ctors
    // ======================================================================

    public CallActionUI() {
        results = new CallActionResults();
    }

    // ======================================================================
    //      Property getters
    // ======================================================================

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return CallActionActivityHolder.class;
    }

    // ======================================================================
    //      Overrides
    // ======================================================================

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();

        // Checked before the service state so that airplane mode is reported as its own error
        // rather than as no service.
        if (SettingsHelper.isAirplaneModeOn()) {
            Bonsai.i(logTag, "preActionChecks failed - device in airplane mode");
            throw new PreConditionActionException(AtomicActivityError.AIR_PLANE_MODE);
        }

        // Prepare a looper for the current thread before querying the phone state
        if (Looper.myLooper() == null) Looper.prepare();

        // The pool thread keeps its Looper from an earlier run, so it is prepared only once. Only
        // STATE_IN_SERVICE passes; emergency-only, out-of-service and powered-off states all fail.
        ServiceState serviceState = PhoneStateHelper.getInstance().getServiceState();
        if (serviceState.getState() != ServiceState.STATE_IN_SERVICE) {
            Bonsai.i(logTag, "preActionChecks failed - device in out of service");
            throw new PreConditionActionException(AtomicActivityError.PHONE_NOT_IN_SERVICE);
        }
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new CallActionInputs(inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();

        // Registering lets onEvent receive the result. It is undone in onFinishAction, and
        // EventBus throws if the same instance is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFinishAction() {
        Bonsai.d(logTag, "onFinishAction");

        // finished - remove listener
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handle the call result when it's ready
     * @param callResults The call result
     */
    @Override
    public void onEvent(CallActionResults callResults) {
        Bonsai.d(logTag, "result=" + callResults.callResult);
        // The posted object is submitted as is, and its callResult becomes output 8101.
        submitResults(callResults);
    }

    @Override
    public Intent getIntentPayload() {
        Intent intent = new Intent();
        // The inputs go in as a Parcelable extra under this key, and whoever reads the intent must
        // use the same key.
        intent.putExtra("CallActionInputs", actionInputs);

        return intent;
    }

    @Override
    protected void cancelAction() {
        Bonsai.d(logTag, "cancelAction");
    }

    @Override
    protected Long getTimeEstimation() {
        // 10 seconds
        return 10000L;
    }
}
