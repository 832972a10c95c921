/*
 * Runs a ringer check: it plays the default ringtone at full ring volume in normal ringer mode,
 * then puts the device's audio settings back. onCreate saves the ring volume and ringer mode.
 * onResume forces both up, installs a playable default ringtone when needed, and starts playback.
 * restoreAudioState undoes all of this on pause, timer tick or action result. Outcomes go into the
 * static MuteCheckResults that newInstance stores and reach the listener as retry, finished (back
 * press) or dismissed, each with code 0.
 */
package com.fendevex.diagnostics.sdk.activities.action.sound;

import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionFragment;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.MuteCheckResults;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.RingerInputs;
import com.fendevex.diagnostics.sdk.utils.SoundHelper;
import com.dordefen.bonsai.Bonsai;

public class RingerActionFragmentScreen extends BaseGenericActionFragment<MuteCheckResults> {

    private final String tag = "RingerActionFragmentScreen";
    private static RingerInputs ringerInputs;
    /**
     * Kept only in this static field, not in the arguments bundle, so every instance writes to
     * whatever object the latest newInstance call passed in.
     */
    private static MuteCheckResults ringerResults;

    private Ringtone ringtone;
    /**
     * Snapshot from onCreate that restoreAudioState writes back, so repeated restores always give
     * the same pre-test values.
     */
    private int savedVolume;
    private int savedRingerMode;
    private boolean ringtoneReplaced;

    /**
     * Call this before the fragment is used: it sets the static results object, while the inputs
     * and parameters travel in the arguments bundle that onCreate reads.
     */
    public static RingerActionFragmentScreen newInstance(final RingerInputs ringerInputs, final MuteCheckResults ringerResults, BaseGenericActionParameters parameters) {
        RingerActionFragmentScreen.ringerResults = ringerResults;
        RingerActionFragmentScreen fragment = new RingerActionFragmentScreen();
        Bundle args = new Bundle();
        args.putParcelable("RingerInputs", ringerInputs);
        args.putParcelable("BaseGenericActionParameters", parameters);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ringerInputs is static as well, so getDelay reads whichever inputs the latest created
        // fragment loaded.
        ringerInputs = getArguments().getParcelable("RingerInputs");
        // Read before onResume changes them; otherwise the maximum volume and normal mode would be
        // saved and later restored.
        savedVolume = SoundHelper.getRingVolume();
        savedRingerMode = SoundHelper.getRingerMode();
        // When the default ringtone is silent, onResume makes a playable one default so the test
        // can be heard. restoreAudioState resets it to null only in this case.
        ringtoneReplaced = SoundHelper.isSilentRingtone(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bonsai.d(tag, "onCreateView");
        if (container == null)
            Bonsai.d(tag, "container == null");
        // Assigns the inherited view field, and attachToRoot is false because the fragment
        // framework attaches the returned view itself.
        view = inflater.inflate(R.layout.celle__layout_generic_action_fragment, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        addImage();
        // Volume and mode are forced before playRingtone so the tone is audible even if the device
        // was silent or on vibrate.
        SoundHelper.setRingVolumeToMax();
        SoundHelper.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        if(ringtoneReplaced)
        {
            SoundHelper.setDefaultRingtone(getActivity(),SoundHelper.getValidRingtone(getActivity()));
        }
        playRingtone();
    }

    @Override
    public void onPause() {
        super.onPause();
        restoreAudioState();
    }

    @Override
    public long getDelay() {
        return ringerInputs.timeout;
    }

    /**
     * On timeout the sound is stopped and settings restored before the retry is reported, so the
     * next attempt starts from the user's own settings.
     */
    @Override
    public void onTimerTick() {
        restoreAudioState();
        listener.onRetry(0, ringerResults);
    }

    @Override
    public void onBackPressed() {
        // Only flags the cancel and reports finished; audio restoration is left to the other paths
        // into restoreAudioState.
        ringerResults.hasUserCanceled = true;
        listener.onFinished(0, ringerResults);
    }

    @Override
    public void onActionResult(MuteCheckResults actionResults) {
        super.onActionResult(actionResults);
        restoreAudioState();
        listener.onDismissed(0, actionResults);
    }

    private void playRingtone() {
        // getRingtone can return null when no ringtone can be built for the default URI, which
        // leads to the failure branch below.
        ringtone = RingtoneManager.getRingtone(getActivity(), Settings.System.DEFAULT_RINGTONE_URI);
        if(ringtone != null) {
            ringtone.play();
            // muted is set to true once playback starts; the null branch sets it to false, marks a
            // logical failure and ends via onActionResult, which restores audio and dismisses.
            ringerResults.muted = true;
        }
        else {
            ringerResults.muted = false;
            ringerResults.setLogicalFail(true);
            onActionResult(ringerResults);
        }

    }

    /**
     * This runs from onPause, timeout and onResult, so it can run more than once. It stops only a
     * ringtone still playing.
     */
    private void restoreAudioState() {
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }

        // Only a ringtone that onResume replaced is reset to null; otherwise the user's own
        // default ringtone is left alone.
        if(ringtoneReplaced)
        {
            SoundHelper.setDefaultRingtone(getActivity(),null);
        }
        SoundHelper.setRingerMode(savedRingerMode);
        SoundHelper.setRingVolume(savedVolume);
    }
}
