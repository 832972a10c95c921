/*
 * Runs a typing test inside a frame activity, driven by a small state machine built in onCreate.
 * Firing start moves from ENTRY to PERFORM_ACTION, whose entry action shows the typing fragment.
 * The fragment reports back through the ResultCallback methods. onFinished and onRetry fire
 * action_finished with the results, which leads through ANALYZE_ACTION and analyze_finished to
 * EXIT. onDismissed fires canceled and leads to CANCEL. Each callback stores its results in the
 * shared result field before firing, because the exit and cancel actions post that field on the
 * EventBus and then finish the activity.
 */
package com.fendevex.diagnostics.sdk.activities.action.keyboard;

import android.content.Intent;
import android.os.Bundle;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.TypingInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.TypingResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class TypingActionActivityHolder
        extends BaseActivityActionUIHolder
        implements ResultCallback<TypingResults>
{
    /**
     * Log tag passed to every Bonsai call in this class.
     */
    private final String tag = "TypingActionActivityHolder";
    private TypingInputs inputs;
    /**
     * Last results received from the fragment; the EXIT and CANCEL actions post this value, so it
     * must be set before the event that reaches them is fired.
     */
    private TypingResults result;
    /**
     * Typed handle for action_finished, so that firing it can carry a TypingResults argument to
     * the ANALYZE_ACTION entry action.
     */
    private EventWithParameters1 actionFinishedEvent;
    private FSM<TypingState, TypingEvent> stateMachine;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bonsai.d(tag, "onCreate");
        setContentView(R.layout.celle__layout_frame_activity);
        // build and start the state machine
        setUpStateMachine();
    }

    @Override
    public void readIntentInputs(Intent intent)
    {
        // A null intent leaves inputs unset, and performAction dereferences inputs when the start
        // event fires.
        if (intent != null) {
            inputs = intent.getParcelableExtra("TypingInputs");
        }
    }

    public void setUpStateMachine() {
        FSMConfiguration<TypingState, TypingEvent> config = new FSMConfiguration<>();

        // Configure the transitions between states
        config.configure(TypingState.ENTRY)
                .permit(TypingEvent.start, TypingState.PERFORM_ACTION);

        config.configure(TypingState.PERFORM_ACTION)
                .onEntry(performAction)
                .permit(TypingEvent.action_finished, TypingState.ANALYZE_ACTION)
                .permit(TypingEvent.canceled, TypingState.CANCEL);

        // Configure an event with parameters
        actionFinishedEvent = config.setEventParameters(TypingEvent.action_finished, TypingResults.class);

        // actionFinishedEvent must already be assigned at this point. analyzeAction runs only when
        // ANALYZE_ACTION is entered through that parameterized event.
        config.configure(TypingState.ANALYZE_ACTION)
                .onEntryFrom(actionFinishedEvent, analyzeAction, TypingResults.class)
                .permit(TypingEvent.analyze_finished, TypingState.EXIT);

        // exitAction runs only when EXIT is entered through analyze_finished.
        config.configure(TypingState.EXIT)
                .onEntryFrom(TypingEvent.analyze_finished, exitAction);

        config.configure(TypingState.CANCEL)
                .onEntry(cancelAction);

        // The machine begins in ENTRY, where start is the only permitted event, so the fire below
        // is what shows the screen.
        stateMachine = new FSM<>(TypingState.ENTRY, config);
        // a trigger to get stateMachine start
        stateMachine.fire(TypingEvent.start);
    }

    @Override
    public Class<? extends ActionResults> getResultClass()
    {
        return TypingResults.class;
    }

    @Override
    public void onFinished(int actionId, TypingResults results)
    {
        this.result = results;
        // The results go along as the event parameter and reach analyzeAction as its argument.
        stateMachine.fire(actionFinishedEvent, result);
    }

    @Override
    public void onRetry(int actionId, TypingResults results)
    {
        // A retry, which the fragment sends on timeout, takes the same path as a normal finish.
        this.result = results;
        stateMachine.fire(actionFinishedEvent, result);
    }

    @Override
    public void onDismissed(int actionId, TypingResults results)
    {
        this.result = results;
        // canceled is permitted only from PERFORM_ACTION.
        stateMachine.fire(TypingEvent.canceled);
    }

    /**
     * The Set of States for this State Machine
     */
    private enum TypingState
    {
        ENTRY,
        PERFORM_ACTION,
        ANALYZE_ACTION,
        CANCEL,
        EXIT
    }

    /**
     * The Set of Events for this State Machine
     */
    private enum TypingEvent
    {
        start,
        action_finished,
        analyze_finished,
        canceled,
        end
    }

    /**
     * Builds the title, and a description with inputs.text formatted into it. It gives the
     * fragment a fresh TypingResults to fill, and it replaces whatever is in the frame
     * placeholder.
     */
    Operation performAction = new Operation() {

        public void perform() {
            BaseGenericActionParameters parameters = new BaseGenericActionParameters(getString(R.string.keyboard_test), getString(R.string.typing_test_description, inputs.text), 0);
            TypingActionFragmentScreen fragment = TypingActionFragmentScreen.newInstance(inputs, new TypingResults(), parameters);
            fragmentManager.beginTransaction().replace(R.id.fl_frame_activity_fragment_placeholder, fragment).commit();
        }
    };

    /**
     * Ignores its argument and at once fires analyze_finished, so ANALYZE_ACTION passes straight
     * on to EXIT.
     */
    Operation1 analyzeAction = new Operation1() {

        public void perform(Object results) {
            stateMachine.fire(TypingEvent.analyze_finished);
        }
    };

    /**
     * Hands the stored results to any EventBus subscriber, then closes the activity.
     */
    Operation exitAction = new Operation() {
        public void perform() {
            EventBus.getDefault().post(result);
            finish();
        }
    };

    /**
     * Posts the same shared result; on a back press the fragment has set hasUserCanceled on it
     * first.
     */
    Operation cancelAction = new Operation() {
        public void perform() {
            EventBus.getDefault().post(result);
            finish();
        }
    };

}
