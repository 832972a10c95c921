package com.fendevex.diagnostics.sdk.businessComponents.action.telephony;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.ServiceState;

import com.fendevex.diagnostics.sdk.activities.action.telephony.SetCallForwardingActionActivityHolder;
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
 * Call-forwarding action driven by a UI screen. It hands the forwarding code to its screen and
 * completes when a SetCallForwardingResults event arrives on the EventBus.
 */
public class SetCallForwardingActionUI extends ActionUI<SetCallForwardingInputs, SetCallForwardingResults> {

    // ======================================================================
    //      Properties
    // ======================================================================

    private final String logTag = "SetCallForwardingAction";

    // ======================================================================
    //      Ctors
    // ======================================================================

    public SetCallForwardingActionUI() {}

    // ======================================================================
    //      Property getters
    // ======================================================================

    @Override
    protected String[] getPermissions() {
        // Phone-state access is requested up front because preActionChecks queries the service
        // state and the forwarding state.
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return SetCallForwardingActionActivityHolder.class;
    }

    // ======================================================================
    //      Overrides
    // ======================================================================

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();

        // Airplane mode is tested first so that it is reported as its own error instead of as
        // missing service.
        if (SettingsHelper.isAirplaneModeOn()) {
            Bonsai.i(logTag, "preActionChecks failed - device in airplane mode");
            throw new PreConditionActionException(AtomicActivityError.AIR_PLANE_MODE);
        }

        // Prepare a looper for the current thread before querying the phone state
        if (Looper.myLooper() == null) Looper.prepare();

        // The pool thread keeps its Looper from an earlier run, so it is prepared only once. Only
        // STATE_IN_SERVICE passes this check.
        ServiceState serviceState = PhoneStateHelper.getInstance().getServiceState();
        if (serviceState.getState() != ServiceState.STATE_IN_SERVICE) {
            Bonsai.i(logTag, "preActionChecks failed - device in out of service");
            throw new PreConditionActionException(AtomicActivityError.PHONE_NOT_IN_SERVICE);
        }

        // When forwarding is already off, a success result is submitted here. No exception is
        // thrown, so the checks still return normally.
        if (!PhoneStateHelper.getInstance().isCallForwardingActive()) {
            // call forwarding is not active - submit a successful result
            SetCallForwardingResults results = new SetCallForwardingResults();
            results.succeeded = true;

            submitResults(results);
        }
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new SetCallForwardingInputs(inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();

        // Paired with the unregister in onFinishAction. EventBus throws if the same instance is
        // registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFinishAction() {
        Bonsai.d(logTag, "onFinishAction");

        // finished - remove listener
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handle the call forwarding result when it's ready
     * @param results The call forwarding result
     */
    @Override
    public void onEvent(SetCallForwardingResults results) {
        Bonsai.d(logTag, "result=" + results.succeeded);
        // The succeeded flag of the posted object becomes output 11001.
        submitResults(results);
    }

    @Override
    public Intent getIntentPayload() {
        Intent intent = new Intent();
        // Passed as a Parcelable extra, and the reader must use this same key.
        intent.putExtra("SetCallForwardingInputs", actionInputs);

        return intent;
    }

    @Override
    protected void cancelAction() {
        Bonsai.d(logTag, "cancelAction");
    }

    @Override
    protected Long getTimeEstimation() {
        // 5 seconds
        return 5000L;
    }
}
