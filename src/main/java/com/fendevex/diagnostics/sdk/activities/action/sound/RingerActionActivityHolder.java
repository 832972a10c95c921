/*
 * Runs the ringer action as a state machine. Firing start shows a RingerActionFragmentScreen with
 * a fresh MuteCheckResults, and a reported result goes through analysis to an optional accept/deny
 * epilogue. Every ending posts the results object on the default EventBus and finishes the
 * activity. Results come back through the ResultCallback methods, which store the MuteCheckResults
 * in the results field before firing, so the epilogue buttons and the exit operations work on that
 * object. The wiring matches AudioRecordActionActivityHolder and differs only in the screen, its
 * text, and the input and result types.
 */
package com.fendevex.diagnostics.sdk.activities.action.sound;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.activities.base.MessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.RingerInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.MuteCheckResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class RingerActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback {
    private final String logTag = "RingerActionActivityHolder";


    /**
     * Only action_finished carries a parameter; the others are fired bare.
     */
    private enum Event {
        start,
        action_finished,
        show_epilogue,
        epilogue_accepted,
        epilogue_denied,
        canceled,
        end
    }

    /**
     * EXIT and CANCEL permit no events, so once the machine enters either one it stays there while
     * the activity finishes.
     */
    private enum State {
        ENTRY,
        PERFORM_ACTION,
        ANALYZE_ACTION,
        EPILOGUE,
        CANCEL,
        EXIT
    }

    private FSM<State, Event> fsm;
    /**
     * This handle is returned by setEventParameters for action_finished with a MuteCheckResults
     * argument. The ANALYZE_ACTION entry is bound to it.
     */
    private EventWithParameters1 actionFinishedEvent;


    /**
     * This shows the ringer screen with fixed title and description strings and hands it a new
     * MuteCheckResults. This holder's results field is set only when the screen reports back.
     */
    Operation performActionOperation = new Operation() {
        @Override
        public void perform() {
            BaseGenericActionParameters params = new BaseGenericActionParameters(
                    getString(R.string.sound_ringer_test_title),
                    getString(R.string.sound_ringer_test_description),
                    R.drawable.celle__im_sound_action);
            RingerActionFragmentScreen fragment = RingerActionFragmentScreen.newInstance(inputs, new MuteCheckResults(), params);
            fragmentManager.beginTransaction().replace(R.id.fl_frame_activity_fragment_placeholder, fragment).commit();
        }
    };

    /**
     * The passed results are unused here; the showEpilogue flag alone decides between EPILOGUE and
     * EXIT.
     */
    Operation1 analyzeOperation = new Operation1() {
        @Override
        public void perform(Object data) {
            fsm.fire(showEpilogue ? Event.show_epilogue : Event.end);
        }
    };

    /**
     * Both buttons write hasUserAccepted before firing, and both events lead to EXIT, so the
     * answer survives only in the posted results.
     */
    Operation epilogueOperation = new Operation() {
        @Override
        public void perform() {
            final MessageType type = MessageType.EPILOGUE;
            final String title = getString(R.string.sound_ringer_test_title);
            final String message = getString(R.string.sound_ringer_test_epilogue);
            final View.OnClickListener onPositive = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bonsai.d(logTag, "accepted");
                    results.hasUserAccepted = true;
                    fsm.fire(Event.epilogue_accepted);
                }
            };
            final View.OnClickListener onNegative = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bonsai.d(logTag, "denied");
                    results.hasUserAccepted = false;
                    fsm.fire(Event.epilogue_denied);
                }
            };
            // Of the callbacks this holder offers, only onFinished fires an event EPILOGUE
            // permits, which leads to CANCEL. onRetry and onDismissed fire action_finished, which
            // EPILOGUE does not permit.
            MessageFragment fragment = MessageFragment.newInstance(type, title, message, onPositive, onNegative, RingerActionActivityHolder.this, results);
            fragmentManager.beginTransaction().replace(R.id.fl_frame_activity_fragment_placeholder, fragment).commit();
        }
    };

    /**
     * This runs on entry to EXIT from epilogue_accepted, epilogue_denied or end.
     */
    Operation exitOperation = new Operation() {
        @Override
        public void perform() {
            EventBus.getDefault().post(results);
            finish();
        }
    };

    /**
     * It posts the same results object that exitOperation would. The object carries whatever flags
     * the screen set before it cancelled.
     */
    Operation cancelOperation = new Operation() {
        @Override
        public void perform() {
            EventBus.getDefault().post(results);
            finish();
        }
    };

    private RingerInputs inputs;
    private MuteCheckResults results;

    /**
     * onFinished means cancel, while onRetry and onDismissed both complete the action through
     * action_finished.
     */
    @Override
    public void onFinished(int actionId, ActionResults results) {
        onResultsCanceled(actionId, (MuteCheckResults) results);
    }

    @Override
    public void onRetry(int actionId, ActionResults results) {
        onResultsUpdated(actionId, (MuteCheckResults) results);
    }

    @Override
    public void onDismissed(int actionId, ActionResults results) {
        onResultsReady(actionId, (MuteCheckResults) results);
    }

    /**
     * The layout must be set before setUpStateMachine, since start runs a fragment replacement
     * into its placeholder frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bonsai.d(logTag, "onCreate");
        setContentView(R.layout.celle__layout_frame_activity);
        setUpStateMachine();
    }


    /**
     * Inputs are looked up under "RingerInputs". A null Intent leaves the field as it was, and
     * performActionOperation hands inputs to the screen.
     */
    @Override
    public void readIntentInputs(Intent intent) {
        if (intent != null) {
            inputs = intent.getParcelableExtra("RingerInputs");
        }
    }

    public void setUpStateMachine () {
        FSMConfiguration<State, Event> configuration = new FSMConfiguration<>();

        configuration.configure(State.ENTRY)
                .permit(Event.start, State.PERFORM_ACTION);

        configuration.configure(State.PERFORM_ACTION)
                .onEntry(performActionOperation)
                .permit(Event.action_finished, State.ANALYZE_ACTION)
                .permit(Event.canceled, State.CANCEL);

        // This must be registered before ANALYZE_ACTION is configured, because that state's entry
        // operation is bound to the returned handle.
        actionFinishedEvent = configuration.setEventParameters(Event.action_finished, MuteCheckResults.class);
        configuration.configure(State.ANALYZE_ACTION).onEntryFrom(actionFinishedEvent, analyzeOperation, MuteCheckResults.class)
                .permit(Event.show_epilogue, State.EPILOGUE)
                .permit(Event.end, State.EXIT);

        configuration.configure(State.EPILOGUE)
                .onEntry(epilogueOperation)
                .permit(Event.epilogue_accepted, State.EXIT)
                .permit(Event.epilogue_denied, State.EXIT)
                .permit(Event.canceled, State.CANCEL);

        // Each event permitted into EXIT has an entry hook, so no route reaches EXIT without
        // posting the results and finishing.
        configuration.configure(State.EXIT)
                .onEntryFrom(Event.epilogue_accepted, exitOperation)
                .onEntryFrom(Event.epilogue_denied, exitOperation)
                .onEntryFrom(Event.end, exitOperation);

        configuration.configure(State.CANCEL)
                .onEntry(cancelOperation);

        // Firing start here, at the end of onCreate, moves the machine out of ENTRY into
        // PERFORM_ACTION.
        fsm = new FSM<>(State.ENTRY, configuration);
        fsm.fire(Event.start);
    }

    @Override
    public Class<? extends ActionResults> getResultClass() {
        return MuteCheckResults.class;
    }

    /**
     * Results are stored first because the operations this event triggers read the field, not the
     * fired argument.
     */
    public void onResultsReady(int actionId, MuteCheckResults results) {
        this.results = results;
        fsm.fire(actionFinishedEvent, this.results);
    }

    public void onResultsUpdated(int actionId, MuteCheckResults results) {
        this.results = results;
        fsm.fire(actionFinishedEvent, this.results);
    }

    /**
     * canceled has a transition only from PERFORM_ACTION and EPILOGUE; ANALYZE_ACTION does not
     * permit it.
     */
    public void onResultsCanceled(int actionId, MuteCheckResults results) {
        this.results = results;
        fsm.fire(Event.canceled);
    }
}
