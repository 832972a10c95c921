/*
 * Hosts the battery health screen and drives it through a small state machine. It shows the
 * measuring fragment, waits for the fragment to hand back results or a cancel, then posts the
 * results on the EventBus and finishes. Inputs and an initial results object come from the
 * launching intent and are passed into the fragment. The fragment reports through the
 * ResultCallback methods, which store the results and fire the matching event, so the state
 * machine decides what happens next.
 */
package com.fendevex.diagnostics.sdk.activities.action.battery;

import android.content.Intent;
import android.os.Bundle;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryHealthInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryHealthResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class BatteryHealthActionActivityHolder extends BaseActivityActionUIHolder
        implements ResultCallback {
    private final String tag = "CheckBatteryHealthActionActivityHolder";

    private BatteryHealthInputs inputs;
    private BatteryHealthResults results;

    private FSM<BatteryHealthState, BatteryHealthEvent> stateMachine;
    /**
     * Event for action_finished that carries a BatteryHealthResults; firing it with data is how
     * the entry action of ANALYZE_ACTION receives that object.
     */
    private EventWithParameters1 resultEvent;

    // Called by the fragment when the user cancels
    @Override
    public void onFinished(int actionId, ActionResults result) {
        this.onActionCanceled(actionId, (BatteryHealthResults) result);
    }

    @Override
    public void onRetry(int actionId, ActionResults result) {
        // A retry is handled like a finished result: it fires the same result event, which leads
        // on to analysis and exit, not back to the screen.
        this.onActionCompleted(actionId, (BatteryHealthResults) result);
    }

    // Called by the fragment once a result is ready
    @Override
    public void onDismissed(int actionId, ActionResults result) {
        this.onActionSucceeded(actionId, (BatteryHealthResults) result);
    }

    private enum BatteryHealthState {
        ENTRY,
        PERFORM_ACTION,
        CANCEL,
        ANALYZE_ACTION,
        EXIT
    }

    private enum BatteryHealthEvent {
        start,
        canceled,
        action_finished,
        analyze_finished,
        end,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bonsai.d(tag, "in onCreate");

        // The layout must be set before the state machine starts, because the start event shows
        // the fragment inside this layout's placeholder frame.
        setContentView(R.layout.celle__layout_frame_activity);

        setUpStateMachine();
    }

    @Override
    public void readIntentInputs(Intent intent) {
        if (intent != null) {
            inputs = intent.getParcelableExtra("BatteryHealthInputs");
            results = intent.getParcelableExtra("BatteryHealthResults");
        }
    }

    public void setUpStateMachine() {
        FSMConfiguration<BatteryHealthState, BatteryHealthEvent> config = new FSMConfiguration<>();

        // Created before the states are configured, because the entry of ANALYZE_ACTION is bound
        // to this parameterized event.
        resultEvent = config.setEventParameters(BatteryHealthEvent.action_finished, BatteryHealthResults.class);

        // Path: start moves ENTRY to PERFORM_ACTION; from there action_finished leads through
        // ANALYZE_ACTION to EXIT, and canceled leads to CANCEL. Only PERFORM_ACTION accepts
        // canceled.
        config.configure(BatteryHealthState.ENTRY)
                .permit(BatteryHealthEvent.start, BatteryHealthState.PERFORM_ACTION);

        config.configure(BatteryHealthState.PERFORM_ACTION)
                .onEntry(performAction)
                .permit(BatteryHealthEvent.action_finished, BatteryHealthState.ANALYZE_ACTION)
                .permit(BatteryHealthEvent.canceled, BatteryHealthState.CANCEL);

        config.configure(BatteryHealthState.ANALYZE_ACTION)
                .onEntryFrom(resultEvent, analyzeAction, BatteryHealthResults.class)
                .permit(BatteryHealthEvent.analyze_finished, BatteryHealthState.EXIT);

        config.configure(BatteryHealthState.EXIT)
                .onEntryFrom(BatteryHealthEvent.analyze_finished, exitAction);

        config.configure(BatteryHealthState.CANCEL).onEntry(cancelAction);

        stateMachine = new FSM<>(BatteryHealthState.ENTRY, config);

        // Firing start enters PERFORM_ACTION, whose entry action shows the fragment.
        stateMachine.fire(BatteryHealthEvent.start);
    }

    @Override
    public Class<? extends ActionResults> getResultClass() {
        return BatteryHealthResults.class;
    }

    private Operation performAction = new Operation() {
        @Override
        public void perform() {
            BatteryHealthActionFragmentScreen fragmentToShow =
                    BatteryHealthActionFragmentScreen.newInstance(inputs, results);

            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.right_to_left_enter, R.anim.right_to_left_exit)
                    .replace(R.id.fl_frame_activity_fragment_placeholder, fragmentToShow).commit();
        }
    };

    private Operation1<BatteryHealthResults> analyzeAction = new Operation1<BatteryHealthResults>() {
        @Override
        public void perform(BatteryHealthResults data) {
            analyzeResults(data);
        }


        public void analyzeResults(BatteryHealthResults results) {

            // The data argument is not examined; firing analyze_finished straight from this entry
            // action carries the machine on to EXIT.
            stateMachine.fire(BatteryHealthEvent.analyze_finished);
        }
    };

    private Operation exitAction = new Operation() {
        @Override
        public void perform() {
            // this.results was set by the callback just before the event fired, so the object
            // posted is the one the fragment returned.
            EventBus.getDefault().post(results);
            finish();
        }
    };

    private Operation cancelAction = new Operation() {
        @Override
        public void perform() {
            EventBus.getDefault().post(results);
            finish();
        }
    };

    public void onActionSucceeded(int actionId, BatteryHealthResults results) {
        // The field is updated before firing, because exitAction and cancelAction post
        // this.results rather than the event data.
        this.results = results;
        stateMachine.fire(resultEvent, this.results);
    }

    public void onActionCompleted(int actionId, BatteryHealthResults results) {
        this.results = results;
        stateMachine.fire(resultEvent, this.results);
    }

    public void onActionCanceled(int actionId, BatteryHealthResults results) {
        this.results = results;
        stateMachine.fire(BatteryHealthEvent.canceled);
    }
}
