/*
 * Screen-based action that opens SetKeypadActionActivityHolder with the shared timeout inputs. It
 * waits on the default EventBus for a SetKeypadResults and submits it as the result. It registers
 * for events in initializeAction and unregisters in onFinishAction, so the two must stay paired.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.keyboard;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.keyboard.SetKeypadActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class SetKeypadAction extends ActionUI<ActionInputsWithTimeout, SetKeypadResults> {
	private final String TAG = "SetKeypadAction";

	@Override
	public Class<? extends FragmentActivity> getScreen() {
		return SetKeypadActionActivityHolder.class;
	}

	@Override
	public void parseInputValues() throws ParsingActionInputException {
		// Only the shared timeout inputs are parsed; this action reads no input of its own.
		actionInputs = new ActionInputsWithTimeout(inputValues);
	}

	@Override
	protected void initializeAction() throws Exception {
		super.initializeAction();

		EventBus.getDefault().register(this);
	}

	@Override
	public void onFinishAction() {
		Bonsai.d(TAG, "in onFinishAction");
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void cancelAction() {
		Bonsai.d(TAG, "cancelAction");
	}

	@Override
	public void onEvent(SetKeypadResults result) {
		Bonsai.d(TAG, "result=");
		submitResults(result);
	}

	@Override
	public Intent getIntentPayload() {
		Intent intent = new Intent();
		intent.putExtra("ActionInputsWithTimeout", actionInputs);
		return intent;
	}

}
