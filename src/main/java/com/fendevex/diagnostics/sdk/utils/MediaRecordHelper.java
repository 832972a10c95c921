/*
 * Records video from the back camera or audio from the microphone for a set number of seconds, and
 * plays the recorded video back in a texture view. Video recording and playback are asynchronous:
 * a preview view is built on the main thread, and once its surface exists a new worker thread
 * opens the camera and recorder, or the media player, on that surface. A one-second timer counts
 * the recording down, calling onTick each second and onFinished at zero, then frees everything
 * through releaseResources. Each error path clears the listener and frees all resources before
 * reporting. The output file, output stream and preview container are set before starting: video
 * recording needs the container and audio needs the stream.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.camera.PreviewTextureView;
import com.dordefen.bonsai.Bonsai;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MediaRecordHelper {

  public enum RecordingType {
    VIDEO, AUDIO
  }

  /**
   * Non-static inner class, so it is created from a helper instance, and its handlers free that
   * instance's camera, recorder and player. It implements the recorder, camera and player error
   * callbacks, plus player completion, so one object can be registered with all three sources.
   */
  public abstract class RecordingListener implements MediaRecorder.OnErrorListener, MediaPlayer.OnCompletionListener, Camera.ErrorCallback, MediaPlayer.OnErrorListener {

    public abstract void onTick();

    public abstract void onFinished();

    public abstract void onFailed(int error);

    /**
     * Handle MediaRecorder errors
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
      Bonsai.e(TAG, "onError - failed to record, what:" + what + ", extra:" + extra);
      listener = null;
      releaseResources();
      // The what codes this class passes itself are 0 when the camera does not open or audio setup
      // fails, 1 for an IOException, 2 for an IllegalStateException and 3 for any other exception
      // during video setup.
      onFailed(what);
    }

    /**
     * Handle camera errors 
     */
    @Override
    public void onError(int error, Camera camera) {
      Bonsai.e(TAG, "onError - error occur on camera, error:" + error);
      listener = null;
      releaseResources();
      onFailed(error);
    }

    /**
     * Handle MediaPlayer errors
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
      Bonsai.e(TAG, "onError - failed to play, what:" + what + ", extra:" + extra);
      listener = null;
      releaseResources();
      onFailed(what);
      // Returning true marks the player error as handled, so the platform does not go on to call
      // onCompletion as well.
      return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
      Bonsai.i(TAG, "onCompletion");
      // Resources are freed before onFinished, so the subclass is told of the end only after the
      // player is released.
      releaseResources();
      onFinished();
    }
  }

  private static final String TAG = "MediaRecordHelper";

  /**
   * Static, so every instance shares it. It is set only by the profile branches of
   * configureRecorderProfile, and video recording skips resizing the preview while it is null.
   */
  private static CamcorderProfile camcorderProfile;

  /**
   * Set when recording or playback starts and cleared by releaseResources. Calls through it check
   * for null because the timer thread and error callbacks can clear it concurrently.
   */
  private RecordingListener listener = null;
  /**
   * Counted down once per second on the timer thread; recording stops when it reaches zero.
   */
  private int remainingSeconds;
  private Timer recordTimer;

  private Camera camera = null;
  private MediaRecorder recorder = null;
  private File outputFile = null;
  private FileOutputStream outputStream = null;
  private ViewGroup previewContainer = null;
  /**
   * Assigned on the main thread. It is read later on the worker thread in startCameraRecording to
   * size the preview.
   */
  private TextureView preview = null;
  private MediaPlayer player = null;

  public void setOutputFile(File outputFile) {
    Bonsai.i(TAG, "setVideoSource");
    this.outputFile = outputFile;
  }

  public void setOutputStream(FileOutputStream outputStream) {
    Bonsai.i(TAG, "setAudioSource");
    this.outputStream = outputStream;
  }

  public void setPreviewContainer(ViewGroup previewContainer) {
    Bonsai.i(TAG, "setPreviewDisplay");
    this.previewContainer = previewContainer;
  }

  /**
   * For VIDEO this only posts creation of the preview to the main looper. Recording begins later,
   * when the preview surface is available, and nothing happens if no container was set. AUDIO
   * starts recording at once on the calling thread. Timeout is a number of seconds, counted by the
   * timer.
   */
  public void startRecording(RecordingType type, int timeout, final RecordingListener listener, final Activity activity) {
    Bonsai.i(TAG, "startRecording");
    this.listener = listener;
    this.remainingSeconds = timeout;

    if(type == RecordingType.VIDEO) {
      Bonsai.i(TAG, "startRecording - Start recording video");
      if(previewContainer != null) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
          public void run() {
            preview = createRecordingPreview(previewContainer, activity);
            previewContainer.addView(preview);
            // TextureView does not support a background from API 24 and throws there, so the
            // transparent background is applied only on older versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
              preview.setBackgroundColor(ResourceUtils.getColor(activity, R.color.transparent));
            }
            // The newly added preview would cover the record icon and timer, so they are raised
            // above it. The container must hold views with both ids.
            showRecordingIndicator(previewContainer);
          }
        });
      }
    } else if (type == RecordingType.AUDIO) {
      Bonsai.i(TAG, "startRecording - Start recording audio");
      startAudioRecording();
    }
  }

  private void showRecordingIndicator(ViewGroup previewContainer) {
    ImageView viewRecordIcon = previewContainer.findViewById(R.id.video_record_icon);
    TextView viewRecordTimer = previewContainer.findViewById(R.id.video_record_timer);
    viewRecordIcon.bringToFront();
    viewRecordTimer.bringToFront();
  }

  /**
   * Synchronized with releaseResources, so a release cannot run in the middle of setup. The order
   * follows the platform's rules: the camera is configured and then unlocked before the recorder
   * takes it. The audio and video sources are set before the profile, and the output and preview
   * surface before prepare. Prepare comes before start, and the timer starts only after recording
   * has begun.
   */
  private synchronized void startCameraRecording(SurfaceTexture surface, Activity activity, ViewGroup previewContainer) {
    try {
      camera = CameraHelper.openCamera(CameraHelper.getBackCameraId());
      if (camera != null) {
        Bonsai.i(TAG, "startRecording - Camera opened...");

        recorder = new MediaRecorder();
        recorder.setOnErrorListener(listener);
        camera.setErrorCallback(listener);

        // On FROYO and older versions the orientation is not computed, so 90 is used. A rotation
        // of 90 or 270 means portrait, which swaps the frame axes when sizing.
        int displayRotation = 90;
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
          displayRotation = CameraHelper.getDisplayOrientation(activity, CameraHelper.getBackCameraId());
        }
        camera.setDisplayOrientation(displayRotation);
        boolean isScreenPortrait = displayRotation == 90 || displayRotation == 270;

        configureCameraParameters(camera, isScreenPortrait, previewContainer);
        // The camera must be unlocked so MediaRecorder can use it; releaseResources locks it again
        // before releasing.
        camera.unlock();

        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // Must follow setAudioSource and setVideoSource, since setting a profile or output format
        // requires the sources to be set first.
        configureRecorderProfile(recorder);

        if (camcorderProfile != null) {
          // Sizes the preview to the profile's frame size, not to the camera preview size chosen
          // in configureCameraParameters.
          fitPreviewToScreen(isScreenPortrait, new Point(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight), activity, preview);
        }
        if(outputFile != null)
          recorder.setOutputFile(outputFile.toString());
        recorder.setPreviewDisplay(new Surface(surface));
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
          // Stores the rotation in the output file so that players show the video upright.
          recorder.setOrientationHint(displayRotation);
        }
        recorder.prepare();
        recorder.start();

        startRecordingTimer();
      } else {
        Bonsai.e(TAG, "startRecording - Error open camera");
        if(listener != null) {
          listener.onError(recorder, 0, 0);
        }
      }
    } catch(IOException e) {
      Bonsai.e(TAG, "startRecordingVideo Error", e);
      if(listener != null) {
        listener.onError(recorder, 1, 0);
      }
    } catch(IllegalStateException e) {
      Bonsai.e(TAG, "startRecordingVideo Error", e);
      if(listener != null) {
        listener.onError(recorder, 2, 0);
      }
    } catch(Exception e) {
      Bonsai.e(TAG, "startRecordingVideo Error", e);
      if(listener != null) {
        listener.onError(recorder, 3, 0);
      }
    }
  }

  private void fitPreviewToScreen(boolean isDisplayPortrait, Point videoSize, final Activity activity, final View preview) {
    // Width over height as seen on screen; in portrait the frame axes are swapped. Example: a
    // 1920x1080 frame in portrait gives 1080/1920 = 0.5625.
    float videoRatio = (isDisplayPortrait ? videoSize.y : videoSize.x) / (float) (isDisplayPortrait ? videoSize.x : videoSize.y);

    Point screenSize = BrightnessUtils.getScreenSize(activity);
    float screenRatio = (float) screenSize.x / (float) screenSize.y;

    ViewGroup.LayoutParams lp = preview.getLayoutParams();
    // Wider than the screen fills the width. For a 1080x2160 screen, ratio 0.5, a 0.5625 video
    // gets width 1080 and height 1080/0.5625 = 1920. Otherwise the height is filled and the width
    // is height times ratio.
    if (videoRatio > screenRatio) {
      lp.width = screenSize.x;
      lp.height = (int) (screenSize.x / videoRatio);
    } else {
      lp.width = (int) (screenSize.y * videoRatio);
      lp.height = screenSize.y;
    }

    // The params from CameraHelper.fitLayoutToSize are what get applied. Centering is set to match
    // whichever parent layout type they belong to.
    final ViewGroup.LayoutParams finalLayoutParams = CameraHelper.fitLayoutToSize(lp, screenSize);
    if (finalLayoutParams instanceof RelativeLayout.LayoutParams) {
      ((RelativeLayout.LayoutParams) finalLayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
    } else if (finalLayoutParams instanceof FrameLayout.LayoutParams) {
      ((FrameLayout.LayoutParams) finalLayoutParams).gravity = Gravity.CENTER;
    }
    // Applied on the UI thread because the recording path calls this from a worker thread.
    // Playback passes the container here, so it is the container that is resized.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        preview.setLayoutParams(finalLayoutParams);
      }
    });
  }

  /**
   * Reads the camera parameters once, changes the copy and writes it back with a single
   * setParameters at the end, so no change takes effect before then. Listed models get a vendor
   * key, infinity focus and a fixed preview size. Other models get the largest picture size
   * CameraHelper allows and a preview size fitted to the container. They also get the highest
   * frame rate, adjusted exposure, and a focus mode if one is returned.
   */
  public static void configureCameraParameters(Camera camera, boolean isDisplayPortrait, ViewGroup previewContainer) {
    Camera.Parameters parameters = camera.getParameters();

    if (Build.MODEL.equals("GT-I9100") || Build.MODEL.equals("GT-I9305")) {     //Special case
      parameters.set("cam_mode", 1);
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
      parameters.setPreviewSize(1280, 720); 
    } else if (Build.MODEL.equals("Coolpad 7060")) {                //Special case
      parameters.set("cam_mode", 1);
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
      parameters.setPreviewSize(720, 480);
    } else {
      Camera.Size size = CameraHelper.getLargestSafeSize(parameters.getSupportedPictureSizes(), parameters.getPictureFormat());
      parameters.setPictureSize(size.width, size.height);

      if (previewContainer != null) {
        // The container is cast to RelativeLayout for its size, so a container of any other type
        // throws here.
        Camera.Size previewSize = CameraHelper.getOptimalSize(parameters.getSupportedPreviewSizes(), ((RelativeLayout) previewContainer).getWidth(), ((RelativeLayout) previewContainer).getHeight(), isDisplayPortrait);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
      }

      if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
        // FROYO and older versions support only a single preview frame rate. Newer ones set a
        // range, passed as its first and second array values.
        int previewFrameRate = CameraHelper.getMaxValue(parameters.getSupportedPreviewFrameRates());
        parameters.setPreviewFrameRate(previewFrameRate);
      } else {
        int previewFpsRange[] = CameraHelper.getMaxRange(parameters.getSupportedPreviewFpsRange());
        parameters.setPreviewFpsRange(previewFpsRange[0], previewFpsRange[1]);
      }

      int exposureCompensation = CameraHelper.getAdjustedExposureCompensation(parameters);
      parameters.setExposureCompensation(exposureCompensation);

      String focusMode = CameraHelper.getFocusMode(camera);
      if (focusMode != null) {
        parameters.setFocusMode(focusMode);
      }
    }
    camera.setParameters(parameters);
  }

  /**
   * Must be called after the recorder's sources are set. Listed models get the default format and
   * encoders with no profile. Other models get the low, 480p or high profile, and a copy is kept
   * in camcorderProfile for preview sizing. A second model list then overrides the video size to
   * 640x480 and the bit rate to 12,000,000 bits per second. These setters come after setProfile,
   * so their values replace the profile's.
   */
  public static void configureRecorderProfile(MediaRecorder recorder) {
    if (Build.MODEL.equals("SCH-R940") || Build.MODEL.equals("SCH-R920") || Build.MODEL.equals("SGH-S959G") ||
      Build.MODEL.equals("LGL45C") || Build.MODEL.equals("USCCADR6230US") || Build.MODEL.equals("HTC Rhyme S510b")) {
      recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
      recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
      recorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);

    } else if (Build.MODEL.equals("Coolpad 7269") || Build.MODEL.equals("GT-I5801")) {                //Special case
      Bonsai.d(TAG, "device is in special cases");
      recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
      camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
    } else if (Build.MODEL.equals("NX507J") || Build.MODEL.equals("GT-P7500")) {                //Special case
      Bonsai.d(TAG, "device is in special cases");
      recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
      camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
    } else {
      Bonsai.d(TAG, "device is in NOT in special cases - using high quality profile");
      recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
      camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
    }

    /* Devices that need a fixed video size and bit rate */
    if (Build.MODEL.equals("SPH-D710") || Build.MODEL.equals("PH44100") || Build.MODEL.equals("SAMSUNG-SGH-I847") || Build.MODEL.equals("SGH-T769") || Build.MODEL.equals("SGH-T679") ||
        Build.MODEL.equals("SCH-I200") || Build.MODEL.equals("HTC-PG762") || Build.MODEL.equals("ADR6330VW") || Build.MODEL.contains("HTC Desire HD") ||
        Build.MODEL.equals("HTC Desire S") || Build.MODEL.equals("HTC Kingdom") || Build.MODEL.equals("V8000") || Build.MODEL.equals("prevail2spr") || Build.MODEL.equals("ZTE N9120") ||
        Build.MODEL.equals("GT-I8150") || Build.MODEL.equals("HTC Acquire") || Build.MODEL.equals("LG-MS910")) {
      recorder.setVideoSize(640, 480);
      recorder.setVideoEncodingBitRate(12000000);
    }
  }

  /**
   * Sets up the recorder in the order MediaRecorder requires: source, then 3GPP format, then the
   * AMR narrowband encoder, then output. It then prepares and starts before the countdown begins.
   * Output goes to the output stream's file descriptor, so a stream that is not set makes getFD
   * throw. That error is reported with code 0.
   */
  private void startAudioRecording(){
    try {
      recorder = new MediaRecorder();
      recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
      recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
      recorder.setOutputFile(outputStream.getFD());

      recorder.prepare();
      recorder.start();

      startRecordingTimer();

    } catch(Exception e) {
      Bonsai.e(TAG, "startRecordingAudio Error", e);
      if(listener != null) {
        listener.onError(recorder, 0, 0);
      }
    }
  }

  /**
   * Only builds the playback view on the UI thread. Playback starts when its surface becomes
   * available, and nothing happens without a container. The container's own layout params must be
   * FrameLayout.LayoutParams, or the cast throws. Existing children are removed first so the new
   * view is the only one.
   */
  public void startPlayingVideo(final Activity activity, RecordingListener listener) {
    this.listener = listener;
    Bonsai.i(TAG, "startPlayingVideoOnUiThread - Start playing video");
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (previewContainer != null) {
          preview = createPlaybackPreview(activity, previewContainer);
          previewContainer.removeAllViews();
          FrameLayout.LayoutParams fpl = (FrameLayout.LayoutParams) previewContainer.getLayoutParams();
          fpl.gravity = Gravity.CENTER;
          previewContainer.setLayoutParams(fpl);
          previewContainer.addView(preview);
        }
      }
    });
  }

  /**
   * Runs on a worker thread and plays outputFile through the given surface; prepare blocks until
   * the file is ready. If the video size is not yet known (0), sizing waits for the first size
   * callback with both dimensions above zero. Otherwise it goes ahead at once.
   */
  private void startVideoPlayback(SurfaceTexture surface, final ViewGroup previewContainer, final Activity activity) {
    Surface playbackSurface = new Surface(surface);

    try {
      final Uri uri = Uri.fromFile(outputFile);
      player = new MediaPlayer();
      player.setDataSource(uri.getPath());
      player.setSurface(playbackSurface);
      player.prepare();
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      player.start();

      if (player.getVideoWidth() == 0 || player.getVideoHeight() == 0) {
        // A one-element array lets the anonymous listener change a flag held in a final local.
        final Boolean[] alreadyCalled = new Boolean[] { false };
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
          @Override
          public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // The mp == player check ignores callbacks from a player that has since been replaced
            // or released.
            if ((width > 0) && (height > 0) && (mp == player) && (!alreadyCalled[0])) {
              alreadyCalled[0] = true;            // MediaPlayer may call this method multiple times, we need only the first time.
              startPlaybackOnUiThread(activity, previewContainer);
            }
          }
        });
      } else {
        startPlaybackOnUiThread(activity, previewContainer);
      }
    } catch(Exception e) {
      Bonsai.e(TAG, "startPlayingVideo Error", e);
      if(listener != null) {
        listener.onError(player, 0, 0);
      }
    }
  }

  /**
   * Only the resize runs on the UI thread; the listeners are attached and start is called on the
   * calling thread. False means the frames are already upright, so the axes are not swapped.
   * Player errors before this point come only through the catch in startVideoPlayback.
   */
  private void startPlaybackOnUiThread(final Activity activity, final ViewGroup previewContainer) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Point playerSize = new Point(player.getVideoWidth(), player.getVideoHeight());
        fitPreviewToScreen(false, playerSize, activity, previewContainer);
      }
    });

    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    player.setOnErrorListener(listener);
    player.setOnCompletionListener(listener);

    player.start();
  }

  /**
   * Any earlier timer is cancelled first. Ticks run on the Timer thread, the first after one
   * second and then every second. With a timeout of 3, the ticks at 1 s and 2 s call onTick. At 3
   * s the recorder is stopped, onFinished is called, and resources are released.
   */
  private void startRecordingTimer() {
    if(recordTimer != null) {
      recordTimer.cancel();
    }
    recordTimer = new Timer();
    recordTimer.schedule(new TimerTask() {

      public void run() {
        --remainingSeconds;
        if (remainingSeconds == 0) {
          if (recorder != null) {
            try {
              // Stop can throw, for example when no data was recorded. The error is only logged,
              // so the finish path still runs.
              recorder.stop();
            } catch (Exception e) {
              Bonsai.e(TAG, "error", e);
            }
          }
          if (listener != null) {
            // onFinished must come before releaseResources, which clears the listener field.
            listener.onFinished();
          }
          releaseResources();
        } else {
          if (listener != null) {
            listener.onTick();
          }
        }
      }
    }, 1000, 1000);
  }

  /**
   * Synchronized with camera setup. Each resource is released and its field nulled, so a second
   * call, such as a cancel after an error, does nothing more. The listener is cleared first so no
   * further callbacks go through the field. The recorder is reset before release, and the camera
   * is locked again to take it back from the recorder before release. The output stream is closed
   * last.
   */
  private synchronized void releaseResources() {
    Bonsai.i(TAG, "releaseResourcesAndStopRecordingTimer - method called..");
    listener = null;

    if(recordTimer != null) {
      recordTimer.cancel();
      recordTimer = null;
    }

    if(recorder != null) {
      Bonsai.i(TAG, "releaseResourcesAndStopRecordingTimer - release recorder..");
      recorder.reset();
      recorder.release();
      recorder = null;
    }

    if(camera != null) {
      Bonsai.i(TAG, "releaseResourcesAndStopRecordingTimer - release camera..");
      camera.lock();
      camera.release();
      camera = null;
    }

    if(player != null) {
      Bonsai.i(TAG, "releaseResourcesAndStopRecordingTimer - release media player..");
      // stop throws in the idle or error state; the player is still released.
      try {
        player.stop();
      } catch (Exception e) {
        Bonsai.e(TAG, "error", e);
      }
      player.release();
      player = null;
    }
    closeOutputStream();
  }

  /**
   * A failed close is only logged; the field is nulled either way.
   */
  private void closeOutputStream() {
    if (outputStream != null) {
      try {
        outputStream.close();
        Bonsai.i(TAG, "closeFileOutputStream - close outputstream..");
      } catch (Exception e) {
        Bonsai.e(TAG, "closeFileOutputStream - failed to close outputstream", e);
      }
      outputStream = null;
    }
  }

  /**
   * Frees everything without calling onFinished or onFailed.
   */
  public void cancelRecording() {
    Bonsai.i(TAG, "cancel");
    releaseResources();
  }

  /**
   * The view uses the application context. Camera setup blocks, so it runs on a new thread once
   * the surface exists rather than on the UI thread. Returning true from the destroyed callback
   * lets the view release the SurfaceTexture itself.
   */
  private PreviewTextureView createRecordingPreview(final ViewGroup previewContainer, final Activity activity) {
    return new PreviewTextureView(DiagnosticsSDK.getContext().getApplicationContext(), new TextureView.SurfaceTextureListener() {
      @Override
      public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
        Bonsai.i(TAG, "createRecordingPreviewSurface -  surfaceCreated -  start preview");
        new Thread(new Runnable() {
          @Override
          public void run() {
            startCameraRecording(surface, activity, previewContainer);
          }
        }).start();
      }

      @Override
      public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Bonsai.i(TAG, "onSurfaceTextureSizeChanged - surfaceChanged");
      }

      @Override
      public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Bonsai.i(TAG, "createRecordingPreviewSurface - surfaceDestroyed");
        return true;
      }

      @Override
      public void onSurfaceTextureUpdated(SurfaceTexture surface) {
      }
    });
  }

  /**
   * Like the recording preview, but the new thread runs player setup on the surface.
   */
  private PreviewTextureView createPlaybackPreview(final Activity activity, final ViewGroup previewContainer) {
    return new PreviewTextureView(DiagnosticsSDK.getContext().getApplicationContext(), new TextureView.SurfaceTextureListener() {
      @Override
      public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
        Bonsai.i(TAG, "createPlayingPreviewSurface - surfaceCreated -  start preview");
        new Thread(new Runnable() {
          @Override
          public void run() {
            startVideoPlayback(surface, previewContainer, activity);
          }
        }).start();
      }

      @Override
      public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Bonsai.i(TAG, "createPlayingPreviewSurface - surfaceDestroyed");
        return true;
      }

      @Override
      public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
      }

      @Override
      public void onSurfaceTextureUpdated(SurfaceTexture surface) {
      }
    });
  }
}
