/*
 * Makes a short headless test recording with the back camera and reports whether a non-empty file
 * came out. executeCodeBeforeWait adds a 1x1 overlay SurfaceView on the main thread and blocks
 * until it is added. surfaceCreated then opens the camera, starts MediaRecorder and arms a timer
 * that stops recording after about one second. The file is then checked and deleted. The timer
 * path, recorder and camera errors, timeout and cancel all end in releaseRecordingResources. That
 * method is guarded by an AtomicBoolean, so teardown, overlay removal and submitResults happen
 * once per run.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.CameraHelper;
import com.fendevex.diagnostics.sdk.utils.MediaRecordHelper;
import com.fendevex.diagnostics.sdk.utils.StorageHelper;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.cellepack.storage.CelleStorageVolume;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listens to three sources: the MediaRecorder (errors and info), the Camera (errors) and the
 * overlay's SurfaceHolder (surface lifecycle).
 */
public class VideoAutoRecordAction extends ActionNotify<VideoAutoRecordInputs, VideoAutoRecordResults> implements Camera.ErrorCallback, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, SurfaceHolder.Callback {
    private final String actionName = "VideoAutoRecordAction";
    /**
     * The same file name is used on every run. getOutputFile recomputes the path each time it is
     * called, so the recording and the later check look at the same file as long as storage does
     * not change in between.
     */
    private final String fileName = "test.3gp";
    public final int defaultMode = 1;
    private Timer recordTimer;
    private VideoAutoRecordResults results;
    /**
     * Set to 1 when the countdown starts; the timer lowers it every second and stops recording
     * when it reaches 0.
     */
    private int remainingSeconds;
    private MediaRecorder recorder;
    private Camera camera;
    private SurfaceView previewView;
    /**
     * Lets a worker thread wait for work posted to the main thread. It is reassigned both when the
     * overlay is created and when it is removed.
     */
    private CountDownLatch previewLatch;
    /**
     * Reset at the start of each run, so each run can tear down once.
     */
    private final AtomicBoolean released = new AtomicBoolean(false);


    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();
        // Only checks that some camera exists, while startRecording always opens the back camera
        // id.
        if (!CameraHelper.hasCamera()) {
            Bonsai.i(actionName, "preActionChecks failed");
            throw new NotSupportedActionException();
        }
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new VideoAutoRecordInputs(inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();

        // Throws PreConditionActionException when the selected volume is missing or has an empty
        // mount point.
        if (actionInputs.useRemovableStorage) {
            if (!isRemovableStorageAvailable())
                throw new PreConditionActionException();
        } else if (!isPrimaryStorageAvailable())
            throw new PreConditionActionException();
    }

    @Override
    protected void executeCodeBeforeWait() throws Exception {
        results = new VideoAutoRecordResults();
        // Reset before the surface exists, because surface and recorder callbacks of this run may
        // call releaseRecordingResources.
        released.set(false);
        // Returns once the overlay is added; recording starts later and asynchronously, in
        // surfaceCreated.
        createPreviewSurface();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Bonsai.i(actionName, "surfaceCreated()");
        // Recording waits for this callback because the recorder needs a live preview surface.
        startRecording(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Bonsai.i(actionName, "surfaceChanged()");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Bonsai.i(actionName, "surfaceDestroyed()");
        // Detaches this listener when the overlay's surface goes away, which happens when the
        // overlay is removed during release.
        surfaceHolder.removeCallback(this);
    }

    /**
     * Opens the back camera and records into the given surface.
     */
    private void startRecording(SurfaceHolder holder) {
        try {
                // The order matters: open and configure the camera, unlock it, then hand it to the
                // recorder. Sources must be set before the profile, and prepare must come before
                // start.
                camera = CameraHelper.openCamera(CameraHelper.getBackCameraId());
            MediaRecordHelper.configureCameraParameters(camera, false, null);

            recorder = new MediaRecorder();
            recorder.setOnErrorListener(this);
            camera.setErrorCallback(this);

            // MediaRecorder can only use a camera that has been unlocked. Release locks it again
            // before freeing it.
            camera.unlock();
            recorder.setCamera(camera);

            // Set sources
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            MediaRecordHelper.configureRecorderProfile(recorder);

            recorder.setOnInfoListener(this);
            // If neither location gives a path, no output file is set. Any failure from prepare or
            // start falls into the catches below.
            if(getOutputFile()!=null) {
                recorder.setOutputFile(getOutputFile().getPath());
            }
            recorder.setPreviewDisplay(holder.getSurface());


            // Prepare configured MediaRecorder
            recorder.prepare();
            recorder.start();

            // The countdown runs only after start succeeded; on failure the catches release at
            // once.
            startCountdown();

        } catch (IllegalStateException e) {
            Bonsai.e(actionName, "error", e);
            releaseRecordingResources();
        } catch (IOException e) {
            Bonsai.e(actionName, "error", e);
            // Only an IOException marks ioFailed. The other two catches report both flags false.
            results.ioFailed = true;
            releaseRecordingResources();
        } catch (Exception e) {
            Bonsai.e(actionName, "error", e);
            releaseRecordingResources();
        }
    }

    private File getOutputFile() {
        Bonsai.i(actionName, "getOutputMediaFile()");
        // Tries the DCIM directory first, then the volume from
        // StorageHelper.getStorageVolume(true). Returns null only when both fail.
        File result = getInternalOutputFile();
        if(result == null){
            result = getExternalOutputFile();
            if (result == null) {
                Bonsai.i(actionName, "getOutputMediaFile() - cannot find path");
                return null;
            }
        }
        Bonsai.i(actionName, "getOutputMediaFile() = " + result.getPath());
        return result;
    }

    private File getExternalOutputFile() {
        CelleStorageVolume volume = StorageHelper.getStorageVolume(true);

        if (volume == null) {
            return null;
        }

        String path = volume.getMountPoint();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            File mediaStorageDir = new File(path);
            // The result of mkdirs is ignored; the exists check below decides.
            mediaStorageDir.mkdirs();

            if (!mediaStorageDir.exists()) {
                return null;
            }
            return new File(mediaStorageDir, fileName);

        } catch (Exception e) {
            Bonsai.e(actionName, "error", e);
            return null;
        }
    }

    private File getInternalOutputFile() {
        try {
            String path = StorageHelper.getDcimDirectory();
            File mediaStorageDir = new File(path);
            mediaStorageDir.mkdirs();

            if (!mediaStorageDir.exists()) {
                return null;
            }
            return new File(mediaStorageDir, fileName);

        } catch (Exception e) {
            Bonsai.e(actionName, "error", e);
            return null;
        }
    }

    private void startCountdown() {
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        // The first tick fires after 1000 ms and takes 1 down to 0, so recording stops after about
        // one second. Later ticks cannot happen because release cancels the timer.
        remainingSeconds = 1;

        recordTimer = new Timer();
        recordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                remainingSeconds--;
                if (remainingSeconds == 0) {
                    try {
                        if (recorder != null) {
                            try {
                                // stop can throw, for instance when too little was recorded. The
                                // catch lets completeRecording still run and judge by the file.
                                recorder.stop();
                            } catch (Exception e) {
                                Bonsai.e(actionName, "error", e);
                            }
                        }
                        // Runs on the Timer thread; the release it triggers cancels this timer and
                        // waits for the overlay removal on the main thread.
                        completeRecording();
                    } catch (Exception e) {
                        Bonsai.e(actionName, "error", e);
                    }
                }
            }
        }, 1000, 1000);
    }

    public void completeRecording() {
        Bonsai.i(actionName, "onCompleteRecording");

        File file = getOutputFile();
        // Success means a file exists with length above zero; it is then deleted, so no test
        // recording is left behind.
        if (file != null && file.exists() && file.length() > 0) {
            results.recordingSucceeded = true;
            file.delete();
        }

        // Submits the results, now with recordingSucceeded filled in.
        releaseRecordingResources();
    }

    @Override
    public boolean isNeedFocus() {
        return true;
    }

    @Override
    public boolean isSerialAction() {
        return true;
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        Bonsai.e(actionName, "onError() Error on recorder what = " + what);
        // Ends the run with the results as they stand, so recordingSucceeded stays false.
        releaseRecordingResources();
    }

    @Override
    public void onError(int error, Camera camera) {
        Bonsai.e(actionName, "onError() Error on camera error = " + error);
        releaseRecordingResources();
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        switch (what) {
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                Bonsai.i(actionName, "onInfo what=MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED extra=" + extra);
                break;
            default:
                Bonsai.i(actionName, "onInfo what=" + what + " extra=" + extra);
                break;
        }

    }

    @Override
    protected void onTimeOut() {
        Bonsai.i(actionName, "notifyTimeout()");
        // If recording is still running, the recorder is reset without stop and no file check
        // happens, so recordingSucceeded stays false.
        releaseRecordingResources();
    }

    @Override
    protected void cancel() {
        Bonsai.i(actionName, "cancel video record action..");
        releaseRecordingResources();
    }

    private boolean isRemovableStorageAvailable() {
        CelleStorageVolume volume = StorageHelper.getSdCardVolume(true);
        if (volume == null || TextUtils.isEmpty(volume.getMountPoint())) {
            Bonsai.i("VideoRecordAction", "isRemovableExternalAvailable() - no sd card external storage on device");
            return false;
        }
        return true;
    }

    private boolean isPrimaryStorageAvailable() {
        CelleStorageVolume volume = StorageHelper.getPrimaryNonRemovableVolume(true);
        if (volume == null || TextUtils.isEmpty(volume.getMountPoint())) {
            Bonsai.i("VideoRecordAction", "isPrimaryExternalAvailable() - no external storage on device");
            return false;
        }
        return true;
    }

    private synchronized void releasePreviewSurface() {
        Bonsai.i(actionName, "releaseSurface() - release surface..");

        // On the main thread the view is removed directly. Posting and then waiting there would
        // block the very thread that must run the post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            removePreviewView();
        } else {
            previewLatch = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    removePreviewView();
                    previewLatch.countDown();
                }
            });

            try {
                previewLatch.await();
            } catch (InterruptedException e) {
                Bonsai.e(actionName, "error", e);
            }
        }
    }

    private void removePreviewView() {
        WindowManager wm = (WindowManager) DiagnosticsSDK.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.removeView(previewView);
    }

    private void releaseRecordingResources() {
        // Only the first caller, whether timer, error callback, timeout or cancel, gets past this
        // check. Later calls return at once, so results are submitted at most once per run.
        if (released.getAndSet(true)) {
            return;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }

        if (recorder != null) {
            Bonsai.i(actionName, "releaseResources() - release recorder..");
            // The recorder is released before the camera, since it is still using the unlocked
            // camera.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            Bonsai.i(actionName, "releaseResources() - release camera..");
            // Locking takes the camera back from the recorder before releasing it.
            camera.lock();
            camera.release();
            camera = null;
        }

        // Removing the overlay destroys its surface, which fires surfaceDestroyed.
        releasePreviewSurface();

        // Submitted last, after every resource is freed and the overlay removed.
        submitResults(results);
    }

    @Override
    protected Long getTimeEstimation() {
        return 5000L;
    }

    private void createPreviewSurface() {
        // The latch is created before the post, so the runnable's countDown always has a latch to
        // act on.
        previewLatch = new CountDownLatch(1);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                previewView = new SurfaceView(DiagnosticsSDK.getContext());
                WindowManager wm = (WindowManager) DiagnosticsSDK.getContext().getSystemService(Context.WINDOW_SERVICE);
                // A 1x1 translucent overlay window supplies the surface the recorder needs without
                // showing visible UI.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        1, 1,
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);
                wm.addView(previewView, params);

                previewView.setZOrderOnTop(true);
                previewView.getHolder().setFormat(PixelFormat.TRANSPARENT);
                // The surface is created on a later main-thread pass, so registering here still
                // delivers surfaceCreated and starts the recording.
                previewView.getHolder().addCallback(VideoAutoRecordAction.this);
                // The push-buffers surface type is the legacy type that old platform versions need
                // for a camera preview.
                previewView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

                previewLatch.countDown();
            }
        });

        try {
            // Blocks the calling thread until the overlay is added. If interrupted, it logs and
            // carries on without waiting.
            previewLatch.await();
        } catch (InterruptedException e) {
            Bonsai.e(actionName, "error", e);
        }
    }
}
