/*
 * Records a video lasting inputs.durationSeconds into test.3gp on the chosen storage volume and
 * shows a countdown. It then takes a thumbnail and hands the result to the playback fragment.
 * inputs and result are static fields shared by every instance, and onCreate writes the output
 * file into the result given to newInstance, so newInstance must run first. Recording starts in
 * onResume and is cancelled in onPause. A recording failure reports finished through
 * onActionResult, a timer tick reports retry, and back press reports dismissed.
 */
package com.fendevex.diagnostics.sdk.activities.action.camera;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseFragmentActionUI;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.VideoRecordInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.VideoRecordResult;
import com.fendevex.diagnostics.sdk.utils.MediaRecordHelper;
import com.fendevex.diagnostics.sdk.utils.StorageHelper;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.cellepack.storage.CelleStorageVolume;

import java.io.File;

/**
 * The Class VideoRecordActionFragmentScreen.
 */
public class VideoRecordActionFragmentScreen extends BaseFragmentActionUI<VideoRecordResult> {
    private final String tag = "VideoRecordActionFragmentScreen";
    static VideoRecordInputs inputs;
    /**
     * Set only by newInstance. This one object is filled here, handed to the playback fragment and
     * reported to the listener.
     */
    static VideoRecordResult result;
    TextView timerView;
    private MediaRecordHelper recorder = null;
    File outputFile;
    int duration;
    long recordStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enable hardware acceleration for the recording window
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        inputs = getArguments().getParcelable("VideoRecordInputs");
        // outputFile is null when the chosen volume cannot be found. The same value is stored in
        // the shared result, so the playback fragment opens this path.
        outputFile = getOutputMediaFile(inputs.useRemovableStorage);
        result.outputFile = outputFile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bonsai.d(tag, "onCreateView");
        if (container == null) {
            Bonsai.d(tag, "container == null");
        }
        view = inflater.inflate(R.layout.celle__layout_camera_video_test_fragment, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // get the layout info
        duration = inputs.durationSeconds;
        // Set on every resume, so the full duration shows again before each new recording starts.
        timerView = (TextView) view.findViewById(R.id.video_record_timer);
        timerView.setText(String.format(getString(R.string.camera_video_test_recording_description, duration)));

        // init recorder and start recording
        recorder = new MediaRecordHelper();
        // A new recorder is made on every resume because onPause cancels the old one; each resume
        // records again into the same file.
        recorder.setOutputFile(outputFile);
        RelativeLayout preview = (RelativeLayout) view.findViewById(R.id.video_record_rellayout);
        recorder.setPreviewContainer(preview);
        // elapsedRealtime is monotonic, so changes to the wall clock do not skew the countdown.
        recordStartTime = SystemClock.elapsedRealtime();
        recorder.startRecording(MediaRecordHelper.RecordingType.VIDEO, inputs.durationSeconds, recorder.new RecordingListener() {
            @Override
            public void onTick() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The time left is durationSeconds minus the elapsed milliseconds divided
                        // by 1000, using long division: 10 seconds with 3,400 ms elapsed shows 7.
                        // runOnUiThread moves the update to the UI thread whichever thread onTick
                        // is called on.
                        timerView.setText(String.format(getString(R.string.camera_video_record_time_left, inputs.durationSeconds - (SystemClock.elapsedRealtime() - recordStartTime) / 1000)));
                    }
                });
            }

            @Override
            public void onFinished() {
                Bonsai.i("VideoRecordActionScreen", "onComplete - complete record video, start playing");
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(outputFile.getAbsolutePath());
                // getFrameAtTime takes microseconds, so durationSeconds is multiplied by 1,000,000
                // (5 seconds give 5,000,000 µs). OPTION_NEXT_SYNC picks the sync frame at or
                // after that time.
                result.thumbnail = retriever.getFrameAtTime(inputs.durationSeconds * 1000000, MediaMetadataRetriever.OPTION_NEXT_SYNC);

                // fall back to any frame if none was found at that time
                if (result.thumbnail == null) {
                    result.thumbnail = retriever.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_NEXT_SYNC);
                }
                // A failed release is only logged, so the result is still completed and playback
                // still starts.
                try {
                    retriever.release();
                } catch (Exception e) {
                    Bonsai.i("VideoRecordActionScreen", "onFinished - could not release retriever");
                }

                // The same shared result goes to the playback fragment, so started, success,
                // thumbnail and outputFile travel with it.
                result.started = true;
                result.success = true;
                VideoRecordActionPlayVideoFragment playVideoFragment = VideoRecordActionPlayVideoFragment.newInstance(inputs, result);

                // No listener is called here, so the host stays in PERFORM_ACTION until the
                // playback fragment reports.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_frame_activity_fragment_placeholder, playVideoFragment).commit();
            }

            @Override
            public void onFailed(int error) {
                Bonsai.i("VideoRecordActionFragmentScreen", "onError - error occurred while recording video");
                // onActionResult calls listener.onFinished, so a failed recording still moves the
                // host on as a finished action, with success false and the logical-fail flag set.
                result.setLogicalFail(true);
                result.success = false;
                // We failed, off we go
                onActionResult(result);
            }
        }, getActivity());
    }

    @Override
    public void onPause() {
        // Cancelled on every pause, so a recording that loses the foreground does not keep
        // running; onResume starts a fresh one.
        if (recorder != null) {
            recorder.cancelRecording();
        }
        super.onPause();
    }

    @Override
    public long getDelay() {
        // When onTimerTick is called, it reports a retry, which the host treats as a cancel.
        return inputs.timeout;
    }

    @Override
    public void onTimerTick() {
        listener.onRetry(0, result);
    }

    @Override
    public void onBackPressed() {
        result.hasUserCanceled = true;
        listener.onDismissed(0, result);
    }

    public static VideoRecordActionFragmentScreen newInstance(VideoRecordInputs inputs, VideoRecordResult result, BaseGenericActionParameters baseGenericActionParameters) {
        // The result lives in a static field rather than the argument bundle, so the next
        // newInstance call overwrites it.
        VideoRecordActionFragmentScreen.result = result;
        VideoRecordActionFragmentScreen fragment = new VideoRecordActionFragmentScreen();
        Bundle args = new Bundle();
        args.putParcelable("VideoRecordInputs", inputs);
        args.putParcelable("BaseGenericActionParameters", baseGenericActionParameters);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActionResult(VideoRecordResult actionResult) {
        super.onActionResult(actionResult);
        // Reports the shared static result; at the one call made here, actionResult is that same
        // object.
        listener.onFinished(0, result);
    }

    /**
     * useRemovableStorage selects the SD card volume, otherwise the primary non-removable one.
     * Returns null when the chosen volume is missing or has no mount point. The file name is fixed,
     * so every run targets the same test.3gp.
     */
    private File getOutputMediaFile(boolean useRemovableStorage) {
        Bonsai.i("VideoRecordActionFragmentScreen", "getOutputMediaFile");
        CelleStorageVolume storage;
        if (useRemovableStorage)
            storage = StorageHelper.getSdCardVolume(true);
        else
            storage = StorageHelper.getPrimaryNonRemovableVolume(true);

        if (storage == null || TextUtils.isEmpty(storage.getMountPoint())) {
            Bonsai.i("VideoRecordActionScreen", "getOutputMediaFile() - cannot find path");
            return null;
        }

        // A mount point of /mnt/vol gives /mnt/vol/test.3gp.
        File file = new File(storage.getMountPoint(), "test.3gp");
        Bonsai.i("VideoRecordActionScreen", "getOutputMediaFile() = " + file.getPath());
        return file;
    }
}
