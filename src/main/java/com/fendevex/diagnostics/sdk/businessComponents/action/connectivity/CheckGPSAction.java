/*
 * Runs a GPS fix check on its own screen and submits whatever CheckGPSResults arrives on the
 * default EventBus. The action asks for fine-location permission, and preActionChecks rejects
 * devices without the GPS feature. getIntentPayload hands the parsed inputs to the
 * CheckGPSActionActivityHolder screen. initializeAction subscribes to the bus and onFinishAction
 * unsubscribes, so onEvent can only fire between those two calls.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.activities.action.connectivity.CheckGPSActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.LocationUtils;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class CheckGPSAction extends ActionUI<ActionInputsWithTimeout , CheckGPSResults>{

	private final String tag = "CheckGPSAction";

	@Override
	protected String[] getPermissions() {
		return new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
	}

	// region PreAction checks

	@Override
	public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {

		// The base checks run first, so their failures come before the GPS feature check.
		super.preActionChecks();
		if (!LocationUtils.hasGpsFeature(DiagnosticsSDK.getContext())) {
			Bonsai.i(tag,"preActionChecks failed - device does not support gps");
			throw new NotSupportedActionException(AtomicActivityError.GPS_MODULE_NOT_AVAILABLE);
		}
	}

	// endregion

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return CheckGPSActionActivityHolder.class;
    }

	@Override
	public void parseInputValues() throws ParsingActionInputException {
		actionInputs = new ActionInputsWithTimeout(inputValues);
	}

	// region Finish Action

    @Override
    protected void initializeAction () throws Exception {
        super.initializeAction();
        // Subscribing here lets onEvent receive CheckGPSResults posted on the default bus; without
        // it, no results reach submitResults.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFinishAction() {
        Bonsai.d(tag,"in onFinishAction");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(CheckGPSResults results) {
        Bonsai.d(tag, "result=" + results.fixSuccessful);
        // Results are passed on unchanged; fixSuccessful is only logged.
        submitResults(results);
    }

    // endregion

    // region UI

    @Override
    public Intent getIntentPayload(){
        Intent intent = new Intent();
        // Whatever reads this extra must use the same key string, or it will not find the inputs.
        intent.putExtra("ActionInputsWithTimeout", actionInputs);
        return intent;
    }

    // endregion

    @Override
    protected void cancelAction() {
        Bonsai.d(tag,"cancelAction");
    }
}
