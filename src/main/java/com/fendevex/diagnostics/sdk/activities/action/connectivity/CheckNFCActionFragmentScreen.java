/*
 * Runs an NFC read check as a fragment. On resume it takes the default NFC adapter and enables
 * foreground dispatch for NDEF messages of MIME type text/plain, routed through a pending intent
 * to CheckNFCActionActivityHolder. For each intent handed to onIntent, the first record of the
 * first NDEF message is decoded as an NFC text record and matched against inputs.packageNames.
 * Outcomes are written into the shared static NfcStatusResults and reported through the listener:
 * a timer tick via onRetry, back press via onFinished, and read completion or setup failure via
 * onActionResult followed by onDismissed.
 */
package com.fendevex.diagnostics.sdk.activities.action.connectivity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionFragment;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.activities.base.IntentCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.CheckNFCInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.NfcStatusResults;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.Arrays;

public class CheckNFCActionFragmentScreen extends BaseGenericActionFragment<NfcStatusResults> implements IntentCallback {
    private static final String tag = "CheckNFCActionFragmentScreen";

    /**
     * Puts results in the static field rather than the bundle, so it has to run before any
     * callback touches results. Inputs and params travel in the arguments bundle under their class
     * names, and onCreate reads inputs back from there.
     */
    public static CheckNFCActionFragmentScreen newInstance(BaseGenericActionParameters params,
                                                           CheckNFCInputs inputs, NfcStatusResults results) {
        CheckNFCActionFragmentScreen.results = results;
        CheckNFCActionFragmentScreen fragment = new CheckNFCActionFragmentScreen();

        Bundle bundle = new Bundle();
        bundle.putParcelable("CheckNFCInputs", inputs);
        bundle.putParcelable("BaseGenericActionParameters", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    private NfcAdapter nfcAdapter;

    private CheckNFCInputs inputs;

    private IntentFilter[] intentFilters;

    private final String mimeType = "text/plain";

    /**
     * Static so that newInstance can set it before an instance exists. Every instance shares this
     * one object, and each callback below changes it in place.
     */
    private static NfcStatusResults results;

    /**
     * Only intents with one of these actions are handled by onIntent; any other action is ignored
     * and does not finish the action.
     */
    private final ArrayList<String> actions = new ArrayList<>(Arrays.asList(NfcAdapter.ACTION_NDEF_DISCOVERED,
            NfcAdapter.ACTION_TAG_DISCOVERED));

    public CheckNFCActionFragmentScreen() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputs = getArguments().getParcelable("CheckNFCInputs");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bonsai.d(tag, "onCreateView");
        if (container == null) {
            Bonsai.d(tag, "container == null");
        }
        view = inflater.inflate(R.layout.celle__layout_generic_action_fragment, container, false);
        return view;
    }

    @Override
    public void onResume() {
        Bonsai.d(tag, "onResume");
        super.onResume();
        enableForegroundDispatchToActivity();
    }

    /**
     * Each failure path ends the action at once through finishAction without touching
     * readSuccessful: no hosting activity, no NFC adapter, a malformed MIME type, or an activity
     * that is not in the foreground.
     */
    private void enableForegroundDispatchToActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
            if (nfcAdapter == null) {
                Bonsai.d(tag, "NFC default adapter is null, stopping action");
                finishAction();
                return;
            }

            try {
                // Set as soon as an adapter exists, and it stays true even if the setup below
                // throws.
                results.enabled = true;

                // Setup an intent filter for all MIME based dispatches
                IntentFilter ndef = new IntentFilter(
                        NfcAdapter.ACTION_NDEF_DISCOVERED);
                ndef.addDataType(mimeType);
                intentFilters = new IntentFilter[]{ndef};
                // onResume runs on the main thread, so runOnUiThread executes the Runnable
                // immediately. That is why an IllegalStateException from enableForegroundDispatch
                // still reaches the catch below.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // SINGLE_TOP lets a holder activity already on top of the stack receive
                        // the tag intent instead of a new copy being started.
                        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, new Intent(getActivity(),
                                CheckNFCActionActivityHolder.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
                        nfcAdapter.enableForegroundDispatch(getActivity(), pendingIntent, intentFilters, null);
                    }
                });
            } catch (IntentFilter.MalformedMimeTypeException e) {
                Bonsai.e(tag, "enableForegroundDispatchToActivity()", e);
                finishAction();
            } catch (IllegalStateException e) {
                Bonsai.e(tag, "unable to enable foreground dispatch - activity not in foreground", e);
                finishAction();
            }
        } else {
            Bonsai.d(tag, "hosting activity is null, stopping action");
                finishAction();
        }
    }

    @Override
    public long getDelay() {
        return inputs.timeout;
    }

    /**
     * On timeout, timedOut is flagged and reported through onRetry rather than onDismissed.
     */
    @Override
    public void onTimerTick() {
        results.timedOut = true;
        listener.onRetry(0, results);
    }

    @Override
    public void onBackPressed() {
        results.hasUserCanceled = true;
        listener.onFinished(0, results);
    }

    /**
     * Common exit for reads and setup failures. Going through onActionResult makes
     * super.onActionResult run before listener.onDismissed.
     */
    private void finishAction() {
        Bonsai.i(tag, "finishAction()");
        onActionResult(results);
    }

    @Override
    public void onActionResult(NfcStatusResults results) {
        super.onActionResult(results);
        listener.onDismissed(0, results);
    }

    @Override
    public void onIntent(Intent intent) {
        Bonsai.i(tag, "onNewIntent()");
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (actions.contains(action)) {
                // Only the first record of the first message is examined. A match or a mismatch
                // both finish the action, and readSuccessful becomes true only when the decoded
                // text is in inputs.packageNames.
                NdefMessage[] messages = getNdefMessages(intent);
                if (messages != null) {
                    NdefMessage firstMessage = messages[0];
                    NdefRecord record = firstMessage.getRecords()[0];
                    byte[] payload = record.getPayload();

                    String text = decodePayload(payload);
                    Bonsai.d(tag, "extracted string from ndef msg = " + text);
                    if (inputs.packageNames.contains(text)) {
                        Bonsai.d(tag, "extracted string from ndef msg matches required text");
                        results.readSuccessful = true;
                    }
                    finishAction();
                } else {
                    Bonsai.d(tag, "NDEF messages are null or in unsupported format!");
                    finishAction();
                }
            }
        }
    }

    /**
     * Casts each parcelable in EXTRA_NDEF_MESSAGES to NdefMessage. It returns null when the extra
     * is absent, and onIntent treats that as an unsupported format.
     */
    private NdefMessage[] getNdefMessages(Intent intent) {
        Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        NdefMessage[] msgs = null;
        if (rawMsgs != null) {
            msgs = new NdefMessage[rawMsgs.length];
            for (int i = 0; i < rawMsgs.length; i++) {
                msgs[i] = (NdefMessage) rawMsgs[i];
            }
        }
        return msgs;
    }

    // Text record status byte: bit 7 selects UTF-16, the low 6 bits give the language code length
    private String decodePayload(byte[] payload) {
        if (payload == null) {
            return null;
        }
        try {
            // Example: for payload bytes 0x02 'e' 'n' 'h' 'i', bit 7 of the status byte is clear,
            // so the text is UTF-8, and the language code is 2 bytes long. The text then starts at
            // offset 3 with length 5-2-1=2, giving "hi". Any exception, such as the index error
            // from an empty payload, is logged and yields null.
            String textEncoding = (payload[0] & 128) == 0 ? "UTF-8" : "UTF-16";
            int languageCodeLength = payload[0] & 63;
            return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
        } catch (Exception e) {
            Bonsai.e(tag, "error extracting string from payload", e);
            return null;
        }

    }
}
