/*
 * Runs the external speaker sound test as a state machine hosted by one activity. Start shows a
 * playback fragment. Its untyped callbacks map to typed handlers, which save the results and fire
 * either action_finished or canceled. After analysis the machine shows an epilogue prompt or goes
 * straight to exit. Exit and cancel both post the saved results object on the default EventBus and
 * close the activity, so every way out depends on a callback having stored the results first.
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
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioInExternalSpeakerInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioInExternalSpeakerResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

/**
 * Registered as the ResultCallback for both the action fragment and the epilogue message fragment.
 */
public class AudioInExternalSpeakerActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback
{

    private final String tag = "AudioInExternalSpeakerActionActivityHolder";
    private AudioInExternalSpeakerInputs inputs;
    /**
     * Holds the object last passed to a callback; the epilogue listeners and the exit and cancel
     * operations all use it.
     */
    private AudioInExternalSpeakerResults results;
    
    /**
     * The untyped callbacks cross over. This one reaches the typed onActionCanceled, which
     * fires canceled.
     */
    @Override
    public void onFinished(int actionId, ActionResults result)
    {
        onActionCanceled(actionId, (AudioInExternalSpeakerResults) result);
    }

    /**
     * Routed to onActionResultUpdated, which fires action_finished just like a normal result.
     */
    @Override
    public void onRetry(int actionId, ActionResults result)
    {
        onActionResultUpdated(actionId, (AudioInExternalSpeakerResults) result);
    }

    /**
     * Routed to onActionResult, which moves the machine on to analysis.
     */
    @Override
    public void onDismissed(int actionId, ActionResults result)
    {
        onActionResult(actionId, (AudioInExternalSpeakerResults) result);

    }

    /**
     * Reports which results type this action produces.
     */
    @Override
    public Class<? extends ActionResults> getResultClass()
    {
        return AudioInExternalSpeakerResults.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bonsai.d(tag, "onCreate");
        setContentView(R.layout.celle__layout_frame_activity);
        // Must come after setContentView, as starting the machine replaces the fragment
        // placeholder in that layout right away.
        setUpStateMachine();
    }

    @Override
    public void readIntentInputs(Intent intent)
    {
        // Leaves inputs null when there is no intent or no extra under this key.
        if (intent != null)
            inputs = intent.getParcelableExtra("AudioInExternalSpeakerInputs");
    }

    private FSM<State, Event> stateMachine;
    /**
     * Assigned in setUpStateMachine; the two result handlers fire it with the results as its
     * parameter.
     */
    private EventWithParameters1 actionFinishedEvent;

    // Builds the action's state machine and starts it.
    public void setUpStateMachine()
    {
        FSMConfiguration<State, Event> config = new FSMConfiguration<State, Event>();
        config.configure(State.ENTRY).permit(Event.start, State.PERFORM_ACTION);

        config.configure(State.PERFORM_ACTION).onEntry(performOperation).permit(Event.action_finished, State.ANALYZE_ACTION).permit(Event.canceled, State.CANCEL);
        
        // Must exist before ANALYZE_ACTION is configured, which consumes this handle in
        // onEntryFrom.
        actionFinishedEvent = config.setEventParameters(Event.action_finished,AudioInExternalSpeakerResults.class);
        config.configure(State.ANALYZE_ACTION).onEntryFrom(actionFinishedEvent, analyzeOperation, AudioInExternalSpeakerResults.class).permit(Event.show_epilogue, State.EPILOGUE).permit(Event.end, State.EXIT);

        // From EPILOGUE both answers lead to EXIT; only canceled leads elsewhere.
        config.configure(State.EPILOGUE).onEntry(epilogueOperation).permit(Event.epilogue_accepted, State.EXIT).permit(Event.epilogue_denied, State.EXIT).permit(Event.canceled, State.CANCEL);

        // The same exit operation serves all three ways into EXIT.
        config.configure(State.EXIT).onEntryFrom(Event.epilogue_accepted, exitOperation).onEntryFrom(Event.epilogue_denied, exitOperation).onEntryFrom(Event.end, exitOperation);

        config.configure(State.CANCEL).onEntry(cancelOperation);

        stateMachine = new FSM<State, Event>(State.ENTRY, config);
        // Firing start immediately enters PERFORM_ACTION and shows the playback fragment.
        stateMachine.fire(Event.start);
    }

    Operation performOperation = new Operation()
    {

        @Override
        public void perform()
        {
            BaseGenericActionParameters parameters = new BaseGenericActionParameters(getString(R.string.sound_external_test_title),
                    getString(R.string.sound_external_test_playing_description), R.drawable.celle__im_sound_action);
            // Each run starts with a new, empty results object that the fragment returns through
            // the callbacks.
            AudioInExternalSpeakerActionFragmentScreen frag = AudioInExternalSpeakerActionFragmentScreen.newInstance(inputs, new AudioInExternalSpeakerResults(), parameters);
            fragmentManager.beginTransaction().replace(R.id.fl_frame_activity_fragment_placeholder, frag).commit();
        }

    };

    /**
     * Ignores its parameter and bases the choice on showEpilogue alone.
     */
    Operation1 analyzeOperation = new Operation1()
    {

        @Override
        public void perform(Object param)
        {
            // Fired during entry, so ANALYZE_ACTION is left at once: EPILOGUE when showEpilogue is
            // true, otherwise EXIT.
            stateMachine.fire(showEpilogue ? Event.show_epilogue : Event.end);
        }

    };

    Operation epilogueOperation = new Operation()
    {

        @Override
        public void perform()
        {
            MessageType mt = MessageType.EPILOGUE;
            String title = getString(R.string.sound_external_test_title);
            String message = getString(R.string.sound_test_epilogue);
            View.OnClickListener acceptListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bonsai.d(tag, "accepted");
                    // Sets the answer on the saved results before firing, so it is included in
                    // what exit posts.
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
            // The holder is passed as callback along with the saved results, which gives the
            // message fragment the same reporting route as the action fragment.
            MessageFragment mf = MessageFragment.newInstance(mt, title, message, acceptListener, denyListener, AudioInExternalSpeakerActionActivityHolder.this, results);
            fragmentManager.beginTransaction().replace(R.id.fl_frame_activity_fragment_placeholder, mf).commit();
        }

    };

    Operation exitOperation = new Operation()
    {
        @Override
        public void perform()
        {
            // Posts the results object as it stands, with any epilogue answer, then finishes.
            EventBus.getDefault().post(results);
            finish();
        }
    };

    Operation cancelOperation = new Operation()
    {
        @Override
        public void perform()
        {
            // Identical to exit; cancellation shows only through flags set on the results by the
            // fragment.
            EventBus.getDefault().post(results);
            finish();
        }
    };

    private enum State
    {
        ENTRY,
        PERFORM_ACTION,
        ANALYZE_ACTION,
        EPILOGUE,
        CANCEL,
        EXIT
    }

    private enum Event
    {
        start,
        action_finished,
        show_epilogue,
        epilogue_accepted,
        epilogue_denied,
        canceled,
        end;
    }

    public void onActionResult(int actionId, AudioInExternalSpeakerResults result)
    {
        // The field is set before firing, because the later states read it instead of the event
        // argument.
        results = result;
        stateMachine.fire(actionFinishedEvent, results);
    }

    public void onActionResultUpdated(int actionId, AudioInExternalSpeakerResults result)
    {
        results = result;
        stateMachine.fire(actionFinishedEvent, results);
    }

    public void onActionCanceled(int actionId, AudioInExternalSpeakerResults result)
    {
        results = result;
        // The results are stored first, because the canceled event carries nothing and
        // cancelOperation posts the field.
        stateMachine.fire(Event.canceled);
    }

}
