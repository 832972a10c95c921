/*
 * Runs the audio record action as a small state machine. Firing start shows the recording screen,
 * and a reported result moves to analysis. Analysis either shows an accept/deny epilogue or ends,
 * and every exit or cancel posts the results object on the default EventBus and finishes the
 * activity. The screen reports back through the ResultCallback methods, which store the
 * AudioRecordResults in the results field before firing, so the epilogue buttons and the exit
 * operations all work on that one object. performActionOperation reads inputs, so readIntentInputs
 * must have run before PERFORM_ACTION is entered.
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
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioRecordInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioRecordResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class AudioRecordActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback {
    private final String logTag = "AudioRecordActionActivityHolder";


    /**
     * These are the triggers passed to fsm.fire. Only action_finished carries a parameter, which
     * is registered through setEventParameters in setUpStateMachine.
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
     * ENTRY is only left by start. EXIT and CANCEL permit no events, and their entry operations
     * end the activity.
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
     * This is the parameterised form of action_finished returned by setEventParameters. The
     * ANALYZE_ACTION entry is bound to it, and the result callbacks fire it together with the
     * results.
     */
    private EventWithParameters1 actionFinishedEvent;


    /**
     * This is the entry operation of PERFORM_ACTION. It builds the description from
     * inputs.duration and swaps in a recording screen that gets a fresh AudioRecordResults. The
     * holder's results field stays unset until that screen calls back.
     */
    Operation performActionOperation = new Operation() {
        @Override
        public void perform() {
            BaseGenericActionParameters params = new BaseGenericActionParameters(
                    getString(R.string.sound_record_test_title),
                    String.format(getString(R.string.sound_record_test_recording_description, inputs.duration)),
                    R.drawable.celle__im_audio_record_action);
            AudioRecordActionFragmentScreen fragment = AudioRecordActionFragmentScreen.newInstance(inputs, new AudioRecordResults(), params);
            fragmentManager.beginTransaction().replace(R.id.fl_frame_activity_fragment_placeholder, fragment).commit();
        }
    };

    /**
     * The data argument is ignored. The showEpilogue flag alone picks the next event: true leads
     * to EPILOGUE, and false goes straight to EXIT.
     */
    Operation1 analyzeOperation = new Operation1() {
        @Override
        public void perform(Object data) {
            fsm.fire(showEpilogue ? Event.show_epilogue : Event.end);
        }
    };

    /**
     * Each button records the answer in results.hasUserAccepted and then fires its event. Both
     * events lead to EXIT, so the flag is the only trace of the choice.
     */
    Operation epilogueOperation = new Operation() {
        @Override
        public void perform() {
            final MessageType type = MessageType.EPILOGUE;
            final String title = getString(R.string.sound_record_test_title);
            final String message = getString(R.string.sound_test_epilogue);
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
            // Passing this holder lets the message screen report through the ResultCallback
            // methods below. Of those, only onFinished fires an event that EPILOGUE permits
            // (canceled, leading to CANCEL); the other two fire action_finished.
            MessageFragment fragment = MessageFragment.newInstance(type, title, message, onPositive, onNegative, AudioRecordActionActivityHolder.this, results);
            fragmentManager.beginTransaction().replace(R.id.fl_frame_activity_fragment_placeholder, fragment).commit();
        }
    };

    /**
     * This is the entry operation of EXIT for each of the three events permitted into it. It posts
     * results to EventBus before finishing the activity.
     */
    Operation exitOperation = new Operation() {
        @Override
        public void perform() {
            EventBus.getDefault().post(results);
            finish();
        }
    };

    /**
     * It does the same as exitOperation. A cancel differs from a normal end only by the flags the
     * screen set in results, such as hasUserCanceled on back press.
     */
    Operation cancelOperation = new Operation() {
        @Override
        public void perform() {
            EventBus.getDefault().post(results);
            finish();
        }
    };

    private AudioRecordInputs inputs;
    private AudioRecordResults results;

    /**
     * onFinished cancels, while onRetry and onDismissed both fire action_finished, so a retry
     * completes the action just like a ready result.
     */
    @Override
    public void onFinished(int actionId, ActionResults results) {
        onResultsCanceled(actionId, (AudioRecordResults) results);
    }

    @Override
    public void onRetry(int actionId, ActionResults results) {
        onResultsUpdated(actionId, (AudioRecordResults) results);
    }

    @Override
    public void onDismissed(int actionId, ActionResults results) {
        onResultsReady(actionId, (AudioRecordResults) results);
    }

    /**
     * setContentView must come before setUpStateMachine, because firing start replaces a fragment
     * into this layout's placeholder frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bonsai.d(logTag, "onCreate");
        setContentView(R.layout.celle__layout_frame_activity);
        setUpStateMachine();
    }


    /**
     * Inputs are looked up under the key "AudioRecordInputs". A null Intent leaves the field as it
     * was.
     */
    @Override
    public void readIntentInputs(Intent intent) {
        if (intent != null) {
            inputs = intent.getParcelableExtra("AudioRecordInputs");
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

        // This registers action_finished as carrying one AudioRecordResults argument. The returned
        // handle is kept for the result callbacks to fire.
        actionFinishedEvent = configuration.setEventParameters(Event.action_finished, AudioRecordResults.class);
        configuration.configure(State.ANALYZE_ACTION).onEntryFrom(actionFinishedEvent, analyzeOperation, AudioRecordResults.class)
                .permit(Event.show_epilogue, State.EPILOGUE)
                .permit(Event.end, State.EXIT);

        configuration.configure(State.EPILOGUE)
                .onEntry(epilogueOperation)
                .permit(Event.epilogue_accepted, State.EXIT)
                .permit(Event.epilogue_denied, State.EXIT)
                .permit(Event.canceled, State.CANCEL);

        // Every event permitted into EXIT has an entry hook here, so each route into EXIT posts
        // the results and finishes.
        configuration.configure(State.EXIT)
                .onEntryFrom(Event.epilogue_accepted, exitOperation)
                .onEntryFrom(Event.epilogue_denied, exitOperation)
                .onEntryFrom(Event.end, exitOperation);

        configuration.configure(State.CANCEL)
                .onEntry(cancelOperation);

        // The machine is built only after the configuration is complete. Firing start then moves
        // it from ENTRY to PERFORM_ACTION.
        fsm = new FSM<>(State.ENTRY, configuration);
        fsm.fire(Event.start);
    }

    @Override
    public Class<? extends ActionResults> getResultClass() {
        return AudioRecordResults.class;
    }

    /**
     * Results are stored before firing, because the analyze, epilogue and exit operations read the
     * field rather than the fired argument.
     */
    public void onResultsReady(int actionId, AudioRecordResults results) {
        this.results = results;
        fsm.fire(actionFinishedEvent, this.results);
    }

    public void onResultsUpdated(int actionId, AudioRecordResults results) {
        this.results = results;
        fsm.fire(actionFinishedEvent, this.results);
    }

    /**
     * The plain canceled event has a transition only from PERFORM_ACTION and EPILOGUE. The results
     * stored here are what cancelOperation posts.
     */
    public void onResultsCanceled(int actionId, AudioRecordResults results) {
        this.results = results;
        fsm.fire(Event.canceled);
    }
}
