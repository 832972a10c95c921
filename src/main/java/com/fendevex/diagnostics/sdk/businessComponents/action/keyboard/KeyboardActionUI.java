/*
 * Runs a screen-based keyboard action. It parses KeyboardInputs, rejects a single key code the
 * device does not support, and opens KeyboardActionActivityHolder with the inputs as an extra. It
 * then waits on the default EventBus for a KeyboardResultNode and submits it as the result.
 * Registration in initializeAction and unregistration in onFinishAction must stay paired.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.keyboard;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.keyboard.KeyboardActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.utils.KeyboardHelper;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

import java.util.regex.PatternSyntaxException;

public class KeyboardActionUI extends ActionUI<KeyboardInputs, KeyboardResultNode> {
	private final String TAG = "KeyboardAction";

	@Override
	public Class<? extends FragmentActivity> getScreen() {
		return KeyboardActionActivityHolder.class;
	}

	@Override
	public void parseInputValues() throws ParsingActionInputException {
		actionInputs = new KeyboardInputs(inputValues);
	}

	@Override
	protected void initializeAction() throws Exception {
		super.initializeAction();

		// Only a single key code is checked up front, and a semicolon list is passed on unchecked;
		// the single value is an integer because KeyboardInputs.parse required one.
		if(!actionInputs.multipleKeys)
			if(!KeyboardHelper.isKeySupported(Integer.parseInt(actionInputs.keyCodes))) {
				Bonsai.i(TAG, "parseInputValues()- key code not supported on device.");
				// Thrown before registering, so a rejected key leaves nothing registered on the
				// bus.
				throw new NotSupportedActionException();
			}

		EventBus.getDefault().register(this);
	}

	@Override
	public void onFinishAction() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void cancelAction() {
		
	}

	@Override
	public void onEvent(KeyboardResultNode result) {
		Bonsai.d(TAG, "results:" + result.complete);
		submitResults(result);
		
	}

	@Override
	public Intent getIntentPayload() {
		Intent intent = new Intent();
		intent.putExtra("KeyboardInputs", actionInputs);
		return intent;
	}

	@Override
	protected Long getTimeEstimation() {
		// 30 seconds per key: "4;24;" splits into two codes, because split drops the trailing
		// empty piece, giving 60000 ms.
		Long time = 30000L;

		if(actionInputs.multipleKeys){
			try{
				String [] keyCodes =  actionInputs.keyCodes.split(";");
				time = time * keyCodes.length;
			}catch (PatternSyntaxException e){
                Bonsai.e(TAG, "error",e);
            }

		}

		return time;
	}

}
