/*
 * Plays back the recorded file at maximum music volume inside a FrameLayout it creates, then
 * restores the volume and reports the shared result to the host activity. The host is cast to
 * ResultCallback in onAttach, and the result comes from a static field set by newInstance, which
 * must therefore run first. onResume starts playback and onPause stops it through the helper. A
 * missing file, a playback error and the end of playback all lead to onFinished, so the host sees
 * a finished action in each case, while back press reports dismissed instead.
 */
package com.fendevex.diagnostics.sdk.activities.action.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fendevex.diagnostics.sdk.activities.base.BaseFragment;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.VideoRecordInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.VideoRecordResult;
import com.fendevex.diagnostics.sdk.utils.MediaRecordHelper;
import com.fendevex.diagnostics.sdk.utils.SoundHelper;
import com.dordefen.bonsai.Bonsai;

import java.io.File;

/**
 * The Class VideoRecordActionPlayVideoFragment.
 */
public class VideoRecordActionPlayVideoFragment extends BaseFragment implements ResultCallback<VideoRecordResult> {
    private final String tag = "VideoRecordActionPlayVideoFragment";
    private VideoRecordInputs inputs;
    private FrameLayout container;
    /**
     * Set by newInstance. The callback methods ignore their result parameters and report this
     * object instead.
     */
    static VideoRecordResult result;
    private MediaRecordHelper player = null;
    private ResultCallback<VideoRecordResult> listener;
    private int savedVolume;
    private boolean volumeSaved;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ResultCallback, or this cast throws ClassCastException;
        // the generic type is not checked at runtime.
        listener = (ResultCallback<VideoRecordResult>) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputs = getArguments().getParcelable("VideoRecordInputs");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This view is given to the player as its preview container.
        this.container = new FrameLayout(getActivity());
        return this.container;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // outputFile was set by the recording fragment on the same shared result, and playback
            // restarts on every resume.
            playVideo(result.outputFile.getAbsolutePath());
        } catch (Exception e) {
            // Any exception, including the one thrown for a missing file, marks success false and
            // reports finished, so the host still moves on.
            Bonsai.e(tag, "onResume()", e);
            result.success = false;
            onFinished(1, result);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The helper made for the current playback is stopped when the fragment pauses.
        if (player != null) {
            player.cancelRecording();
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled and reports dismissed, which the host turns into a cancel.
        result.hasUserCanceled = true;
        listener.onDismissed(1, result);
    }

    public static VideoRecordActionPlayVideoFragment newInstance(VideoRecordInputs inputs, VideoRecordResult result) {
        // This overwrites the static result shared with any other instance, and onResume reads it
        // later.
        VideoRecordActionPlayVideoFragment.result = result;
        VideoRecordActionPlayVideoFragment fragment = new VideoRecordActionPlayVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable("VideoRecordInputs", inputs);
        fragment.setArguments(args);
        return fragment;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private void playVideo(String filename) throws Exception {
        Bonsai.i(tag, "playVideo start playing video file: " + filename);
        File file = new File(filename);
        if (file.exists()) {
            // The music volume from before the first playback is kept in savedVolume and then
            // raised to maximum for playback. It is restored in onFinished.
            if (!volumeSaved) {
                savedVolume = SoundHelper.getMusicVolume();
                volumeSaved = true;
            }
            SoundHelper.setMusicVolumeToMax();

            player = new MediaRecordHelper();
            player.setOutputFile(file);
            player.setPreviewContainer(container);

            // On FROYO or lower the screen is forced to landscape for playback; both listener
            // callbacks set portrait afterwards on every API level.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO)
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            player.startPlayingVideo(getActivity(), player.new RecordingListener() {
                @Override
                public void onTick() {
                }

                @Override
                public void onFinished() {
                    Bonsai.i(tag, "playVideo - finish play video....");
                    VideoRecordActionPlayVideoFragment.result.stopped = true;
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    VideoRecordActionPlayVideoFragment.this.onFinished(1, VideoRecordActionPlayVideoFragment.result);
                }

                @Override
                public void onFailed(int error) {
                    Bonsai.e(tag, "playVideo - onError error while playing video....");
                    // A playback error still reports the action as finished, with stopped false.
                    VideoRecordActionPlayVideoFragment.result.stopped = false;
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    VideoRecordActionPlayVideoFragment.this.onFinished(1, VideoRecordActionPlayVideoFragment.result);
                }
            });
        } else {
            throw new Exception("file not found!");
        }
    }

    @Override
    public void onFinished(int actionId, VideoRecordResult result) {
        // volumeSaved makes the restore happen once per saved volume; clearing it lets the next
        // playback save the current volume again.
        if (volumeSaved) {
            SoundHelper.setMusicVolume(savedVolume);
            volumeSaved = false;
        }
        // The static result is reported, not the parameter.
        listener.onFinished(1, VideoRecordActionPlayVideoFragment.result);
    }

    @Override
    public void onRetry(int actionId, VideoRecordResult result) {
        // Forwards as a retry, which the host handles as a cancel.
        listener.onRetry(1, VideoRecordActionPlayVideoFragment.result);
    }

    @Override
    public void onDismissed(int actionId, VideoRecordResult result) {
        listener.onRetry(1, VideoRecordActionPlayVideoFragment.result);
    }

}
