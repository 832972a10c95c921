/*
 * Switches NFC through a screen. The checks refuse API levels below 10 and devices with no default
 * NFC adapter. The action then subscribes to the default EventBus and submits each SetNfcResults
 * posted there. getScreen names the activity, getIntentPayload carries actionInputs under the key
 * "SetNFCInputs", and onFinishAction ends the subscription.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.activities.action.connectivity.SetNFCActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class SetNfcAction extends ActionUI<SetNFCInputs, SetNfcResults> {
    private final String tag = "SetNFCAction";

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();

        // NfcAdapter.getDefaultAdapter(Context) is only used from API level 10.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            Bonsai.d(tag, "device api level < 10, default NFC adapter not supported");
            throw new NotSupportedActionException(AtomicActivityError.NOT_SUPPORTED_FOR_OS);
        }
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new SetNFCInputs(inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();

        // This check throws before the EventBus registration, so an unsupported device leaves no
        // subscription behind.
        if (NfcAdapter.getDefaultAdapter(DiagnosticsSDK.getContext()) == null) {
            Bonsai.i(tag, "device does not support NFC");
            throw new NotSupportedActionException(AtomicActivityError.NFC_MODULE_NOT_AVAILABLE);
        }

        EventBus.getDefault().register(this);
    }

    @Override
    protected void cancelAction() {

    }

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return SetNFCActionActivityHolder.class;
    }

    @Override
    public void onFinishAction() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(SetNfcResults results) {
        Bonsai.d(tag, "results: " + results.success);
        // Submitted as received, so results.success alone decides whether the output reads "true"
        // or "false".
        submitResults(results);
    }

    @Override
    public Intent getIntentPayload() {
        Intent payload = new Intent();
        payload.putExtra("SetNFCInputs", actionInputs);
        return payload;
    }
}
