/*
 * Runs the brightness test as a state machine. onCreate builds the transitions and fires start,
 * which shows BrightnessActionFragmentScreen. When the screen reports through onRetry or
 * onDismissed, the results are stored and display_image_timed_out moves straight to an epilogue
 * MessageFragment, whose buttons record hasUserAccepted and lead to END; onFinished leads to
 * CANCEL instead. There is no analysis step, so a reported display always goes on to the epilogue.
 * END and CANCEL both post the current results on the default EventBus and finish the activity.
 */
package com.fendevex.diagnostics.sdk.activities.action.display;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.activities.base.MessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.BrightnessActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class BrightnessActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback {

    /**
     * ENTRY permits only start; CANCEL and END permit nothing, so the machine stops in either of
     * them.
     */
    private enum BrightnessState {ENTRY, DISPLAY_BRIGHTNESS_IMAGE, EPILOGUE, CANCEL, END}
    private enum BrightnessEvent {start, cancel, display_image_timed_out,
        epilogue_accept, epilogue_deny, end}
    /**
     * The single log tag for every log call here, including those inside the anonymous operations
     * and listeners.
     */
    private final String m_logTag = "BrightnessActionActivityHolder";
    /**
     * Read from the "ActionInputsWithTimeout" extra; it stays null when readIntentInputs gets a
     * null intent.
     */
    private ActionInputsWithTimeout inputs;
    private FSM<BrightnessState, BrightnessEvent> stateMachine;
    /**
     * Replaced by each fragment callback. The epilogue buttons write hasUserAccepted into
     * whichever object is current, and that object is posted at the end.
     */
    private BrightnessActionResults results = new BrightnessActionResults();
    /**
     * Assigned in setUpStateMachine; a callback arriving earlier would pass null to
     * fire.
     */
    private EventWithParameters1 timedOutEvent;

    /**
     * Entry action of DISPLAY_BRIGHTNESS_IMAGE. The screen is given no results object; its results
     * arrive only through the callbacks.
     */
    Operation displayOperation = new Operation() {
        @Override
        public void perform() {
            Bonsai.d(m_logTag, "displayBrightnessImage");
            BaseGenericActionParameters parameters = new BaseGenericActionParameters(
                    getString(R.string.brightness_test_title),
                    getString(R.string.brightness_test_description), 0);
            BrightnessActionFragmentScreen screen = BrightnessActionFragmentScreen.newInstance(inputs, parameters);
            fragmentManager.beginTransaction().replace(
                    R.id.fl_frame_activity_fragment_placeholder, screen).commit();
        }
    };

    /**
     * Entry action of EPILOGUE. Passing the holder as the ResultCallback lets the message fragment
     * reach the callbacks as well as the buttons.
     */
    Operation epilogueOperation = new Operation() {
        @Override
        public void perform() {
            Bonsai.d(m_logTag, "epilogue");
            MessageType type = MessageType.EPILOGUE;
            String title = getString(R.string.brightness_test_title);
            String message = getString(R.string.brightness_test_epilogue_description);

            View.OnClickListener acceptListener = new View.OnClickListener() {
                public void onClick(View v) {
                    Bonsai.d(m_logTag, "accepted");
                    // Set before firing, so endOperation posts results that already include the
                    // answer.
                    results.hasUserAccepted = true;
                    stateMachine.fire(BrightnessEvent.epilogue_accept);
                }
            };

            View.OnClickListener declineListener = new View.OnClickListener() {
                public void onClick(View v) {
                    Bonsai.d(m_logTag, "denied");
                    results.hasUserAccepted = false;
                    stateMachine.fire(BrightnessEvent.epilogue_deny);
                }
            };

            MessageFragment messageFragment = MessageFragment.newInstance(type, title, message,
                    acceptListener, declineListener, BrightnessActionActivityHolder.this, results);
            fragmentManager.beginTransaction().replace(
                    R.id.fl_frame_activity_fragment_placeholder, messageFragment).commit();
        }
    };

    /**
     * Reached by cancel from DISPLAY_BRIGHTNESS_IMAGE or EPILOGUE. The posted results are whatever
     * the last callback stored, or the initial empty object.
     */
    Operation cancelOperation = new Operation() {
        @Override
        public void perform() {
            Bonsai.d(m_logTag, "cancel");
            EventBus.getDefault().post(results);
            finish();
        }
    };

    /**
     * END uses plain onEntry, so both accept and deny run this; it posts and then finishes,
     * exactly as cancelOperation does.
     */
    Operation endOperation = new Operation() {
        @Override
        public void perform() {
            Bonsai.d(m_logTag, "end");
            EventBus.getDefault().post(results);
            finish();
        }
    };

    /**
     * onFinished leads to cancel, not to the epilogue. The cast needs a BrightnessActionResults
     * and throws ClassCastException for any other type.
     */
    @Override
    public void onFinished(int actionId, ActionResults results) {
        onFragmentCanceled(actionId, (BrightnessActionResults) results);
    }

    /**
     * onRetry and onDismissed both end in display_image_timed_out carrying the results.
     */
    @Override
    public void onRetry(int actionId, ActionResults results) {
        onFragmentTimeout(actionId, (BrightnessActionResults) results);
    }

    @Override
    public void onDismissed(int actionId, ActionResults results) {
        onFragmentFinished(actionId, (BrightnessActionResults) results);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bonsai.d(m_logTag, "onCreate");
        // The content view comes first because setUpStateMachine fires start at once, and the
        // entry action commits into the placeholder view.
        setContentView(R.layout.celle__layout_frame_activity);
        setUpStateMachine();
    }

    @Override
    public void readIntentInputs(Intent intent) {
        if (intent != null) {
            inputs = intent.getParcelableExtra("ActionInputsWithTimeout");
        }
    }

    public void setUpStateMachine() {
        Bonsai.d(m_logTag, "configureFSM");
        FSMConfiguration<BrightnessState, BrightnessEvent> fsmConfig = new FSMConfiguration<>();

        fsmConfig.configure(BrightnessState.ENTRY)
                .permit(BrightnessEvent.start, BrightnessState.DISPLAY_BRIGHTNESS_IMAGE);

        // The parameterised form of display_image_timed_out. The callbacks fire this object so the
        // results travel with the event, which means it must exist before any callback arrives.
        timedOutEvent = fsmConfig.setEventParameters(
                BrightnessEvent.display_image_timed_out, BrightnessActionResults.class);

        // A timed-out display goes straight to EPILOGUE, with no step that could skip the
        // epilogue.
        fsmConfig.configure(BrightnessState.DISPLAY_BRIGHTNESS_IMAGE)
                .onEntry(displayOperation)
                .permit(BrightnessEvent.display_image_timed_out, BrightnessState.EPILOGUE)
                .permit(BrightnessEvent.cancel, BrightnessState.CANCEL);

        fsmConfig.configure(BrightnessState.EPILOGUE)
                .onEntry(epilogueOperation)
                .permit(BrightnessEvent.epilogue_accept, BrightnessState.END)
                .permit(BrightnessEvent.epilogue_deny, BrightnessState.END)
                .permit(BrightnessEvent.cancel, BrightnessState.CANCEL);

        fsmConfig.configure(BrightnessState.CANCEL)
                .onEntry(cancelOperation);

        fsmConfig.configure(BrightnessState.END)
                .onEntry(endOperation);

        stateMachine = new FSM<>(BrightnessState.ENTRY, fsmConfig);

        // start is fired immediately, so displayOperation runs inside onCreate and needs inputs to
        // have been read already.
        stateMachine.fire(BrightnessEvent.start);
    }

    @Override
    public Class<? extends ActionResults> getResultClass() {
        return BrightnessActionResults.class;
    }

    /**
     * results must be non-null, because its field is read in the log call before it is stored. It
     * is stored before firing so the epilogue buttons and the final post use it.
     */
    public void onFragmentFinished(int actionId, BrightnessActionResults results) {
        Bonsai.d(m_logTag, "onFragmentFinished: results.isBrightnessImageDisplayed: " + results.isBrightnessImageDisplayed);
        this.results = results;
        stateMachine.fire(timedOutEvent, this.results);
    }

    public void onFragmentTimeout(int actionId, BrightnessActionResults results) {
        Bonsai.d(m_logTag, "onFragmentTimeout results.isBrightnessImageDisplayed:" + results.isBrightnessImageDisplayed);
        this.results = results;
        stateMachine.fire(timedOutEvent, this.results);
    }

    /**
     * cancel carries no parameter, so cancelOperation sees the results only through this field.
     */
    public void onFragmentCanceled(int actionId, BrightnessActionResults results) {
        Bonsai.d(m_logTag, "onFragmentCanceled results.isBrightnessImageDisplayed:" + results.isBrightnessImageDisplayed);
        this.results = results;
        stateMachine.fire(BrightnessEvent.cancel);
    }
}
