package com.fendevex.diagnostics.sdk.activities.action.sound;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionFragment;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioInExternalSpeakerInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioInExternalSpeakerResults;
import com.fendevex.diagnostics.sdk.utils.SoundHelper;
import com.dordefen.bonsai.Bonsai;

/**
 * Plays the test sound through the loudspeaker at maximum music volume and reports the outcome to
 * the hosting activity, like the earpiece screen does for the earpiece.
 */
public class AudioInExternalSpeakerActionFragmentScreen extends BaseGenericActionFragment<AudioInExternalSpeakerResults>
{
    private final String tag = "AudioInExternalSpeakerActionFragmentScreen";
    private static AudioInExternalSpeakerInputs inputs;
    private static AudioInExternalSpeakerResults results;
    /**
     * The music volume before playback, restored when it stops.
     */
    private int savedVolume = 0;

    public static AudioInExternalSpeakerActionFragmentScreen newInstance(AudioInExternalSpeakerInputs in, AudioInExternalSpeakerResults res, BaseGenericActionParameters parameters)
    {
        results = res;
        AudioInExternalSpeakerActionFragmentScreen fragment = new AudioInExternalSpeakerActionFragmentScreen();
        Bundle args = new Bundle();
        args.putParcelable("AudioInExternalSpeakerInputs", in);
        args.putParcelable("BaseGenericActionParameters", parameters);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        inputs = getArguments().getParcelable("AudioInExternalSpeakerInputs");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bonsai.d(tag, "onCreateView()");
        view = inflater.inflate(R.layout.celle__layout_generic_action_fragment, container, false);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        addImage();
        savedVolume = SoundHelper.getMusicVolume();
        SoundHelper.setMusicVolumeToMax();
        SoundHelper.playResourceInSpeakers(playbackListener, getActivity(), R.raw.celle__audio_test);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        stopPlayback();
    }

    @Override
    public long getDelay()
    {
        return inputs.timeout;
    }

    @Override
    public void onTimerTick()
    {
        stopPlayback();
        listener.onRetry(0, results);
    }

    @Override
    public void onBackPressed()
    {
        results.hasUserCanceled = true;
        listener.onFinished(0, results);
    }

    @Override
    public void onActionResult(AudioInExternalSpeakerResults speakerResults)
    {
        super.onActionResult(speakerResults);
        stopPlayback();
        listener.onDismissed(0, speakerResults);
    }

    private void stopPlayback()
    {
        SoundHelper.stopSound();
        SoundHelper.setMusicVolume(savedVolume);
    }

    private SoundHelper.PlaybackListener playbackListener = new SoundHelper.PlaybackListener()
    {
        @Override
        public void onPlaybackCompleted()
        {
            results.active = true;
            onActionResult(results);
        }

        @Override
        public void onPlaybackFailed(int error)
        {
            Bonsai.i(tag, "onError:" + error);
            results.setLogicalFail(true);
            results.active = false;
            onActionResult(results);
        }
    };
}
