/*
 * Runs the backlight test as a small state machine inside one activity. onCreate builds the
 * transitions and fires start, which shows a BacklightActionFragmentScreen in the placeholder
 * view. The screen reports through the ResultCallback methods, which store its results object and
 * fire either action_finished (carrying the results) or canceled. After action_finished,
 * analyzeOperation either opens an epilogue MessageFragment, whose buttons record hasUserAccepted,
 * or goes straight to EXIT. EXIT and CANCEL both post the current results on the default EventBus
 * and finish the activity.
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
import com.fendevex.diagnostics.sdk.businessComponents.action.display.BacklightActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class BacklightActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback{

    /**
     * ENTRY's only permitted event is start. EXIT and CANCEL permit no events, so the machine
     * stops once it reaches either of them.
     */
    private enum BacklightState {ENTRY, PERFORM_ACTION, ANALYZE_ACTION, EPILOGUE, CANCEL, EXIT}
    private enum BacklightEvent {start, action_finished, show_epilogue,
        epilogue_accepted, epilogue_denied, canceled, end}

    private FSM<BacklightState, BacklightEvent> stateMachine;
    /**
     * Starts as an empty results object and is replaced by each fragment callback. The epilogue
     * buttons then write hasUserAccepted into whichever object is current, and that object is the
     * one that gets posted.
     */
    private BacklightActionResults results = new BacklightActionResults();

    /**
     * Assigned in setUpStateMachine and null before that, so fragment callbacks must
     * not arrive earlier.
     */
    private EventWithParameters1 actionFinishedEvent;
    /**
     * Set by readIntentInputs from the "ActionInputsWithTimeout" extra. It stays null when the
     * intent is null, and performAction passes it to the screen unchanged.
     */
    private ActionInputsWithTimeout inputs;


    /**
     * Entry action of PERFORM_ACTION. It hands the screen this holder's current results object, so
     * the screen's static sharedResults and this field refer to the same instance until a callback
     * replaces it.
     */
    Operation performAction =  new Operation(){
        @Override
        public void perform() {
            BaseGenericActionParameters parameters = new BaseGenericActionParameters(
                    getString(R.string.backlight_test_title), getString(R.string.backlight_test_description), 0);
            BacklightActionFragmentScreen screen = BacklightActionFragmentScreen.newInstance(
                    inputs, results, parameters);
            // Replacing rather than adding keeps a single fragment in the placeholder; the
            // epilogue later replaces this screen the same way.
            fragmentManager.beginTransaction().replace(
                    R.id.fl_frame_activity_fragment_placeholder, screen).commit();
        }
    };

    /**
     * Entry action of EPILOGUE. The holder is passed as the ResultCallback, so the message
     * fragment can reach onFinished, onRetry or onDismissed as well as the two button listeners.
     */
    Operation epilogueOperation = new Operation() {
        @Override
        public void perform() {
            MessageType type = MessageType.EPILOGUE;
            String title = getString(R.string.backlight_test_title);
            String message = getString(R.string.backlight_test_epilogue);

            View.OnClickListener acceptListener = new View.OnClickListener() {
                public void onClick(View v) {
                    Bonsai.d("BacklightActionActivityHolder", "accepted");
                    // The flag is written before firing, so exitOperation, which runs on entry to
                    // EXIT, posts results that already hold the user's answer.
                    results.hasUserAccepted = true;
                    stateMachine.fire(BacklightEvent.epilogue_accepted);
                }
            };

            View.OnClickListener declineListener = new View.OnClickListener() {
                public void onClick(View v) {
                    Bonsai.d("BacklightActionActivityHolder", "denied");
                    results.hasUserAccepted = false;
                    stateMachine.fire(BacklightEvent.epilogue_denied);
                }
            };

            MessageFragment messageFragment = MessageFragment.newInstance(type, title, message,
                    acceptListener, declineListener, BacklightActionActivityHolder.this, results);
            fragmentManager.beginTransaction().replace(
                    R.id.fl_frame_activity_fragment_placeholder, messageFragment).commit();
        }
    };

    /**
     * Bound to EXIT for each event the table lets into EXIT: epilogue_accepted, epilogue_denied
     * and end. It posts the current results on the default EventBus and then closes the activity.
     */
    Operation exitOperation = new Operation() {
        @Override
        public void perform() {
            EventBus.getDefault().post(results);
            finish();
        }
    };

    /**
     * Same two steps as exitOperation. The posted results are whatever the last callback stored,
     * for example with hasUserCanceled set by the screen's back press.
     */
    Operation cancelOperation = new Operation() {
        @Override
        public void perform() {
            EventBus.getDefault().post(results);
            finish();
        }
    };

    /**
     * Entry action of ANALYZE_ACTION, run when that state is entered through action_finished.
     * param is the results carried by that event, but the choice reads only showEpilogue: true
     * leads to EPILOGUE, and false fires end, which goes straight to EXIT without an epilogue.
     */
    Operation1 analyzeOperation = new Operation1() {
        @Override
        public void perform(Object param) {
            stateMachine.fire(showEpilogue ? BacklightEvent.show_epilogue : BacklightEvent.end);
        }
    };

    /**
     * Routes to the cancel path: the screen calls onFinished from its back press, and this fires
     * canceled, not action_finished. The cast needs a BacklightActionResults and throws
     * ClassCastException for any other type.
     */
    @Override
    public void onFinished(int actionId, ActionResults results) {
        onFragmentCanceled(actionId, (BacklightActionResults) results);
    }

    /**
     * The screen calls onRetry when its timeout elapses; that ends up as action_finished carrying
     * the results.
     */
    @Override
    public void onRetry(int actionId, ActionResults results) {
        onFragmentTimeout(actionId, (BacklightActionResults) results);
    }

    /**
     * onDismissed takes the same action_finished path as onRetry.
     */
    @Override
    public void onDismissed(int actionId, ActionResults results) {
        onFragmentFinished(actionId, (BacklightActionResults) results);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bonsai.d("BacklightActionActivityHolder", "onCreate");
        // The layout is set before setUpStateMachine, because that call fires start at once and
        // the first entry action commits a fragment into the placeholder view.
        setContentView(R.layout.celle__layout_frame_activity);
        setUpStateMachine();
    }

    @Override
    public void readIntentInputs(Intent intent) {
        if (intent != null) {
            inputs = intent.getParcelableExtra("ActionInputsWithTimeout");
        }
    }

    @Override
    public Class<? extends ActionResults> getResultClass() {
        return BacklightActionResults.class;
    }

    /**
     * The results are stored before firing, so the EXIT post sees them; they also travel as the
     * action_finished parameter into analyzeOperation.
     */
    public void onFragmentFinished(int actionId, BacklightActionResults results) {
        this.results = results;
        stateMachine.fire(actionFinishedEvent, this.results);
    }

    public void onFragmentTimeout(int actionId, BacklightActionResults results) {
        this.results = results;
        stateMachine.fire(actionFinishedEvent, this.results);
    }

    /**
     * canceled carries no parameter, so the results reach cancelOperation only through this field.
     */
    public void onFragmentCanceled(int actionId, BacklightActionResults results) {
        this.results = results;
        stateMachine.fire(BacklightEvent.canceled);
    }

    /**
     * Builds the transition table and then starts the machine from ENTRY. Each call creates a
     * fresh FSM and fires start again, which shows the screen again.
     */
    public void setUpStateMachine() {

        FSMConfiguration<BacklightState, BacklightEvent> fsmConfig = new FSMConfiguration<>();

        fsmConfig.configure(BacklightState.ENTRY)
                .permit(BacklightEvent.start, BacklightState.PERFORM_ACTION);

        fsmConfig.configure(BacklightState.PERFORM_ACTION)
                .onEntry(performAction)
                .permit(BacklightEvent.action_finished, BacklightState.ANALYZE_ACTION)
                .permit(BacklightEvent.canceled, BacklightState.CANCEL);

        // Declared before ANALYZE_ACTION is configured, because onEntryFrom there needs this
        // parameterised event. The fragment callbacks fire this object, not the bare
        // action_finished value.
        actionFinishedEvent = fsmConfig.setEventParameters(
                BacklightEvent.action_finished, BacklightActionResults.class);

        fsmConfig.configure(BacklightState.ANALYZE_ACTION)
                .onEntryFrom(actionFinishedEvent, analyzeOperation, BacklightActionResults.class)
                .permit(BacklightEvent.show_epilogue, BacklightState.EPILOGUE)
                .permit(BacklightEvent.end, BacklightState.EXIT);

        fsmConfig.configure(BacklightState.EPILOGUE)
                .onEntry(epilogueOperation)
                .permit(BacklightEvent.epilogue_accepted, BacklightState.EXIT)
                .permit(BacklightEvent.epilogue_denied, BacklightState.EXIT)
                .permit(BacklightEvent.canceled, BacklightState.CANCEL);

        // EXIT binds exitOperation separately to each of its three incoming events instead of
        // using a single onEntry.
        fsmConfig.configure(BacklightState.EXIT)
                .onEntryFrom(BacklightEvent.epilogue_accepted, exitOperation)
                .onEntryFrom(BacklightEvent.epilogue_denied, exitOperation)
                .onEntryFrom(BacklightEvent.end, exitOperation);

        // CANCEL is reached through canceled from either PERFORM_ACTION or EPILOGUE.
        fsmConfig.configure(BacklightState.CANCEL)
                .onEntry(cancelOperation);


        stateMachine = new FSM<>(BacklightState.ENTRY, fsmConfig);

        // start is fired immediately, so PERFORM_ACTION's entry action runs during onCreate and
        // needs inputs to have been read already.
        stateMachine.fire(BacklightEvent.start);
    }
}
