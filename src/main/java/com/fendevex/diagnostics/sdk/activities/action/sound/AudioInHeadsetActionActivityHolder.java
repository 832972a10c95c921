package com.fendevex.diagnostics.sdk.activities.action.sound;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.MessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.MessageWorkingFragment;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioInHeadsetInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioInHeadsetResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.fendevex.diagnostics.sdk.utils.SoundHelper;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

/**
 * Hosts the headset sound test (320): notes whether a wired headset is plugged in
 * (headsetConnected), plays the test sound on the media stream, which the system routes to the
 * headset, and records whether it played to the end (soundPlayed); an optional epilogue asks the
 * user whether it was heard. The results are posted on the default EventBus.
 */
public class AudioInHeadsetActionActivityHolder extends BaseActivityActionUIHolder
        implements ResultCallback, MessageWorkingFragment.OkListener, MessageWorkingFragment.CancelListener
{
    private final String tag = "AudioInHeadsetActionActivityHolder";
    private AudioInHeadsetInputs inputs;
    private AudioInHeadsetResults results = new AudioInHeadsetResults();
    private int savedVolume = 0;
    private FSM<State, Event> stateMachine;

    @Override
    public Class<? extends ActionResults> getResultClass()
    {
        return AudioInHeadsetResults.class;
    }

    @Override
    public void readIntentInputs(Intent intent)
    {
        if (intent != null)
            inputs = intent.getParcelableExtra("AudioInHeadsetInputs");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bonsai.d(tag, "onCreate");
        setContentView(R.layout.celle__layout_frame_activity);

        FSMConfiguration<State, Event> config = new FSMConfiguration<State, Event>();
        config.configure(State.ENTRY).permit(Event.start, State.PERFORM_ACTION);
        config.configure(State.PERFORM_ACTION).onEntry(performOperation).permit(Event.action_finished, State.ANALYZE_ACTION).permit(Event.canceled, State.CANCEL);
        config.configure(State.ANALYZE_ACTION).onEntry(analyzeOperation).permit(Event.show_epilogue, State.EPILOGUE).permit(Event.end, State.EXIT);
        config.configure(State.EPILOGUE).onEntry(epilogueOperation).permit(Event.end, State.EXIT).permit(Event.canceled, State.CANCEL);
        config.configure(State.EXIT).onEntry(exitOperation);
        config.configure(State.CANCEL).onEntry(exitOperation);
        stateMachine = new FSM<State, Event>(State.ENTRY, config);
        stateMachine.fire(Event.start);
    }

    Operation performOperation = new Operation()
    {
        @Override
        public void perform()
        {
            results.headsetConnected = SoundHelper.isWiredHeadsetConnected();
            MessageWorkingFragment working = MessageWorkingFragment.newInstance(getString(R.string.sound_headset_test_title),
                    getString(R.string.sound_headset_test_playing_description), true,
                    AudioInHeadsetActionActivityHolder.this, AudioInHeadsetActionActivityHolder.this, inputs.timeout);
            fragmentManager.beginTransaction().replace(R.id.fl_frame_activity_fragment_placeholder, working).commit();
            savedVolume = SoundHelper.getMusicVolume();
            SoundHelper.setMusicVolumeToMax();
            SoundHelper.playResourceInSpeakers(playbackListener, AudioInHeadsetActionActivityHolder.this, R.raw.celle__audio_test);
        }
    };

    Operation analyzeOperation = new Operation()
    {
        @Override
        public void perform()
        {
            stateMachine.fire(showEpilogue ? Event.show_epilogue : Event.end);
        }
    };

    Operation epilogueOperation = new Operation()
    {
        @Override
        public void perform()
        {
            View.OnClickListener accept = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    results.hasUserAccepted = true;
                    stateMachine.fire(Event.end);
                }
            };
            View.OnClickListener deny = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    results.hasUserAccepted = false;
                    stateMachine.fire(Event.end);
                }
            };
            MessageFragment mf = MessageFragment.newInstance(MessageType.EPILOGUE, getString(R.string.sound_headset_test_title),
                    getString(R.string.sound_test_epilogue), accept, deny, AudioInHeadsetActionActivityHolder.this, results);
            fragmentManager.beginTransaction().replace(R.id.fl_frame_activity_fragment_placeholder, mf).commit();
        }
    };

    Operation exitOperation = new Operation()
    {
        @Override
        public void perform()
        {
            EventBus.getDefault().post(results);
            finish();
        }
    };

    private SoundHelper.PlaybackListener playbackListener = new SoundHelper.PlaybackListener()
    {
        @Override
        public void onPlaybackCompleted()
        {
            results.soundPlayed = true;
            stopPlayback();
            stateMachine.fire(Event.action_finished);
        }

        @Override
        public void onPlaybackFailed(int error)
        {
            Bonsai.i(tag, "onError:" + error);
            results.setLogicalFail(true);
            stopPlayback();
            stateMachine.fire(Event.action_finished);
        }
    };

    private void stopPlayback()
    {
        SoundHelper.stopSound();
        SoundHelper.setMusicVolume(savedVolume);
    }

    /**
     * The working screen timed out before the sound finished.
     */
    @Override
    public void onOk()
    {
        results.timedOut = true;
        stopPlayback();
        stateMachine.fire(Event.action_finished);
    }

    @Override
    public void onCancelled()
    {
        results.hasUserCanceled = true;
        stopPlayback();
        stateMachine.fire(Event.canceled);
    }

    /**
     * Back on the epilogue cancels.
     */
    @Override
    public void onFinished(int actionId, ActionResults result)
    {
        stateMachine.fire(Event.canceled);
    }

    @Override
    public void onRetry(int actionId, ActionResults result)
    {
    }

    @Override
    public void onDismissed(int actionId, ActionResults result)
    {
    }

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
        canceled,
        end
    }
}
