package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import android.Manifest;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.utils.CameraHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/**
 * Implementation of CameraAutoSnapPhoto Action
 */
public class CameraAutoSnapPhotoAction extends ActionNotify<CameraAutoSnapPhotoInputs, CameraAutoSnapPhotoResults> implements Camera.ErrorCallback, Camera.PictureCallback, SurfaceHolder.Callback
{
    /**
     * Both permissions are requested: CAMERA to open the camera and SYSTEM_ALERT_WINDOW to add the
     * overlay preview.
     */
    @Override
    protected String[] getPermissions()
    {
        return new String[] {Manifest.permission.CAMERA, Manifest.permission.SYSTEM_ALERT_WINDOW};
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException
    {
        actionInputs = new CameraAutoSnapPhotoInputs(inputValues);
    }

    /**
     * Runs serially with other actions, since it holds the camera exclusively.
     */
    @Override
    public boolean isSerialAction() {
        return true;
    }

    private Camera camera;

    private SurfaceView preview;

    private final String tag = "CameraAutoSnapPhotoAction";
    private CountDownLatch latch;

    private CameraAutoSnapPhotoResults results = new CameraAutoSnapPhotoResults();

    /**
     * The facing is recorded before the open check, so results report the side even when opening
     * fails.
     */
    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();

        this.camera = CameraHelper.openCamera(actionInputs.getCameraId());
        this.results.backCamera = (this.actionInputs.isBack());
        // cameraOpened is set false before throwing, and the error names the side that was
        // requested.
        if (this.camera == null) {
            releaseCamera();
            this.results.cameraOpened = false;
            if (this.actionInputs.isBack()) {
                throw new NotSupportedActionException(AtomicActivityError.BACK_CAMERA_NOT_AVAILABLE);
            } else {
                throw new NotSupportedActionException(AtomicActivityError.FRONT_CAMERA_NOT_AVAILABLE);
            }
        }
        this.results.cameraOpened = true;
    }

    @Override
    protected void executeCodeBeforeWait() throws Exception {
        createPreviewSurface();
    }

    /**
     * Preview must be running on this surface before takePicture; any failure ends the capture so
     * results are still submitted.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Bonsai.i(tag, "surfaceCreated");

        try {
            this.camera.setErrorCallback(this);
            this.camera.setPreviewDisplay(holder);
            this.camera.startPreview();
            this.camera.takePicture(null, null, this);
        } catch (Exception e) {
            Bonsai.e(tag, "surfaceCreated - error", e);
            finishCapture();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Bonsai.i(tag, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Bonsai.i(tag, "surfaceDestroyed");
        holder.removeCallback(this);
    }

    @Override
    public void onError(int error, Camera camera)
    {
        Bonsai.e(tag, "onError - error occurred on camera, error code:" + error);
        // Only these two codes end the capture; other errors are just logged.
        if (error == Camera.CAMERA_ERROR_SERVER_DIED||error == Camera.CAMERA_ERROR_UNKNOWN) {
            finishCapture();
        }
    }
    /**
     * pictureSaved only means the callback delivered non-empty data; nothing is written to storage
     * here.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bonsai.i(tag, "onPictureTaken - data len: " + (data != null ? data.length : 0));
        this.results.pictureTaken = true;
        this.results.pictureSaved = data != null && data.length > 0;

        // Finish shortly after the picture callback returns
        Timer timer = new Timer();
        // Finishing runs on a timer thread 50 ms later, because finishCapture releases the camera
        // and blocks on the main thread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                finishCapture();
            }
        }, 50);
    }

    @Override
    protected void onTimeOut() {
        Bonsai.i(tag, "onTimeOut");
        this.finishCapture();
    }

    @Override
    protected void cancel() {
        Bonsai.i(tag, "cancel()");
        this.finishCapture();
    }

    /**
     * Blocks until the main thread has added the view. It must not be called on the main thread,
     * or the await never returns.
     */
    private void createPreviewSurface() {
        this.latch = new CountDownLatch(1);

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                preview = new SurfaceView(DiagnosticsSDK.getContext());
                WindowManager wm = (WindowManager) DiagnosticsSDK.getContext().getSystemService(Context.WINDOW_SERVICE);
                // A 1x1 overlay gives the camera a preview surface without taking screen space.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(1, 1, /*Width, Height*/
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);
                wm.addView(preview, lp);
                preview.setZOrderOnTop(true);
                preview.getHolder().setFormat(PixelFormat.TRANSPARENT);
                // Registering the callback leads to surfaceCreated, which starts the capture.
                preview.getHolder().addCallback(CameraAutoSnapPhotoAction.this);
                preview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            Bonsai.e(tag, "error", e);
        }
    }

    private void releaseCamera() {
        Bonsai.d(tag, "releaseCamera");
        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    /**
     * Can be reached from the picture callback, error, timeout, cancel, or a failed surface setup,
     * so it may run more than once; releaseCamera skips a camera that is already null.
     */
    private void finishCapture() {
        // Release the camera to release the resources
        releaseCamera();

        // Remove the preview
        this.latch = new CountDownLatch(1);

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Remove view from the window manager
                WindowManager wm = (WindowManager) DiagnosticsSDK.getContext().getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(preview);

                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            Bonsai.e(tag, "error", e);
        }

        // Results are submitted only after the camera is released and the view-removal post has
        // run.
        submitResults(this.results);
    }

    /**
     * Estimated at 10 seconds.
     */
    @Override
    protected Long getTimeEstimation() {
        return 10000l;
    }
}
