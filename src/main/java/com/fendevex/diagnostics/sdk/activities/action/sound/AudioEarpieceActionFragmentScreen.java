/*
 * Plays a test sound through the earpiece while the fragment is on screen and reports the outcome
 * to its listener. Playback starts in onResume and stops in onPause. The music volume is raised to
 * maximum for the test and then restored. Completion, playback failure, a timer tick and a back
 * press each end up in one of the listener's untyped callbacks (onDismissed, onRetry or
 * onFinished), each with the same results object.
 */
package com.fendevex.diagnostics.sdk.activities.action.sound;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionFragment;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioEarpieceInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioEarpieceResults;
import com.fendevex.diagnostics.sdk.utils.SoundHelper;
import com.dordefen.bonsai.Bonsai;

public class AudioEarpieceActionFragmentScreen extends BaseGenericActionFragment<AudioEarpieceResults>
{
    /**
     * Inputs object that saved when the object is created.
     */
    private static AudioEarpieceInputs inputs;
    /**
     * The results object that passed back to caller.
     */
    private static AudioEarpieceResults results;
    /**
     * Holds the music volume saved by startPlayback, which stopPlayback restores.
     */
    private int savedVolume = 0;

    /**
     * Results arrive through a static field and inputs through the arguments bundle, so only the
     * inputs come back when the fragment is recreated from its arguments.
     */
    public static AudioEarpieceActionFragmentScreen newInstance(AudioEarpieceInputs in, AudioEarpieceResults res, BaseGenericActionParameters parameters)
    {
        results = res;
        AudioEarpieceActionFragmentScreen audioEarpieceActionFragment = new AudioEarpieceActionFragmentScreen();
        Bundle args = new Bundle();
        args.putParcelable("AudioEarpieceInputs", in);
        args.putParcelable("BaseGenericActionParameters", parameters);
        audioEarpieceActionFragment.setArguments(args);
        return audioEarpieceActionFragment;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reads the inputs back from the bundle that newInstance filled.
        AudioEarpieceActionFragmentScreen.inputs = getArguments().getParcelable("AudioEarpieceInputs");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bonsai.d("AudioEarpieceActionFragmentScreen", "onCreateView()");
        if (container == null)
        {
            Bonsai.d("AudioEarpieceActionFragmentScreen", "container == null");
        }
        // Inflated with attachToRoot false; the container is only logged when null and is not
        // otherwise needed.
        view = inflater.inflate(R.layout.celle__layout_generic_action_fragment, container, false);
        return view;
    }

    public void onResume()
    {
        super.onResume();
        addImage();
        // The image is added before playback starts, and playback restarts on every resume.
        startPlayback();
    }

    public void onPause()
    {
        super.onPause();
        // Stops the sound and restores the volume whenever the fragment leaves the foreground.
        stopPlayback();
    }

    @Override
    public long getDelay()
    {
        // Returns the configured timeout from the inputs; it throws if no inputs were supplied.
        return inputs.timeout;
    }

    /**
     * On a tick the sound is stopped and the unchanged results are sent as a retry, which the
     * holder treats like a finished action.
     */
    @Override
    public void onTimerTick()
    {
        stopPlayback();
        listener.onRetry(0, results);
    }

    @Override
    public void onBackPressed()
    {
        // Flags the cancel on the results before reporting them, so the posted results show the
        // user left.
        results.hasUserCanceled = true;
        listener.onFinished(0, results);
    }

    @Override
    public void onActionResult(AudioEarpieceResults audioEarpieceResults)
    {
        super.onActionResult(audioEarpieceResults);
        stopPlayback();
        // Reported via onDismissed, which the holder turns into action_finished.
        listener.onDismissed(0, audioEarpieceResults);
    }

    // Saves the current music volume, raises it to the maximum and plays the test sound.
    private void startPlayback()
    {
        // The volume is saved before it is raised; in the reverse order the saved value would
        // already be the maximum. For example, a volume of 5 is saved, raised to the maximum, then
        // set back to 5.
        savedVolume = SoundHelper.getMusicVolume();
        SoundHelper.setMusicVolumeToMax();
        SoundHelper.playRawResourceInEarpiece(playbackListener, getActivity(), R.raw.celle__audio_test);
    }

    private void stopPlayback()
    {
        SoundHelper.stopSound();
        // Restores the same saved value each time, so calling this twice, as after a tick and then
        // a pause, is harmless.
        SoundHelper.setMusicVolume(savedVolume);
    }

    private SoundHelper.PlaybackListener playbackListener = new SoundHelper.PlaybackListener()
    {

        @Override
        public void onPlaybackCompleted()
        {
            Bonsai.i("AudioEarpieceActionFragmentScreen", "onComplete");
            // A completed playback marks the earpiece active and reports through onActionResult.
            results.active = true;
            onActionResult(results);
        }

        @Override
        public void onPlaybackFailed(int error)
        {
            Bonsai.i("AudioEarpieceActionFragmentScreen", "onError:" + error);
            // A failure is flagged as a logical fail with active false, then reported the same way
            // as completion.
            results.setLogicalFail(true);
            results.active = false;
            onActionResult(results);
        }
    };
}
