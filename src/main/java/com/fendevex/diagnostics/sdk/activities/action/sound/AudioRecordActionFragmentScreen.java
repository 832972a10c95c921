/*
 * Runs the on-screen recording step of the audio test. Each onResume opens the private file,
 * records into it, plays it back, and reports one shared results object to the holder through
 * listener. onDismissed is used after a recording error or when playback ends, onRetry when the
 * timer ticks, and onFinished on back press. The results object arrives in a static field set by
 * newInstance, and every path mutates that object before reporting it. The music volume captured
 * in onCreate is the level playback restores afterwards.
 */
package com.fendevex.diagnostics.sdk.activities.action.sound;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionFragment;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioRecordInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioRecordResults;
import com.fendevex.diagnostics.sdk.utils.MediaRecordHelper;
import com.fendevex.diagnostics.sdk.utils.SoundHelper;
import com.dordefen.bonsai.Bonsai;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Records audio for inputs.duration into a private file, then plays it back at maximum music
 * volume and reports through the listener. recordingCompleted marks a completed recording and
 * playbackCompleted a completed playback.
 */
public class AudioRecordActionFragmentScreen extends BaseGenericActionFragment<AudioRecordResults> {
    private final String logTag = "AudioRecordActionFragmentScreen";

    /**
     * This is set by newInstance rather than read from the arguments. Every callback below mutates
     * and reports this one object.
     */
    static AudioRecordResults results;
    /**
     * It is filled from the arguments bundle in onCreate. onResume, getDelay and the description
     * text read it.
     */
    private static AudioRecordInputs inputs;
    /**
     * The file is opened for writing with MODE_PRIVATE, so each recording replaces the previous
     * one. It is then reopened by name for playback.
     */
    public final String recordingFileName = "test.3gp";

    /**
     * This is the music volume read in onCreate, before startPlayback raises the volume to
     * maximum. restoreAudioVolume writes it back.
     */
    private int savedVolume;
    int durationSeconds;

    private MediaRecordHelper recorder;

    /**
     * Inputs and display parameters go into the arguments bundle, while the results object goes
     * straight into the static field.
     */
    public static AudioRecordActionFragmentScreen newInstance(AudioRecordInputs input, AudioRecordResults result, BaseGenericActionParameters parameters) {
        results = result;
        AudioRecordActionFragmentScreen fragment = new AudioRecordActionFragmentScreen();
        Bundle args = new Bundle();
        args.putParcelable("AudioRecordInputs", input);
        args.putParcelable("BaseGenericActionParameters", parameters);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputs = getArguments().getParcelable("AudioRecordInputs");
        savedVolume = SoundHelper.getMusicVolume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bonsai.d(logTag, "onCreateView");
        if (container == null) {
            Bonsai.d(logTag, "container == null");
        }
        view = inflater.inflate(R.layout.celle__layout_generic_action_fragment, container, false);
        return view;
    }

    /**
     * Recording starts on every resume with a new MediaRecordHelper and a freshly opened file. A
     * pause, which cancels recording, followed by a resume therefore begins the step again.
     */
    @Override
    public void onResume() {
        super.onResume();
        addImage();
        durationSeconds = inputs.duration;
        descriptionText.setText(String.format(getString(R.string.sound_record_test_recording_description, durationSeconds)));
        recorder = new MediaRecordHelper();
        // openRecordingOutput returns null if the file can't be opened, and that null is what the
        // recorder receives.
        recorder.setOutputStream(openRecordingOutput());
        recorder.startRecording(MediaRecordHelper.RecordingType.AUDIO, inputs.duration, recorder.new RecordingListener() {

            @Override
            public void onFinished() {
                Bonsai.d(logTag, "recording onComplete");
                // A finished recording leads straight into playback. The results are reported only
                // once playback succeeds or fails.
                results.recordingCompleted = true;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                startPlayback();
            }

            @Override
            public void onTick() {
                Bonsai.d(logTag, "recording onRecordingTick");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onFailed(int what) {
                Bonsai.e(logTag, "recording onError - " + what);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                // A recording error goes through onActionResult, so the holder receives it as a
                // normal action_finished with the logical-fail flag set.
                results.setLogicalFail(true);
                onActionResult(results);
            }
        }, getActivity());

    }

    @Override
    public void onPause() {
        // Cancelling the recorder and stopping any sound here keeps both from running while the
        // fragment is not in front.
        stopRecording();
        super.onPause();
    }

    @Override
    public long getDelay() {
        return inputs.timeout;
    }

    /**
     * This stops recording and playback, then reports through onRetry, which the holder turns into
     * action_finished. A timer tick therefore ends the step with whatever flags are set so far.
     */
    @Override
    public void onTimerTick() {
        stopRecording();
        listener.onRetry(0, results);
    }

    /**
     * Back press reports through onFinished, which the holder maps to the canceled event and so to
     * its CANCEL state.
     */
    @Override
    public void onBackPressed() {
        results.hasUserCanceled = true;
        listener.onFinished(0, results);
    }

    /**
     * After the base handling, onDismissed makes the holder store these results and fire
     * action_finished.
     */
    @Override
    public void onActionResult(AudioRecordResults results) {
        super.onActionResult(results);
        listener.onDismissed(0, results);
    }

    /*
     *  Recorder Methods
     */

    private void stopRecording() {
        recorder.cancelRecording();
        SoundHelper.stopSound();
    }

    final void startPlayback() {
        // The volume is raised before playback starts. Both playback callbacks restore the saved
        // level before reporting.
        SoundHelper.setMusicVolumeToMax();
        SoundHelper.playStreamInSpeakers(new SoundHelper.PlaybackListener() {
            @Override
            public void onPlaybackFailed(int what) {
                Bonsai.e(logTag, "onError " + what);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        descriptionText.setText(R.string.sound_record_test_finished_description);
                    }
                });
                // A playback failure clears playbackCompleted and marks a logical fail, while
                // recordingCompleted stays true from the recording step.
                results.playbackCompleted = false;
                results.setLogicalFail(true);
                restoreAudioVolume();
                onActionResult(results);
            }

            @Override
            public void onPlaybackCompleted() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        descriptionText.setText(R.string.sound_record_test_finished_description);
                    }
                });
                results.playbackCompleted = true;
                restoreAudioVolume();
                onActionResult(results);
            }
        }, openRecordingInput());

    }


    /**
     * Returns null when opening fails; the exception is only logged.
     */
    private FileOutputStream openRecordingOutput() {
        FileOutputStream outputStream = null;
        try {
            outputStream = getActivity().openFileOutput(recordingFileName, Context.MODE_PRIVATE);
        } catch (Exception e) {
            Bonsai.e(logTag, "getAudioFileOutputStream()", e);
        }
        return outputStream;
    }

    /**
     * Reopens the file just recorded. It returns null, after logging, if the file can't be opened.
     */
    private FileInputStream openRecordingInput() {
        FileInputStream inputStream = null;
        try {
            inputStream = getActivity().openFileInput(recordingFileName);
        } catch (Exception e) {
            Bonsai.e(logTag, "getAudioFileInputStream()", e);
        }
        return inputStream;
    }

    private void restoreAudioVolume() {
        SoundHelper.setMusicVolume(savedVolume);
    }
}
