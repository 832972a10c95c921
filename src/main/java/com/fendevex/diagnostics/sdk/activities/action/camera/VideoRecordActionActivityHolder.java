/*
 * Runs the video recording test as a state machine that swaps fragments in one placeholder: a
 * prologue message, the recording screen, then an epilogue message. At the end it posts the
 * VideoRecordResult on the default EventBus and finishes the activity. onCreate builds the machine
 * and fires start at once, so the prologue appears during creation. Fragments report back through
 * the ResultCallback methods, which store the reported result and fire events, while the prologue
 * and epilogue buttons fire events directly. The result field is shared by all steps: listeners
 * set flags on it, and the exit and cancel operations post whichever object it holds last.
 */
package com.fendevex.diagnostics.sdk.activities.action.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.display.DisplayTestMessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.VideoRecordInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.VideoRecordResult;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

/**
 * The Class VideoRecordActionActivityHolder.
 */
public class VideoRecordActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback<VideoRecordResult> {
    private final String tag = "VideoRecordActionActivityHolder";

    /**
     * Drives the test through ENTRY, PROLOGUE, PERFORM_ACTION, ANALYZE_ACTION, EPILOGUE and EXIT.
     * CANCEL and EXIT both post the result and finish the activity. Callbacks only fire events, so
     * the only moves possible are the transitions configured in setUpStateMachine.
     */
    private FSM<State, Event> fsm;

    // inputs flow:
    private VideoRecordInputs inputs;
    /**
     * Replaced by whatever object a fragment reports through onFinished, onRetry
     * or onDismissed. Until the first report, the prologue listeners set their flags on this
     * initial object.
     */
    private VideoRecordResult result = new VideoRecordResult();
    /**
     * The parameterised form of action_finished. onFinished fires this so that
     * ANALYZE_ACTION's entry action, registered for it, receives the VideoRecordResult.
     */
    private EventWithParameters1 actionFinishedEvent;

    /**
     * The content view is set before setUpStateMachine because firing start there already commits
     * the prologue fragment into the placeholder view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bonsai.d(tag, "onCreate");
        setContentView(R.layout.celle__layout_frame_activity);
        setUpStateMachine();
    }

    @Override
    public void readIntentInputs(Intent intent) {
        if (intent != null) {
            // Read under the same "VideoRecordInputs" key that the fragments use for their
            // argument bundles. With a null intent, inputs keeps its previous value.
            inputs = intent.getParcelableExtra("VideoRecordInputs");
        }
    }

    // Configure state machine.
    public void setUpStateMachine() {
        FSMConfiguration<State, Event> fsmConfiguration = new FSMConfiguration<>();

        // ENTRY leads to the prologue on start, or straight to recording on skip_prologue. This
        // class fires only start.
        fsmConfiguration.configure(State.ENTRY)
                .permit(Event.start, State.PROLOGUE)
                .permit(Event.skip_prologue, State.PERFORM_ACTION);

        // PROLOGUE STATE
        fsmConfiguration.configure(State.PROLOGUE)
                .onEntry(prologueOperation)
                .permit(Event.prologue_accept, State.PERFORM_ACTION)
                .permit(Event.prologue_deny, State.CANCEL)
                .permit(Event.action_finished, State.EXIT)
                .permit(Event.canceled, State.CANCEL);

        // PERFORM_ACTION STATE
        fsmConfiguration.configure(State.PERFORM_ACTION)
                .onEntry(performOperation)
                .permit(Event.action_finished, State.ANALYZE_ACTION)
                .permit(Event.canceled, State.CANCEL);

        // ANALYZE STATE
        actionFinishedEvent = fsmConfiguration.setEventParameters(Event.action_finished, VideoRecordResult.class);
        // ANALYZE_ACTION's entry action is bound only to the parameterised action_finished, which
        // moves here from PERFORM_ACTION. From other states the same event goes elsewhere: from
        // PROLOGUE straight to EXIT, skipping recording and analysis, and from EPILOGUE to CANCEL.
        // EXIT runs exitOperation for each of the four events that reach it.
        fsmConfiguration.configure(State.ANALYZE_ACTION)
                .onEntryFrom(actionFinishedEvent, analyzeOperation, VideoRecordResult.class)
                .permit(Event.show_epilogue, State.EPILOGUE)
                .permit(Event.end, State.EXIT);

        // EPILOGUE STATE
        fsmConfiguration.configure(State.EPILOGUE)
                .onEntry(epilogueOperation)
                .permit(Event.epilogue_accepted, State.EXIT)
                .permit(Event.epilogue_denied, State.EXIT)
                .permit(Event.canceled, State.CANCEL)
                .permit(Event.action_finished, State.CANCEL);

        // EXIT STATE
        fsmConfiguration.configure(State.EXIT)
                .onEntryFrom(Event.epilogue_accepted, exitOperation)
                .onEntryFrom(Event.epilogue_denied, exitOperation)
                .onEntryFrom(Event.action_finished, exitOperation)
                .onEntryFrom(Event.end, exitOperation);

        // CANCEL STATE
        fsmConfiguration.configure(State.CANCEL)
                .onEntry(cancelOperation);

        // The machine starts in ENTRY, and start is fired at once, so PROLOGUE is entered and
        // prologueOperation runs inside onCreate.
        fsm = new FSM<>(State.ENTRY, fsmConfiguration);
        fsm.fire(Event.start);
    }

    @Override
    public Class<? extends ActionResults> getResultClass() {
        return VideoRecordResult.class;
    }

    @Override
    public void onFinished(int actionId, VideoRecordResult result) {
        // The reported object replaces the field before the event fires, so the state that follows
        // posts or marks this object. The playback fragment passes its shared result here, so the
        // epilogue listeners later set flags on that same object.
        this.result = result;
        // fire the current action with its result parameters
        fsm.fire(actionFinishedEvent, this.result);
    }

    @Override
    public void onRetry(int actionId, VideoRecordResult result) {
        // Retry and dismiss are handled alike: the result is stored and canceled is fired.
        // PROLOGUE, PERFORM_ACTION and EPILOGUE all route canceled to CANCEL, which posts the
        // stored result.
        this.result = result;
        fsm.fire(Event.canceled);
    }

    @Override
    public void onDismissed(int actionId, VideoRecordResult result) {
        this.result = result;
        fsm.fire(Event.canceled);
    }

    // States Entry Actions
    Operation prologueOperation = new Operation() {
        // show the prologue message
        @Override
        public void perform() {
            Bonsai.d(tag, "prologue");
            final MessageType messageType = MessageType.CAMERA_PROLOGUE;
            final String title = getString(R.string.video_test_title);
            final String description = getString(R.string.video_test_description);
            final View.OnClickListener acceptListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bonsai.d(tag, "accepted");
                    fsm.fire(Event.prologue_accept);
                }
            };
            final View.OnClickListener denyListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bonsai.d(tag, "denied");
                    // The flag goes on the object the field holds now, and prologue_deny leads to
                    // CANCEL, which posts that same object.
                    result.hasUserCanceled = true;
                    fsm.fire(Event.prologue_deny);
                }
            };

            // The holder itself is passed as the callback, so the prologue fragment can also
            // report through onFinished, onRetry or onDismissed.
            DisplayTestMessageFragment displayTestMessageFragment = DisplayTestMessageFragment.newInstance(inputs, messageType, title,
                    description, acceptListener, denyListener, VideoRecordActionActivityHolder.this, result);

            // add is used here because this is the first fragment put into the placeholder; later
            // steps replace whatever it holds.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.right_to_left_enter, R.anim.right_to_left_exit)
                    .add(R.id.fl_frame_activity_fragment_placeholder, displayTestMessageFragment)
                    .commit();
        }
    };

    // show the video recording presentation screen
    Operation performOperation = new Operation() {
        @Override
        public void perform() {
            String titleHeader = getString(R.string.camera_video_test_title);
            // inputs.durationSeconds fills the duration in the description, so inputs must be
            // non-null by now.
            String description = String.format(getString(R.string.camera_video_test_recording_description, inputs.durationSeconds));

            BaseGenericActionParameters baseGenericActionParameters = new BaseGenericActionParameters(titleHeader, description, 0);
            // The recording screen gets a new VideoRecordResult rather than the field, so flags
            // set during the prologue are not carried over. The field changes only when a fragment
            // reports back through a callback.
            VideoRecordActionFragmentScreen videoRecordFragment = VideoRecordActionFragmentScreen.newInstance(inputs, new VideoRecordResult(), baseGenericActionParameters);
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_visible, R.anim.exit_fade)
                    .replace(R.id.fl_frame_activity_fragment_placeholder, videoRecordFragment)
                    .commit();

        }
    };

    Operation1 analyzeOperation = new Operation1() {
        @Override
        public void perform(Object param) {
            // The parameter goes unused because onFinished already stored the same object in
            // result. showEpilogue chooses between showing the epilogue and going straight to EXIT
            // through end.
            fsm.fire(showEpilogue ? Event.show_epilogue : Event.end);
        }
    };

    Operation epilogueOperation = new Operation() {
        @Override
        // display epilogue message
        public void perform() {
            final MessageType messageType = MessageType.VIDEO_EPILOGUE;
            final String title = getString(R.string.camera_video_test_title);
            final String message = getString(R.string.camera_video_test_epilogue);

            final View.OnClickListener acceptListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bonsai.d(tag, "accepted");
                    // The flag goes on the result last reported by a fragment, and exitOperation
                    // posts it once epilogue_accepted or epilogue_denied moves to EXIT.
                    result.hasUserAccepted = true;
                    fsm.fire(Event.epilogue_accepted);
                }
            };
            final View.OnClickListener denyListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bonsai.d(tag, "denied");
                    result.hasUserAccepted = false;
                    fsm.fire(Event.epilogue_denied);
                }
            };

            // The holder is again passed as the callback; an action_finished reported while the
            // epilogue shows leads to CANCEL, not EXIT.
            VideoTestMassageFragment videoMessageFragment = VideoTestMassageFragment.newInstance(messageType, title, message,
                    acceptListener, denyListener, VideoRecordActionActivityHolder.this, result);

            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.right_to_left_enter, R.anim.right_to_left_exit)
                    .replace(R.id.fl_frame_activity_fragment_placeholder, videoMessageFragment)
                    .commit();
        }
    };

    Operation exitOperation = new Operation() {
        @Override
        // post the result and close the activity
        public void perform() {
            // result is null only if a fragment reported null; nothing is posted then, but the
            // activity still finishes.
            if (result != null) {
                // The result goes to the default EventBus before finish, so subscribers to
                // VideoRecordResult get it as the activity closes.
                EventBus.getDefault().post(result);
            }
            finish();
        }
    };

    // post the current result and close the activity
    Operation cancelOperation = new Operation() {
        @Override
        public void perform() {
            // Same steps as exitOperation: denial, retry and dismissal still deliver the current
            // result, with any flags set along the way.
            if (result != null) {
                EventBus.getDefault().post(result);
            }
            finish();
        }
    };

    @Override
    public boolean isFullScreen() {
        return true;
    }

    private enum Event {
        start,
        skip_prologue,
        prologue_accept,
        prologue_deny,
        action_finished,
        analyze_finished,
        show_epilogue,
        epilogue_accepted,
        epilogue_denied,
        canceled,
        end
    }

    private enum State {
        ENTRY,
        PROLOGUE,
        PERFORM_ACTION,
        ANALYZE_ACTION,
        EPILOGUE,
        CANCEL,
        EXIT
    }
}
