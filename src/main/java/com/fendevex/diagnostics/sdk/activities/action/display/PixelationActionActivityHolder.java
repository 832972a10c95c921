/*
 * Runs the pixelation display test as a full-screen activity whose flow is driven by a finite
 * state machine over State and Event. The constructor builds the operations that run on entering
 * states. The prologue and epilogue show DisplayTestMessageFragment with accept and deny buttons
 * that fire events. The action state swaps in PixelationActionFragmentScreen, analysis chooses
 * between epilogue and exit, and both exit and cancel post the shared result to the default
 * EventBus and finish. The screen reports back through the ResultCallback methods, which store the
 * returned result and fire action_finished (carrying the result) or canceled.
 */
package com.fendevex.diagnostics.sdk.activities.action.display;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.PixelationInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.PixelationResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class PixelationActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback {

    /**
     * ENTRY is left only by start or skip_prologue; EXIT and CANCEL permit no further events, and
     * their entry operations finish the activity.
     */
    private enum State {
        ENTRY,
        PROLOGUE,
        PERFORM_ACTION,
        ANALYZE_ACTION,
        EPILOGUE,
        CANCEL,
        EXIT
    }

    /**
     * action_finished is also bound to a PixelationResults parameter through finishEvent; in
     * PROLOGUE and EPILOGUE it leads to CANCEL instead of analysis.
     */
    private enum Event {
        start,
        skip_prologue,
        prologue_accept,
        prologue_deny,
        action_finished,
        show_epilogue,
        epilogue_accepted,
        epilogue_denied,
        canceled,
        end
    }

    private final String tag = PixelationActionActivityHolder.class.getSimpleName();
    private FSM<State, Event> stateMachine;
    private PixelationInputs inputs;
    /**
     * Shared with the message fragments and the action screen, and replaced by every fragment
     * callback; endOperation and cancelOperation post whichever object the field holds at that
     * moment.
     */
    private PixelationResults result = new PixelationResults();
    /**
     * Typed wrapper for action_finished, created in setUpStateMachine; firing through it hands the
     * results to analyzeOperation on entry to ANALYZE_ACTION.
     */
    private EventWithParameters1<PixelationResults, State, Event> finishEvent;

    public PixelationActionActivityHolder() {

        // Adds the first screen to the placeholder; the action and epilogue screens later use
        // replace, so each one swaps out the screen before it.
        prologueOperation = new Operation() {

            @Override
            public void perform() {
                Bonsai.d(tag, "prologue");
                DisplayTestMessageFragment fragment = DisplayTestMessageFragment.newInstance(
                        inputs,
                        MessageType.PIXELATION_PROLOGUE,
                        getString(R.string.display_test),
                        getString(R.string.display_test_prologue),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Bonsai.d(tag, "accepted");
                                stateMachine.fire(Event.prologue_accept);
                            }
                        },
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Bonsai.d(tag, "denied");
                                // Sets the flag before firing, so cancelOperation posts the result
                                // with hasUserCanceled already true.
                                result.hasUserCanceled = true;
                                stateMachine.fire(Event.prologue_deny);
                            }
                        },
                        PixelationActionActivityHolder.this, result);

                fragmentManager.beginTransaction()
                        .setCustomAnimations(
                                R.anim.right_to_left_enter,
                                R.anim.right_to_left_exit)
                        .add(R.id.fl_frame_activity_fragment_placeholder, fragment)
                        .commit();
            }
        };

        performActionOperation = new Operation() {

            @Override
            public void perform() {
                Bonsai.d(tag, "action");
                // Passes the same result object so the screen records its region flags into it.
                PixelationActionFragmentScreen fragment = PixelationActionFragmentScreen.newInstance(inputs, result);
                fragmentManager.beginTransaction()
                        .setCustomAnimations(
                                R.anim.right_to_left_enter,
                                R.anim.right_to_left_exit)
                        .replace(R.id.fl_frame_activity_fragment_placeholder, fragment)
                        .commit();
            }
        };

        // Receives the results via finishEvent, but the choice depends only on showEpilogue; for
        // example, with showEpilogue false the machine goes from ANALYZE_ACTION to EXIT, which
        // runs endOperation.
        analyzeOperation = new Operation1<PixelationResults>() {

            @Override
            public void perform(PixelationResults result) {
                analyze(result);
            }

            public void analyze(PixelationResults result) {
                Bonsai.d(tag, "analyze");
                stateMachine.fire(showEpilogue ? Event.show_epilogue : Event.end);
            }
        };

        epilogueOperation = new Operation() {

            @Override
            public void perform() {
                Bonsai.d(tag, "epilogue");
                DisplayTestMessageFragment fragment = DisplayTestMessageFragment.newInstance(
                        inputs,
                        MessageType.PIXELATION_EPILOGUE,
                        getString(R.string.display_pixelation_test_title),
                        getString(R.string.pixelation_test_epilogue),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Bonsai.d(tag, "accepted");
                                // Accepted and denied both lead to EXIT, so hasUserAccepted is the
                                // only thing that tells the two outcomes apart in the posted
                                // result.
                                result.hasUserAccepted = true;
                                stateMachine.fire(Event.epilogue_accepted);
                            }
                        },
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Bonsai.d(tag, "denied");
                                result.hasUserAccepted = false;
                                stateMachine.fire(Event.epilogue_denied);
                            }
                        },
                        PixelationActionActivityHolder.this, result);

                fragmentManager.beginTransaction()
                        .setCustomAnimations(
                                R.anim.right_to_left_enter,
                                R.anim.right_to_left_exit)
                        .replace(R.id.fl_frame_activity_fragment_placeholder, fragment)
                        .commit();
            }
        };

        endOperation = new Operation() {

            @Override
            public void perform() {
                Bonsai.d(tag, "end");
                // EXIT and CANCEL post the same result type, so subscribers tell them apart by the
                // flags set on the result.
                EventBus.getDefault().post(result);
                finish();
            }
        };

        cancelOperation = new Operation() {

            @Override
            public void perform() {
                Bonsai.d(tag, "cancel");
                EventBus.getDefault().post(result);
                finish();
            }
        };
    }

    /**
     * The fragment reports back press through onFinished, so that path routes to the cancel
     * handler.
     */
    @Override
    public void onFinished(int actionId, ActionResults results) {
        // Casts to PixelationResults, so the fragment must pass that subtype here and in the other
        // two callbacks.
        onFragmentCanceled(actionId, (PixelationResults) results);
    }

    /**
     * Reached from the screen's timer tick and handled as a timeout, which fires canceled.
     */
    @Override
    public void onRetry(int actionId, ActionResults results) {
        onFragmentTimeout(actionId, (PixelationResults) results);
    }

    /**
     * The fragment reports a completed color cycle through onDismissed. That path fires the
     * parameterized finish event, which moves PERFORM_ACTION to ANALYZE_ACTION.
     */
    @Override
    public void onDismissed(int actionId, ActionResults results) {
        onFragmentFinished(actionId, (PixelationResults) results);
    }

    /**
     * Assigned in the constructor and read by setUpStateMachine, so they are already set when
     * onCreate builds the configuration.
     */
    Operation prologueOperation;
    Operation performActionOperation;
    Operation1<PixelationResults> analyzeOperation;
    Operation epilogueOperation;
    Operation endOperation;
    Operation cancelOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bonsai.d(tag, "onCreate");
        setContentView(R.layout.celle__layout_frame_activity);
        // Builds the machine and fires its first event at once, so the first screen is added
        // during onCreate.
        setUpStateMachine();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void readIntentInputs(Intent intent) {
        if (intent != null) {
            // If intent is null, inputs stays null and is handed to the fragments as null.
            inputs = intent.getParcelableExtra(PixelationInputs.class.getSimpleName());
        }
    }

    public void setUpStateMachine() {
        FSMConfiguration<State, Event> config = new FSMConfiguration<>();
        config.configure(State.ENTRY)
                .permit(Event.start, State.PROLOGUE)
                .permit(Event.skip_prologue, State.PERFORM_ACTION);

        // An action_finished that arrives while the prologue is showing leads to CANCEL rather
        // than ANALYZE_ACTION.
        config.configure(State.PROLOGUE)
                .onEntry(prologueOperation)
                .permit(Event.prologue_accept, State.PERFORM_ACTION)
                .permit(Event.prologue_deny, State.CANCEL)
                .permit(Event.action_finished, State.CANCEL)
                .permit(Event.canceled, State.CANCEL);

        config.configure(State.PERFORM_ACTION)
                .onEntry(performActionOperation)
                .permit(Event.action_finished, State.ANALYZE_ACTION)
                .permit(Event.canceled, State.CANCEL);

        // Must be created before ANALYZE_ACTION is configured, because onEntryFrom takes this
        // parameterized event.
        finishEvent = config.setEventParameters(Event.action_finished, PixelationResults.class);
        config.configure(State.ANALYZE_ACTION)
                .onEntryFrom(finishEvent, analyzeOperation, PixelationResults.class)
                .permit(Event.show_epilogue, State.EPILOGUE)
                .permit(Event.end, State.EXIT);

        config.configure(State.EPILOGUE)
                .onEntry(epilogueOperation)
                .permit(Event.epilogue_accepted, State.EXIT)
                .permit(Event.epilogue_denied, State.EXIT)
                .permit(Event.canceled, State.CANCEL)
                .permit(Event.action_finished, State.CANCEL);

        // These three events are the only transitions into EXIT, so every entry runs endOperation.
        config.configure(State.EXIT)
                .onEntryFrom(Event.epilogue_accepted, endOperation)
                .onEntryFrom(Event.epilogue_denied, endOperation)
                .onEntryFrom(Event.end, endOperation);

        // Uses onEntry without a trigger, so every route into CANCEL (deny, timeout, back press or
        // a finish outside PERFORM_ACTION) runs cancelOperation.
        config.configure(State.CANCEL)
                .onEntry(cancelOperation);

        stateMachine = new FSM<>(State.ENTRY, config);
        // showPrologue false skips straight to PERFORM_ACTION, and the action screen is then the
        // first fragment placed through replace.
        stateMachine.fire(showPrologue ? Event.start : Event.skip_prologue);

    }

    @Override
    public Class<? extends ActionResults> getResultClass() {
        return PixelationResults.class;
    }

    /**
     * Replaces result with the fragment's object and passes it as the finishEvent parameter; from
     * PERFORM_ACTION this moves the machine to ANALYZE_ACTION.
     */
    public void onFragmentFinished(int actionId, PixelationResults result) {
        Bonsai.d(tag, "onFragmentFinished");
        this.result = result;
        stateMachine.fire(this.finishEvent, this.result);
    }

    /**
     * A timeout keeps the fragment's result but takes the same canceled path as a back press.
     */
    public void onFragmentTimeout(int actionId, PixelationResults result) {
        Bonsai.d(tag, "onFragmentTimeout");
        this.result = result;
        stateMachine.fire(Event.canceled);
    }

    public void onFragmentCanceled(int actionId, PixelationResults result) {
        Bonsai.d(tag, "onFragmentCanceled");
        this.result = result;
        stateMachine.fire(Event.canceled);
    }

    @Override
    public boolean isFullScreen()
    {
        return true;
    }

}
