/*
 * Runs one NFC on/off action through a small state machine: it checks for an NFC adapter, returns
 * at once if the adapter's enabled state already matches the requested one, and otherwise may show
 * a prologue, toggles NFC, and waits for the requested state. setUpStateMachine, called from
 * onCreate, wires the State and Trigger transitions and fires start at once; each Operation runs
 * as the onEntry of its state and fires the next trigger itself. The wait is settled in onResume,
 * which re-checks the state directly or arms a broadcast receiver (API 18 and up) or a one-shot
 * Timer (below 18). The working fragment's callbacks and the receiver or timer all fire into the
 * same fsm and write the shared results. END and CANCEL both release the receiver and timer, post
 * results on the EventBus and finish.
 */
package com.fendevex.diagnostics.sdk.activities.action.connectivity;

import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.MessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.MessageWorkingFragment;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetNFCInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetNfcResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.fendevex.diagnostics.sdk.utils.ConnectivityHelper;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class encapsulate all the code required to handle the following condition based action instructed by the inputs specified by the test:
 * 1. is there an NFC adapter? if not - cancel the action
 * 2. is the NFC already in the requested state? if so - finish the action successfully
 * 3. otherwise, if needed, prompt the user to toggle the nfc
 * 3.1 if user accepts - the toggling is being done and the activity waits for the NFC state change
 * 3.2 if user denies - cancel the action
 */
public class SetNFCActionActivityHolder extends BaseActivityActionUIHolder implements MessageWorkingFragment.CancelListener,
        MessageWorkingFragment.OkListener,
        ResultCallback {

    /**
     * States of the action's state machine; END and CANCEL permit no further triggers, and each of
     * them runs cleanup and finishes the activity.
     */
    public enum State {
        ENTRY,
        CHECK_INITIAL_STATE,
        PROLOGUE,
        END,
        CANCEL,
        PERFORM_ACTION,
        WAIT_FOR_NFC_STATE
    }

    /**
     * Events fed to the state machine; a trigger only moves the machine if the current state
     * permits it in setUpStateMachine.
     */
    public enum Trigger {
        // action
        start,

        // check initial state
        adapter_null,
        init_state_sufficient,
        init_state_not_sufficient,
        init_state_not_sufficient_skip_prologue,

        // prologue
        prologue_accept,
        prologue_deny,

        // perform action
        wait_for_nfc_state_change,

        //wait for nfc state change
        nfc_state_sufficient,
        /**
         * Also leads to END rather than CANCEL, so a state mismatch after waiting still ends the
         * action normally, with results.success left false.
         */
        nfc_state_not_sufficient,
        canceled
    }

    /**
     * Timeout handed to the working fragment, but only on API 18 and above, where the receiver
     * does the waiting.
     */
    private final long workingTimeoutMs = 7000;
    /**
     * Delay before the single Timer check that replaces the receiver below API 18.
     */
    private final long timerTimeoutMs = 5000;
    private final String tag = "SetNFCActionActivityHolder";
    /**
     * Pause after a settled ON or OFF broadcast before isEnabled() is read again to decide the
     * outcome.
     */
    private final long observerSleepMs = 200;

    // region fields
    private MessageWorkingFragment workingFragment;
    /**
     * Shared result object filled by whichever path decides the outcome and posted unchanged by
     * END or CANCEL; onFragmentCanceled can replace it.
     */
    private SetNfcResults results = new SetNfcResults();
    private SetNFCInputs inputs;
    private ConnectivityHelper.OnNFCStateChangedObserver nfcStateObserver;
    private NfcAdapter nfcAdapter;
    /**
     * Non-null only while a pre-API-18 state check is scheduled; cancelTimer resets it to null.
     */
    private Timer timer = null;
    /**
     * Set once NFC has been toggled, so the next onResume knows it must check the state; cleared
     * as soon as onResume acts on it.
     */
    private boolean waitingForStateChange = false;
    private FSM<State, Trigger> fsm;
    /**
     * Guards unregisterNfcStateObserver so that it only unregisters after registerReceiver has
     * been called.
     */
    private boolean receiverRegistered = false;
    // endregion

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bonsai.d(tag, "onCreate");
        setContentView(R.layout.celle__layout_frame_activity);
        // Also starts the flow, because setUpStateMachine fires start; inputs must already be set
        // here, since the CHECK_INITIAL_STATE entry reads inputs.enabled.
        setUpStateMachine();
    }

    @Override
    public Class<? extends ActionResults> getResultClass()
    {
        return SetNfcResults.class;
    }

    @Override
    public void readIntentInputs(Intent intent)
    {
        // A null intent leaves inputs unchanged.
        if (intent != null) {
            inputs = intent.getParcelableExtra("SetNFCInputs");
        }
    }

    /**
     * ResultCallback hooks delegate to the typed handlers below, casting the generic results to
     * SetNfcResults; onFinished and onRetry end in empty methods, so only onDismissed affects the
     * flow.
     */
    @Override
    public void onFinished(int actionId, ActionResults actionResults)
    {
        onResultRejected(actionId, (SetNfcResults) actionResults);
    }

    @Override
    public void onRetry(int actionId, ActionResults actionResults)
    {
        onResultAccepted(actionId, (SetNfcResults) actionResults);
    }

    @Override
    public void onDismissed(int actionId, ActionResults actionResults)
    {
        onFragmentCanceled(actionId, (SetNfcResults) actionResults);
    }

    public void onFragmentCanceled(int actionId, SetNfcResults results)
    {
        Bonsai.d(tag, "onFragmentCanceled");
        // The dismissed fragment's results object becomes the one that CANCEL posts.
        this.results  = results;
        // Only PROLOGUE and WAIT_FOR_NFC_STATE permit canceled, both leading to CANCEL.
        fsm.fire(Trigger.canceled);
    }

    public void onResultRejected(int actionId, SetNfcResults results)
    {
    }


    public void onResultAccepted(int actionId, SetNfcResults results)
    {
    }

    //region UI
    @Override
    protected void onResume()
    {
        super.onResume();
        Bonsai.d(tag, "onResume");

        // Continues only when a toggle is pending or the working fragment is visible; for example,
        // the first onResume after onCreate has the flag false and no fragment, so it returns
        // here.
        if (!waitingForStateChange &&
                (workingFragment == null ||
                !workingFragment.isVisible())) {
            return;
        }

        // Cleared first so a later resume only re-checks while the working fragment is still
        // visible.
        waitingForStateChange = false;

        // The user may have changed NFC while the activity was paused, so a matching state ends
        // the action without waiting.
        if (nfcAdapter.isEnabled() == inputs.enabled) {
            Bonsai.d(tag, "current state == requested state, finish action");
            results.success = true;
            fsm.fire(Trigger.nfc_state_sufficient);
        } else {
            Bonsai.d(tag, "current state != requested state, wait for state change");
            // JELLY_BEAN_MR2 is API 18, the level at which NfcAdapter.ACTION_ADAPTER_STATE_CHANGED
            // exists; older devices fall back to the timer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Bonsai.d(tag, "api >= 18, using receiver");
                nfcStateObserver = new ConnectivityHelper.OnNFCStateChangedObserver() {
                    @Override
                    public void onNfcStateChanged(int state)
                    {
                        Bonsai.d(tag,
                                "OnNFCStateChanged(): current state = " + state + ", requested state = " + inputs.enabled);

                        // Only STATE_ON and STATE_OFF count. The turning-on and turning-off
                        // broadcasts are ignored, so the check runs only once the adapter has
                        // settled.
                        if (state == NfcAdapter.STATE_ON || state == NfcAdapter.STATE_OFF) {
                            // The sleep and check run on a new thread, so fsm.fire is called from
                            // that thread and not from the receiver callback.
                            new Thread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    Bonsai.d(tag, "OnNFCStateChanged(): beforeSleep: isEnabled= " + nfcAdapter.isEnabled());

                                    try {
                                        Thread.sleep(observerSleepMs);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        Bonsai.e(tag, "OnResume()", e);
                                    }

                                    Bonsai.d(tag, "OnNFCStateChanged(): afterSleep: isEnabled= " + nfcAdapter.isEnabled());
                                    // Success is judged by re-reading the adapter, not by the
                                    // broadcast's state value; both outcomes move
                                    // WAIT_FOR_NFC_STATE to END.
                                    results.success = inputs.enabled == nfcAdapter.isEnabled();

                                    if (results.success) {
                                        fsm.fire(Trigger.nfc_state_sufficient);
                                    } else {
                                        fsm.fire(Trigger.nfc_state_not_sufficient);
                                    }
                                }
                            }).start();
                        }
                    }
                };

                // A new observer is registered on every resume that reaches this branch; onPause
                // unregisters it, so at most one stays registered while the activity is in the
                // foreground.
                IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
                registerReceiver(nfcStateObserver, filter);
                receiverRegistered = true;
            } else {
                Bonsai.d(tag, "api < 18, using timer");
                startTimer();
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Bonsai.d(tag, "onPause");
        // Waiting stops while paused; if the working fragment is still visible, the next onResume
        // re-checks and re-arms the receiver or timer.
        cancelTimer();
        unregisterNfcStateObserver();
    }


    @Override
    public void onCancelled()
    {
        Bonsai.d(tag, "onWorkingFragmentCanceled");
        // Marks the cancel as the user's own before CANCEL posts the results.
        results.hasUserCanceled = true;
        fsm.fire(Trigger.canceled);
    }

    @Override
    public void onOk()
    {
        Bonsai.d(tag, "onWorkingFragmentFinished: curr state = " + nfcAdapter.isEnabled() + ", requested state = " + inputs.enabled);

        // The working fragment's OK is one more path that settles the wait from the current
        // adapter state.
        if (nfcAdapter.isEnabled() == inputs.enabled) {
            results.success = true;
            fsm.fire(Trigger.nfc_state_sufficient);
        } else {
            fsm.fire(Trigger.nfc_state_not_sufficient);
        }
    }
    //endregion

    //region timer
    private void startTimer()
    {
        Bonsai.d(tag, "setTimer");
        timer = new Timer();
        // One-shot task run once after timerTimeoutMs on the Timer's own thread, so fsm.fire is
        // called from that thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run()
            {
                Bonsai.d(tag, "nfc timer timeout");

                // A mismatch still fires nfc_state_not_sufficient, which ends the action with
                // success false instead of retrying.
                if (nfcAdapter.isEnabled() == inputs.enabled) {
                    Bonsai.d(tag, "schedule: NFC state is as requested");
                    results.success = true;
                    fsm.fire(Trigger.nfc_state_sufficient);
                } else {
                    Bonsai.d(tag, "schedule: NFC state is NOT as requested");
                    fsm.fire(Trigger.nfc_state_not_sufficient);
                }
            }
        }, timerTimeoutMs);
    }

    private void cancelTimer()
    {
        Bonsai.d(tag, "cancelTimer");
        // The null check makes repeated calls from onPause, END and CANCEL harmless after the
        // first one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    //endregion

    /**
     * this method is un-registering the broadcast receiver that is responsible for the WAIT_FOR_NFC_STATE
     */

    private void unregisterNfcStateObserver()
    {
        Bonsai.d(tag, "unregisterNfcStateObserver");

        // If unregisterReceiver throws, receiverRegistered stays true, so a later call tries
        // again.
        if (receiverRegistered) {
            Bonsai.d(tag, "receiver registered - un-registering");
            try {
                unregisterReceiver(nfcStateObserver);
                receiverRegistered = false;
            }
            catch (IllegalArgumentException e) {
                Bonsai.d(tag, "cannot un-register receiver - already un-registered");
            }
        }
    }

    //region FSM

    public void setUpStateMachine()
    {
        // Transitions not listed for a state are not permitted from it; ENTRY only accepts start.
        FSMConfiguration<State, Trigger> config = new FSMConfiguration<>();

        config.configure(State.ENTRY)
                .permit(Trigger.start, State.CHECK_INITIAL_STATE);

        config.configure(State.CHECK_INITIAL_STATE)
                .onEntry(checkInitialStateOperation)
                .permit(Trigger.init_state_sufficient, State.END)
                .permit(Trigger.init_state_not_sufficient, State.PROLOGUE)
                .permit(Trigger.init_state_not_sufficient_skip_prologue, State.PERFORM_ACTION)
                .permit(Trigger.adapter_null, State.CANCEL);

        config.configure(State.END)
                .onEntry(endOperation);

        config.configure(State.PROLOGUE)
                .onEntry(prologueOperation)
                .permit(Trigger.prologue_accept, State.PERFORM_ACTION)
                .permit(Trigger.prologue_deny, State.CANCEL)
                .permit(Trigger.canceled, State.CANCEL);

        config.configure(State.CANCEL)
                .onEntry(cancelOperation);

        config.configure(State.PERFORM_ACTION)
                .onEntry(performActionOperation)
                .permit(Trigger.wait_for_nfc_state_change,  State.WAIT_FOR_NFC_STATE);

        // Only this state's three triggers are permitted while the working fragment is shown.
        config.configure(State.WAIT_FOR_NFC_STATE)
                .onEntry(waitForNfcStateOperation)
                .permit(Trigger.nfc_state_sufficient, State.END)
                .permit(Trigger.nfc_state_not_sufficient, State.END)
                .permit(Trigger.canceled, State.CANCEL);

        // The machine starts in ENTRY, and ENTRY has no onEntry operation.
        fsm = new FSM<>(State.ENTRY, config);

        // Firing start here runs checkInitialStateOperation synchronously from onCreate.
        fsm.fire(Trigger.start);
    }
    //endregion

    //region activity specific

    //region operations

    Operation checkInitialStateOperation = new Operation() {
        @Override
        public void perform()
        {
            Bonsai.d(tag, "checkInitialState");

            // Stored for later use by the prologue, onResume, onOk and the timer, all of which
            // dereference it.
            nfcAdapter = NfcAdapter.getDefaultAdapter(SetNFCActionActivityHolder.this);

            if (nfcAdapter == null) {
                Bonsai.d(tag, "adapter is null, canceling");
                fsm.fire(Trigger.adapter_null);

            }
            else if (nfcAdapter.isEnabled() == inputs.enabled) {
                Bonsai.d(tag, "requested state is as current state - finish test");
                results.success = true;
                fsm.fire(Trigger.init_state_sufficient);

            } else {
                Bonsai.d(tag, "current state != requested state, moving on to prologue");
                // showPrologue chooses between asking the user first (PROLOGUE) and toggling
                // straight away (PERFORM_ACTION).
                fsm.fire(showPrologue ? Trigger.init_state_not_sufficient : Trigger.init_state_not_sufficient_skip_prologue);
            }
        }
    };

    Operation endOperation = new Operation() {
        @Override
        public void perform()
        {
            Bonsai.d(tag, "end");
            unregisterNfcStateObserver();
            cancelTimer();
            // Subscribers receive the same results object that earlier steps filled.
            EventBus.getDefault().post(results);
            finish();

        }
    };

    Operation prologueOperation = new Operation() {
        @Override
        public void perform()
        {
            Bonsai.d(tag, "prologue");
            boolean currentState = nfcAdapter.isEnabled();

            // The message has two lines: the first describes the current NFC state, the second the
            // requested one, chosen independently.
            String message = (currentState ? getString(R.string.nfc_test_prologue_description_1_on) : getString(R.string.nfc_test_prologue_description_1_off))
                    + "\n"
                    + (inputs.enabled ? getString(R.string.nfc_test_prologue_description_2_on) : getString(R.string.nfc_test_prologue_description_2_off));

            MessageType messageType = MessageType.PROLOGUE;
            String title = getString(R.string.nfc_test_title);

            View.OnClickListener onOkClick = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bonsai.d(tag, "accepted");
                    fsm.fire(Trigger.prologue_accept);
                }
            };

            View.OnClickListener onCancelClick = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bonsai.d(tag, "denied");
                    results.hasUserCanceled = true;
                    fsm.fire(Trigger.prologue_deny);
                }
            };

            MessageFragment fragment = MessageFragment.newInstance(messageType, title, message, onOkClick,
                    onCancelClick, SetNFCActionActivityHolder.this, results);
            // Added, not replaced, into the placeholder; the working fragment later replaces it.
            fragmentManager.beginTransaction().add(R.id.fl_frame_activity_fragment_placeholder, fragment).commit();
        }
    };

    Operation cancelOperation = new Operation() {
        @Override
        public void perform()
        {
            Bonsai.d(tag, "cancel");
            // Same cleanup as END, so the receiver and timer are released whichever terminal state
            // is reached.
            unregisterNfcStateObserver();
            cancelTimer();
            EventBus.getDefault().post(results);
            finish();

        }
    };

    Operation performActionOperation = new Operation() {
        @Override
        public void perform()
        {
            Bonsai.d(tag, "action");
            // Fires into WAIT_FOR_NFC_STATE right after the toggle call, so the working fragment
            // is added before the activity next resumes.
            ConnectivityHelper.toggleNfc(SetNFCActionActivityHolder.this);
            fsm.fire(Trigger.wait_for_nfc_state_change);
            // Set after the transition; waitForNfcStateOperation does not read it, and onResume
            // uses it to start the check.
            waitingForStateChange = true;
        }
    };

    Operation waitForNfcStateOperation = new Operation() {
        @Override
        public void perform() {
            Bonsai.d(tag, "waitForNFCState");
            // start working fragment
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // On API 18 and above the fragment gets workingTimeoutMs, while the receiver waits
                // for the broadcast.
                workingFragment = MessageWorkingFragment.newInstance(getString(R.string.nfc_test_title),
                        getString(inputs.enabled ? R.string.nfc_spinner_bottom_text_enable : R.string.nfc_spinner_bottom_text_disable),
                        true, SetNFCActionActivityHolder.this, SetNFCActionActivityHolder.this, workingTimeoutMs);
            } else {
                workingFragment = MessageWorkingFragment.newInstance(getString(R.string.nfc_test_title),
                        getString(inputs.enabled ? R.string.nfc_spinner_bottom_text_enable : R.string.nfc_spinner_bottom_text_disable), true,
                        SetNFCActionActivityHolder.this, SetNFCActionActivityHolder.this);
            }
            // Replacing the placeholder swaps out the prologue fragment if one was added.
            fragmentManager.beginTransaction().replace(R.id.fl_frame_activity_fragment_placeholder, workingFragment)
                    .commit();
        }
    };
    //endregion

    //endregion
}
