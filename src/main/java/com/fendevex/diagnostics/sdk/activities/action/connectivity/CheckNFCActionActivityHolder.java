/*
 * Runs an NFC check as a screen driven by a finite state machine: onCreate builds the state and
 * trigger table and fires start, and each state's entry operation either shows a fragment or fires
 * the next trigger. When NFC is off, the user may first see a prologue, then the adapter is asked
 * to enable and the activity waits for the change. onResume watches for that change with a
 * broadcast receiver on API 18 and above, or with a one-shot timer below it. The action fragment
 * reports back through the ResultCallback methods, which store the NfcStatusResults and drive the
 * machine to EXIT or CANCEL. Both end states post the shared statusResults on the default EventBus
 * and finish the activity.
 */
package com.fendevex.diagnostics.sdk.activities.action.connectivity;

import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.activities.base.IntentCallback;
import com.fendevex.diagnostics.sdk.activities.base.MessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.MessageWorkingFragment;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.CheckNFCInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.NfcStatusResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.fendevex.diagnostics.sdk.utils.ConnectivityHelper;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Besides the activity lifecycle, it listens to the working fragment's OK and cancel, and to the
 * result callbacks of the prologue and action fragments; each of these is turned into an FSM
 * trigger.
 */
public class CheckNFCActionActivityHolder extends
        BaseActivityActionUIHolder implements MessageWorkingFragment.CancelListener, MessageWorkingFragment.OkListener, ResultCallback {

    /**
     * Read from the "CheckNFCInputs" extra and handed unchanged to the action fragment; stays null
     * when no intent or no such extra was given.
     */
    private CheckNFCInputs inputs;

    /**
     * Created once in setUpStateMachine; every operation and callback below steers the test only
     * by firing triggers on it.
     */
    private FSM<NfcState, NfcTrigger> fsm;
    /**
     * Parameterised form of action_finished that carries an NfcStatusResults into the entry
     * operation of ANALYZE_ACTION.
     */
    private EventWithParameters1 actionFinishedEvent;
    /**
     * The amount of time in milliseconds given to the working fragment before it times out
     */
    private final long workingTimeout = 7 * 1000; // 7 seconds


    /**
     * Assigned in checkInitialStateOperation, the first operation to run; every later use depends
     * on that lookup having happened.
     */
    private NfcAdapter nfcAdapter;
    /**
     * Shared result object: passed to the prologue and action fragments, replaced by whatever each
     * fragment callback delivers, and posted on the EventBus at EXIT or CANCEL.
     */
    private NfcStatusResults statusResults = new NfcStatusResults();
    private final String logTag = "CheckNFCActionActivityHolder";
    /**
     * Set when enabling NFC was requested, so the next onResume, when the user comes back to the
     * activity, rechecks the adapter; it is cleared there and in every fragment callback.
     */
    private boolean awaitingNfcChange = false;
    /**
     * Set in performActionOperation and null before that state is entered.
     */
    private IntentCallback currentFragment = null;
    private ConnectivityHelper.OnNFCStateChangedObserver nfcStateObserver;
    /**
     * Delay of the one-shot fallback timer used below API 18: 5000 ms, shorter than the 7000 ms
     * working fragment timeout used from API 18 on.
     */
    private long timerDelay = 5 * 1000;
    private Timer timer = null;
    /**
     * Kept so onResume can tell, through isVisible, whether the wait screen is still showing after
     * the awaiting flag was cleared on an earlier resume.
     */
    private MessageWorkingFragment workingFragment = null;

    //whether the NFC state receiver is currently registered
    private boolean receiverRegistered = false;

    /**
     * ENTRY accepts only start, and EXIT and CANCEL permit no trigger, so the machine ends in one
     * of those two.
     */
    private enum NfcState {
        ENTRY,
        CHECK_INITIAL_STATE,
        PROLOGUE,
        ENABLE_NFC,
        WAIT_NFC_STATE_CHANGE,
        PERFORM_ACTION,
        ANALYZE_ACTION,
        CANCEL,
        EXIT
    }

    /**
     * Fired by the entry operations, the NFC receiver or timer, and the fragment callbacks;
     * canceled is permitted only from PROLOGUE, WAIT_NFC_STATE_CHANGE and PERFORM_ACTION.
     */
    private enum NfcTrigger {
        start,
        init_state_sufficient,
        init_state_not_sufficient,
        init_state_not_sufficient_skip_prologue,
        prologue_accept,
        prologue_deny,
        wait_for_nfc_state_change,
        nfc_disabled,
        nfc_enabled,
        action_finished,
        analyze_finished,
        canceled,
        end
    }

    @Override
    public void onFinished(int actionId, ActionResults result) {
        // Routed to the cancel handler: the fragment's results are stored and the canceled trigger
        // is fired, not action_finished.
        onFragmentCanceled(actionId, (NfcStatusResults) result);
    }

    @Override
    public void onRetry(int actionId, ActionResults result) {
        // Routed to the timeout handler, which, like the finished handler, fires action_finished
        // with the results.
        onFragmentTimeout(actionId, (NfcStatusResults) result);
    }

    @Override
    public void onDismissed(int actionId, ActionResults result) {
        // Routed to onFragmentFinished, so this callback leads through ANALYZE_ACTION to EXIT.
        onFragmentFinished(actionId, (NfcStatusResults) result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bonsai.d(logTag, "onCreate");
        setContentView(R.layout.celle__layout_frame_activity);
        // Building the machine also fires start, so the initial NFC check already runs during
        // onCreate.
        setUpStateMachine();
    }

    @Override
    public void readIntentInputs(Intent intent) {
        if (intent != null) {
            // A missing extra yields null here, leaving inputs unset.
            this.inputs = intent.getParcelableExtra("CheckNFCInputs");
        }
    }

    public void setUpStateMachine() {
        // The operations passed to onEntry are instance field initialisers, so they are already
        // assigned by the time onCreate calls this.
        final FSMConfiguration<NfcState, NfcTrigger> fsmConfiguration = new FSMConfiguration<>();
        fsmConfiguration.configure(NfcState.ENTRY)
                .permit(NfcTrigger.start, NfcState.CHECK_INITIAL_STATE);

        // Here the test branches: NFC already on goes straight to the action; NFC off goes to the
        // prologue or, when it is skipped, directly to enabling.
        fsmConfiguration.configure(NfcState.CHECK_INITIAL_STATE)
                .onEntry(checkInitialStateOperation)
                .permit(NfcTrigger.init_state_sufficient, NfcState.PERFORM_ACTION)
                .permit(NfcTrigger.init_state_not_sufficient, NfcState.PROLOGUE)
                .permit(NfcTrigger.init_state_not_sufficient_skip_prologue, NfcState.ENABLE_NFC);

        fsmConfiguration.configure(NfcState.PROLOGUE)
                .onEntry(prologueOperation)
                .permit(NfcTrigger.prologue_accept, NfcState.ENABLE_NFC)
                .permit(NfcTrigger.prologue_deny, NfcState.CANCEL)
                .permit(NfcTrigger.canceled, NfcState.CANCEL);

        fsmConfiguration.configure(NfcState.ENABLE_NFC)
                .onEntry(enableNfcOperation)
                .permit(NfcTrigger.wait_for_nfc_state_change, NfcState.WAIT_NFC_STATE_CHANGE);

        // Waiting ends when onResume, the state receiver or the timer reports nfc_enabled (run the
        // action) or nfc_disabled (cancel).
        fsmConfiguration.configure(NfcState.WAIT_NFC_STATE_CHANGE)
                .onEntry(waitNfcStateChangeOperation)
                .permit(NfcTrigger.nfc_disabled, NfcState.CANCEL)
                .permit(NfcTrigger.nfc_enabled, NfcState.PERFORM_ACTION)
                .permit(NfcTrigger.canceled, NfcState.CANCEL);

        fsmConfiguration.configure(NfcState.PERFORM_ACTION)
                .onEntry(performActionOperation)
                .permit(NfcTrigger.action_finished, NfcState.ANALYZE_ACTION)
                .permit(NfcTrigger.canceled, NfcState.CANCEL);

        // Must be created before ANALYZE_ACTION is configured, because onEntryFrom binds
        // analyzeActionOperation to this event and its NfcStatusResults argument.
        actionFinishedEvent = fsmConfiguration.setEventParameters(NfcTrigger.action_finished, NfcStatusResults.class);

        fsmConfiguration.configure(NfcState.ANALYZE_ACTION)
                .onEntryFrom(actionFinishedEvent, analyzeActionOperation, NfcStatusResults.class)
                .permit(NfcTrigger.analyze_finished, NfcState.EXIT);

        // EXIT and CANCEL only get an entry operation; no trigger is permitted out of either.
        fsmConfiguration.configure(NfcState.EXIT)
                .onEntry(exitOperation);

        fsmConfiguration.configure(NfcState.CANCEL)
                .onEntry(cancelOperation);

        fsm = new FSM<>(NfcState.ENTRY, fsmConfiguration);

        // Fired last, after the fsm field is assigned, because the entry operation of
        // CHECK_INITIAL_STATE calls fsm.fire on that field.
        fsm.fire(NfcTrigger.start);
    }

    @Override
    public Class<? extends ActionResults> getResultClass() {
        return NfcStatusResults.class;
    }

    private void unregisterNfcObserver(){
        Bonsai.d(logTag, "unregisterNfcObserver()");

        // The flag keeps repeated calls, from the observer and then from onPause or an end state,
        // from unregistering twice; the catch handles the IllegalArgumentException Android throws
        // for a receiver that is not registered.
        if(receiverRegistered) {
            try {
                unregisterReceiver(nfcStateObserver);
                receiverRegistered = false;
            } catch (IllegalArgumentException e) {
                //cannot unregister, only log it
                Bonsai.d(logTag, "cannot unregister receiver - already unregistered");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bonsai.d(logTag, "onResume()");
        // Rechecks only while a state change is expected: on the first resume through the flag set
        // by enableNfcOperation, which is cleared here, and on later resumes through the
        // still-visible working fragment.
        if (awaitingNfcChange || (workingFragment != null && workingFragment.isVisible())) {
            awaitingNfcChange = false;
            // If the user turned NFC on in the meantime, the wait ends at once without registering
            // anything.
            if (nfcAdapter.isEnabled()) {
                Bonsai.d(logTag, "nfc is enabled - continue with test");
                fsm.fire(NfcTrigger.nfc_enabled);
            } else {
                //for API >= 18 we use observer and intent, less than -> timer
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

                    // A new observer is created on each such resume; onPause unregisters the
                    // previous one before the next resume can register again.
                    nfcStateObserver = new ConnectivityHelper.OnNFCStateChangedObserver() {
                        @Override
                        public void onNfcStateChanged(int state) {
                            Bonsai.d(logTag, "OnNFCStateChanged(): state = " + state);
                            // STATE_TURNING_ON is ignored, so the receiver stays registered for
                            // the STATE_ON that follows; any other state, such as off or turning
                            // off, cancels the test.
                            if (state == NfcAdapter.STATE_ON) {
                                // Unregistered before firing, so no further adapter changes reach
                                // a machine that has already moved on.
                                unregisterNfcObserver();
                                Bonsai.d(logTag, "nfc is ON - continuing with test...");

                                fsm.fire(NfcTrigger.nfc_enabled);
                            } else if(state == NfcAdapter.STATE_TURNING_ON) {
                                Bonsai.d(logTag, "nfc is turning on...");
                                //NFC  is turning on
                            } else {
                                //NFC is turned off, stop test
                                unregisterNfcObserver();
                                Bonsai.d(logTag, "nfc is not on or turning on - finishing test.");
                                fsm.fire(NfcTrigger.nfc_disabled);
                            }
                        }
                    };

                    IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
                    registerReceiver(nfcStateObserver, filter);
                    // Recorded so that unregisterNfcObserver only unregisters a receiver that was
                    // actually registered.
                    receiverRegistered = true;
                } else {
                    //api <18, set timer
                    Bonsai.d(logTag, "api level < 18, using timer");
                    // Below API 18 the adapter state is instead checked once, after timerDelay.
                    startTimer();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing drops both waiting mechanisms; onResume creates them again if the working
        // fragment is still visible.
        cancelTimer();
        unregisterNfcObserver();

        if (nfcAdapter != null) {
            try {
                nfcAdapter.disableForegroundDispatch(this);
            } catch (IllegalStateException e) {
                // ignore if activity is now paused
                Bonsai.d(logTag, "unable to disable foreground dispatch - activity already paused.", e);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Bonsai.i(logTag, "onNewIntent()");
        super.onNewIntent(intent);
        // currentFragment is only ever the action fragment, so intents that arrive before
        // PERFORM_ACTION are not passed on.
        if (currentFragment != null) {
            currentFragment.onIntent(intent);
        }
    }

    /**
     * on callback from action fragment indicating the action is finished
     *
     * @param actionId the action id
     */
    public void onFragmentFinished(final int actionId, final NfcStatusResults statusResults) {
        Bonsai.i(logTag, "onFragmentFinished");
        // Stored before firing so that EXIT posts these results; action_finished carries the same
        // object into ANALYZE_ACTION.
        this.statusResults = statusResults;
        awaitingNfcChange = false;
        fsm.fire(actionFinishedEvent, this.statusResults);
    }

    /**
     * on callback from action fragment indicating the action is timed-out
     *
     * @param actionId the action id
     */
    public void onFragmentTimeout(final int actionId, final NfcStatusResults statusResults) {
        Bonsai.i(logTag, "onFragmentTimeout");
        this.statusResults = statusResults;
        awaitingNfcChange = false;
        fsm.fire(actionFinishedEvent, this.statusResults);
    }

    /**
     * on callback from action fragment indicating the action is canceled
     *
     * @param actionId the action id
     */
    public void onFragmentCanceled(final int actionId, final NfcStatusResults statusResults) {
        Bonsai.i(logTag, "onFragmentCanceled");
        this.statusResults = statusResults;
        awaitingNfcChange = false;
        // The canceled trigger carries no results; CANCEL posts the stored statusResults instead.
        fsm.fire(NfcTrigger.canceled);
    }

    @Override
    public void onOk() {
        Bonsai.d(logTag, "onWorkingFragmentFinished()");
        // With NFC on, nothing is fired here, so the machine stays waiting until onResume, the
        // receiver or the timer reports the change.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            Bonsai.d(logTag, "onWorkingFragmentFinished(): nfc enabled");
        } else {
            Bonsai.d(logTag, "onWorkingFragmentFinished(): nfc disabled - cancel test");
            fsm.fire(NfcTrigger.canceled);
        }
    }

    @Override
    public void onCancelled() {
        Bonsai.d(logTag, "onWorkingFragmentCanceled()");
        // Dismissing the wait screen by cancelling ends the test through CANCEL.
        fsm.fire(NfcTrigger.canceled);
    }

    private void startTimer() {
        Bonsai.d(logTag, "setTimer");
        timer = new Timer();
        // java.util.Timer runs this task once on its own background thread, so these triggers are
        // fired off the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Bonsai.d(logTag, "nfc timer timeout");
                if (nfcAdapter.isEnabled()) {
                    //continue
                    Bonsai.d(logTag, "schedule: NFC enabled");
                    fsm.fire(NfcTrigger.nfc_enabled);
                } else {
                    Bonsai.d(logTag, "schedule: NFC disabled, canceling action");
                    //nfc disabled - cancel test
                    fsm.fire(NfcTrigger.nfc_disabled);
                }
            }
        }, timerDelay);
    }

    private void cancelTimer() {
        Bonsai.d(logTag, "cancelTimer()");
        if (timer != null) {
            // Cancelling discards a task that has not run yet; clearing the field makes a later
            // call do nothing.
            timer.cancel();
            timer = null;
        }
    }

    Operation checkInitialStateOperation = new Operation() {
        @Override
        public void perform() {
            Bonsai.d(logTag, "checkInitialState");
            //query NFC state
            nfcAdapter = NfcAdapter.getDefaultAdapter(CheckNFCActionActivityHolder.this);
            // Example: with NFC off and showPrologue true, init_state_not_sufficient is fired and
            // PROLOGUE entered; with showPrologue false, ENABLE_NFC is entered directly.
            if (!nfcAdapter.isEnabled()) {
                //nfc is off, indicate state is not sufficient and prompt the user
                //to turn on the nfc manually
                Bonsai.i(logTag, "NFC initial state is: OFF, sending user to Settings");
                fsm.fire(
                        showPrologue ?
                                NfcTrigger.init_state_not_sufficient : NfcTrigger.init_state_not_sufficient_skip_prologue);
            } else {
                //nfc is on, proceed with action
                Bonsai.i(logTag, "NFC initial state is: ON, proceeding with action");
                fsm.fire(NfcTrigger.init_state_sufficient);
            }
        }
    };

    Operation prologueOperation = new Operation() {
        @Override
        public void perform() {
            Bonsai.d(logTag, "prologue");
            boolean isEnabled = nfcAdapter.isEnabled();
            // The first line depends on the current state and the second is fixed; this state is
            // only reached after NFC was found off, so the off text is what normally appears.
            String messageText = (isEnabled ? getString(R.string.nfc_test_prologue_description_1_on)
                    : getString(R.string.nfc_test_prologue_description_1_off)) + "\n" +
                    getString(R.string.nfc_test_prologue_description_2_on);

            MessageFragment prologueFragment =
                    MessageFragment.newInstance(MessageType.PROLOGUE,
                            getString(R.string.nfc_test_title),
                            messageText,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bonsai.d(logTag, "accepted");
                                    fsm.fire(NfcTrigger.prologue_accept);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bonsai.d(logTag, "denied");
                                    // Set before firing so the posted results record the user's
                                    // refusal.
                                    statusResults.hasUserCanceled = true;
                                    fsm.fire(NfcTrigger.prologue_deny);
                                }
                            }, CheckNFCActionActivityHolder.this, statusResults);

            // Added rather than replaced; the wait and action states then replace whatever sits in
            // the placeholder.
            fragmentManager.
                    beginTransaction()
                    .add(R.id.fl_frame_activity_fragment_placeholder, prologueFragment)
                    .commit();
        }
    };

    Operation enableNfcOperation = new Operation() {
        @Override
        public void perform() {
            Bonsai.d(logTag, "enableNfc");
            // Uses the SDK's stored context rather than the activity; awaitingNfcChange is set
            // before the state changes so the next onResume rechecks the adapter.
            ConnectivityHelper.enableNfc(DiagnosticsSDK.getContext());
            awaitingNfcChange = true;
            fsm.fire(NfcTrigger.wait_for_nfc_state_change);
        }
    };

    Operation waitNfcStateChangeOperation = new Operation() {
        @Override
        public void perform() {

            Bonsai.d(logTag, "waitForNfcStateChange");
            // Below API 18 the fragment gets no timeout and the activity's timer covers the wait;
            // from API 18 on the fragment is given workingTimeout, 7 seconds.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                //we are in <APIVersion 18 mode, use working fragment
                workingFragment =
                        MessageWorkingFragment.newInstance(
                                getString(R.string.nfc_test_title),
                                getString(R.string.nfc_spinner_bottom_text_enable), true,
                                CheckNFCActionActivityHolder.this, CheckNFCActionActivityHolder.this);
            } else {
                //we need timer-cancelable version of the MessageWorkingFragment
                workingFragment =
                        MessageWorkingFragment.newInstance(
                                getString(R.string.nfc_test_title),
                                getString(R.string.nfc_spinner_bottom_text_enable), true,
                                CheckNFCActionActivityHolder.this, CheckNFCActionActivityHolder.this, workingTimeout);
            }

            fragmentManager.
                    beginTransaction()
                    .replace(R.id.fl_frame_activity_fragment_placeholder, workingFragment)
                    .commit();
        }
    };


    Operation performActionOperation = new Operation() {
        @Override
        public void perform() {
            BaseGenericActionParameters parameters =
                    new BaseGenericActionParameters(
                            getString(R.string.nfc_test_title),
                            getString(R.string.nfc_test_description), 0);
            CheckNFCActionFragmentScreen fragment =
                    CheckNFCActionFragmentScreen.newInstance(parameters, inputs, statusResults);

            // Recorded so onNewIntent can forward incoming intents to this fragment.
            currentFragment = fragment;

            fragmentManager.
                    beginTransaction()
                    .replace(R.id.fl_frame_activity_fragment_placeholder, fragment)
                    .commit();
        }
    };

    Operation1 analyzeActionOperation = new Operation1() {
        @Override
        public void perform(Object results) {
            // The results argument is not inspected; analysis ends at once and the machine moves
            // to EXIT.
            fsm.fire(NfcTrigger.analyze_finished);
        }
    };

    Operation exitOperation = new Operation() {
        @Override
        public void perform() {
            // Posted by type, so any EventBus subscriber for NfcStatusResults receives the
            // outcome; the receiver is unregistered in case the test ends while it is still
            // registered.
            EventBus.getDefault().post(statusResults);
            unregisterNfcObserver();
            finish();
        }
    };

    Operation cancelOperation = new Operation() {
        @Override
        public void perform() {
            // Same steps as exitOperation: a cancelled test reports through the same event, with
            // hasUserCanceled set when the prologue was denied.
            EventBus.getDefault().post(statusResults);
            unregisterNfcObserver();
            finish();
        }
    };
}
