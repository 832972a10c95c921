/*
 * Runs the earpiece sound test as a small state machine inside one activity. Starting the machine
 * shows a fragment that plays the test sound; the fragment's untyped callbacks are routed to the
 * typed handlers at the bottom. Those handlers store the results object and fire an event. The
 * machine then either shows an epilogue question or exits, or it cancels. Both exit and cancel
 * post the shared results object on the default EventBus and finish the activity, so the results
 * field must be set before any of those states is reached.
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
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioEarpieceInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioEarpieceResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

/**
 * Acts as the fragment's ResultCallback, so the fragment and the epilogue MessageFragment report
 * back through the three overrides below.
 */
public class AudioEarpieceActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback
{
    private final String tag = "AudioEarpieceActionActivityHolder";
    /**
     * Filled by readIntentInputs and handed unchanged to the action fragment; it stays null if the
     * intent or its extra is missing.
     */
    private AudioEarpieceInputs inputs;
    /**
     * Null until the first fragment callback. Epilogue, exit and cancel all read this field rather
     * than an event parameter.
     */
    private AudioEarpieceResults results;
    /**
     * Typed handle for action_finished, created in setUpStateMachine; firing it passes an
     * AudioEarpieceResults along to ANALYZE_ACTION.
     */
    private EventWithParameters1 actionFinishedEvent;

    /**
     * The untyped callbacks cross over. This one reaches the typed onActionCanceled, so it
     * fires canceled, which matches the fragment's cancel path.
     */
    @Override
    public void onFinished(int actionId, ActionResults result)
    {
        onActionCanceled(actionId, (AudioEarpieceResults) result);
    }

    /**
     * A timeout from the fragment arrives here and takes the same action_finished path as a
     * finished playback.
     */
    @Override
    public void onRetry(int actionId, ActionResults result)
    {
        onActionResultUpdated(actionId, (AudioEarpieceResults) result);
    }

    /**
     * Normal completion or failure of playback lands here and becomes action_finished.
     */
    @Override
    public void onDismissed(int actionId, ActionResults result)
    {
        onActionResult(actionId, (AudioEarpieceResults) result);

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bonsai.d(tag, "in onCreate()");
        setContentView(R.layout.celle__layout_frame_activity);
        // Called after setContentView because firing start immediately runs performOperation,
        // which replaces the fragment placeholder in that layout.
        setUpStateMachine();
    }

    @Override
    public void readIntentInputs(Intent intent)
    {
        if (intent != null)
            inputs = intent.getParcelableExtra("AudioEarpieceInputs");
    }
    
    private FSM<State, Event> stateMachine;

    // Builds the action's state machine and starts it.
    public void setUpStateMachine()
    {
        FSMConfiguration<State, Event> config = new FSMConfiguration<State, Event>();
        // Registered before ANALYZE_ACTION is configured, because its onEntryFrom needs this
        // handle.
        actionFinishedEvent = config.setEventParameters(Event.action_finished, AudioEarpieceResults.class);
        
        // Full paths: ENTRY to PERFORM_ACTION to ANALYZE_ACTION to either EXIT or EPILOGUE to
        // EXIT, with canceled leading to CANCEL from PERFORM_ACTION or EPILOGUE.
        config.configure(State.ENTRY).permit(Event.start, State.PERFORM_ACTION);

        config.configure(State.PERFORM_ACTION).onEntry(performOperation).permit(Event.action_finished, State.ANALYZE_ACTION).permit(Event.canceled, State.CANCEL);

        config.configure(State.ANALYZE_ACTION).onEntryFrom(actionFinishedEvent, analyzeOperation, AudioEarpieceResults.class)
                .permit(Event.show_epilogue, State.EPILOGUE).permit(Event.end, State.EXIT);

        config.configure(State.EPILOGUE).onEntry(epilogueOperation).permit(Event.epilogue_accepted, State.EXIT).permit(Event.epilogue_denied, State.EXIT)
                .permit(Event.canceled, State.CANCEL);

        // EXIT runs exitOperation for each of its three incoming events: accepted, denied and end.
        config.configure(State.EXIT).onEntryFrom(Event.epilogue_accepted, exitOperation).onEntryFrom(Event.epilogue_denied, exitOperation)
                .onEntryFrom(Event.end, exitOperation);

        config.configure(State.CANCEL).onEntry(cancelOperation);

        stateMachine = new FSM<State, Event>(State.ENTRY, config);
        // Firing start right away shows the test fragment as soon as the activity is created.
        stateMachine.fire(Event.start);
    }

    private Operation performOperation = new Operation()
    {

        @Override
        public void perform()
        {
            BaseGenericActionParameters parameters = new BaseGenericActionParameters(getString(R.string.sound_earpiece_test_title),
                    getString(R.string.sound_earpiece_test_description), R.drawable.celle__im_sound_action);
            // A fresh results object is created for each run; the fragment fills it and returns it
            // through the callbacks.
            AudioEarpieceActionFragmentScreen frag = AudioEarpieceActionFragmentScreen.newInstance(inputs, new AudioEarpieceResults(), parameters);
            fragmentManager.beginTransaction().replace(R.id.fl_frame_activity_fragment_placeholder, frag).commit();
        }

    };

    private Operation1<AudioEarpieceResults> analyzeOperation = new Operation1()
    {
        @Override
        public void perform(Object param)
        {
            analyzeResults((AudioEarpieceResults) param);
        }

        public void analyzeResults(AudioEarpieceResults results)
        {
            // Moves on straight from the entry action: showEpilogue true leads to EPILOGUE, false
            // leads to EXIT with no user prompt.
            stateMachine.fire(showEpilogue ? Event.show_epilogue : Event.end);
        }
    };

    private Operation epilogueOperation = new Operation()
    {

        @Override
        public void perform()
        {
            MessageType mt = MessageType.EPILOGUE;
            String title = getString(R.string.sound_earpiece_test_title);
            String message = getString(R.string.sound_earpiece_epilogue);
            View.OnClickListener acceptListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bonsai.d(tag, "accepted");
                    // Records the answer on the shared results before firing, so exitOperation
                    // posts the updated value.
                    results.hasUserAccepted = true;
                    stateMachine.fire(Event.epilogue_accepted);
                }
            };
            View.OnClickListener denyListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bonsai.d(tag, "denied");
                    results.hasUserAccepted = false;
                    stateMachine.fire(Event.epilogue_denied);
                }
            };
            // Passes this activity as the callback, so the message fragment can also reach
            // onFinished, onRetry or onDismissed.
            MessageFragment mf = MessageFragment.newInstance(mt, title, message, acceptListener, denyListener, AudioEarpieceActionActivityHolder.this, results);
            fragmentManager.beginTransaction().replace(R.id.fl_frame_activity_fragment_placeholder, mf).commit();
        }

    };

    private Operation exitOperation = new Operation()
    {
        @Override
        public void perform()
        {
            // Posts the results object itself, including hasUserAccepted when the epilogue was
            // shown.
            EventBus.getDefault().post(results);
            finish();
        }
    };

    private Operation cancelOperation = new Operation()
    {
        @Override
        public void perform()
        {
            // Same effect as exit; after a back press the posted results carry hasUserCanceled set
            // to true.
            EventBus.getDefault().post(results);
            finish();
        }
    };

    @Override
    public Class<? extends ActionResults> getResultClass()
    {
        return AudioEarpieceResults.class;
    }

    private enum State
    {
        ENTRY,
        PERFORM_ACTION,
        CANCEL,
        ANALYZE_ACTION,
        EPILOGUE,
        EXIT
    }

    private enum Event
    {
        start,
        canceled,
        action_finished,
        show_epilogue,
        epilogue_accepted,
        epilogue_denied,
        end;
    }

    /**
     * Stores the result before firing, since the states entered next read the field.
     */
    public void onActionResult(int actionId, AudioEarpieceResults result)
    {
        results = result;
        stateMachine.fire(actionFinishedEvent, results);
    }

    public void onActionResultUpdated(int actionId, AudioEarpieceResults result)
    {
        results = result;
        stateMachine.fire(actionFinishedEvent, results);
    }

    /**
     * The results are stored even though canceled carries no parameter, because cancelOperation
     * posts the field.
     */
    public void onActionCanceled(int actionId, AudioEarpieceResults result)
    {
        results = result;
        stateMachine.fire(Event.canceled);
    }

}
