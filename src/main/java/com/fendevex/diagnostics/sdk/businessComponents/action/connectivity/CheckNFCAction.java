/*
 * Runs an NFC read check on its own screen and submits the NfcStatusResults that arrives on the
 * default EventBus. Support is checked in two stages: preActionChecks rejects OS levels below
 * GINGERBREAD_MR1, and initializeAction rejects devices with no default NFC adapter before
 * subscribing to the bus. getIntentPayload passes the parsed CheckNFCInputs to the
 * CheckNFCActionActivityHolder screen, and onFinishAction unsubscribes.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.activities.action.connectivity.CheckNFCActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class CheckNFCAction extends ActionUI<CheckNFCInputs,NfcStatusResults>  {

	private final String tag = "CheckNFCAction";

	// region PreAction checks

	@Override
	public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {

		super.preActionChecks();
		// GINGERBREAD_MR1 is API level 10, the first level with
		// NfcAdapter.getDefaultAdapter(Context), which initializeAction calls later.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
			Bonsai.i(tag, "device api level < 10, default NFC adapter not supported");
			throw new NotSupportedActionException(AtomicActivityError.NOT_SUPPORTED_FOR_OS);
		}
	}

	// endregion

	@Override
	public void parseInputValues() throws ParsingActionInputException {
		actionInputs = new CheckNFCInputs(inputValues);
	}

	@Override
    protected void initializeAction() throws Exception {
		super.initializeAction();
		// A null adapter means the device has no NFC hardware; the throw happens before EventBus
		// registration, so nothing is subscribed in this case.
		if (NfcAdapter.getDefaultAdapter(DiagnosticsSDK.getContext()) == null) {
			Bonsai.i(tag, "device does not support NFC");
			throw new NotSupportedActionException(AtomicActivityError.NFC_MODULE_NOT_AVAILABLE);
		}
		EventBus.getDefault().register(this);
	}

	@Override
    public Class<? extends FragmentActivity> getScreen() {
        return CheckNFCActionActivityHolder.class;
    }

	@Override
    public void onFinishAction (){
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onEvent(NfcStatusResults results) {
		Bonsai.d(tag, "results: " + results.readSuccessful);
		// Results are passed on unchanged; readSuccessful is only logged.
		submitResults(results);
	}

	@Override
	public Intent getIntentPayload(){
		Intent intent = new Intent();
		// Whatever reads this extra must use the same key string, or it will not find the inputs.
		intent.putExtra("CheckNFCInputs", actionInputs);
		return intent;
	}

	@Override
	protected void cancelAction() {

	}
}
