/*
 * Hands the GPS on or off request to the screen SetGPSActionActivityHolder and waits for a
 * SetGPSResults event on the default EventBus. The inputs travel inside the intent built by
 * getIntentPayload, and onEvent submits whatever result arrives. Registration happens in
 * initializeAction and ends in onFinishAction, so results are received only between those two
 * calls.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.activities.action.connectivity.SetGPSActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.LocationUtils;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class SetGPSAction extends ActionUI<SetGPSInputs, SetGPSResults> {

    private final String actionName = "SetGPSAction";

    public SetGPSAction() {
    }

    @Override
    public void preActionChecks()
            throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();

        // A device without the GPS feature fails here with GPS_MODULE_NOT_AVAILABLE, after the
        // base class checks pass.
        if (!LocationUtils.hasGpsFeature(DiagnosticsSDK.getContext())) {
            Bonsai.i("SetGPSAction", "preActionChecks failed - device does not support gps");

            throw new NotSupportedActionException(AtomicActivityError.GPS_MODULE_NOT_AVAILABLE);
        }
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new SetGPSInputs(inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {

        super.initializeAction();
        // EventBus calls onEvent only while this object is registered, so a SetGPSResults posted
        // before this line would not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return SetGPSActionActivityHolder.class;
    }

    @Override
    public void onFinishAction() {
        Bonsai.d("SetGPSAction", "in onFinishAction");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(SetGPSResults results) {
        Bonsai.d("SetGPSAction", "result=" + results.enabled);

        submitResults(results);
    }

    @Override
    public Intent getIntentPayload() {
        Intent payload = new Intent();
        // The inputs are stored under the extra key "SetGPSInputs", and any reader of this intent
        // has to use that same key.
        payload.putExtra("SetGPSInputs", actionInputs);
        return payload;
    }

    @Override
    protected void cancelAction() {
        Bonsai.d("SetGPSAction", "cancelAction");
    }

}
