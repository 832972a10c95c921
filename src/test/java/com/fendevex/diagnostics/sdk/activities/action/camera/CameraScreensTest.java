package com.fendevex.diagnostics.sdk.activities.action.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.storage.IStorageManager;
import android.os.storage.StorageVolume;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;
import com.fendevex.diagnostics.sdk.results.factory.ResultsFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Camera jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraScreensTest.PhotoCamera.class, CameraScreensTest.Recorder.class, CameraScreensTest.Decoder.class})
public class CameraScreensTest {

    /** Robolectric's camera, whose pictures are small JPEGs (Robolectric's are empty). */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            try {
                ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            jpeg.onPictureTaken(picture.toByteArray(), camera);
        }
    }

    /** Robolectric's image decoder, which also tells the picture's type, as the device's does. */
    @Implements(BitmapFactory.class)
    public static class Decoder extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options options) {
            Bitmap bitmap = ShadowBitmapFactory.decodeByteArray(data, offset, length, options);
            if (options != null) {
                options.outMimeType = "image/jpeg";
            }
            return bitmap;
        }
    }

    /** Robolectric's MediaRecorder, which also writes to its output file once started. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[64]);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A back camera with a torch and a camcorder profile, shared storage, the camera permission. */
    @Before
    public void backCameraAndStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera camera = Camera.open(0);
        shadowOf(camera.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        camera.release();
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                0, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.VideoEncoder.H264,
                2000000, 30, 640, 480, MediaRecorder.AudioEncoder.AMR_NB, 12200, 8000, 1));
        // the primary shared storage, as the hidden mount service lists it
        File primary = app.getExternalFilesDir(null);
        StorageVolume volume = new StorageVolumeBuilder("emulated", primary, "Internal storage",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build();
        ShadowServiceManager.addBinderService("mount", IStorageManager.class, (IStorageManager) Proxy.newProxyInstance(
                IStorageManager.class.getClassLoader(), new Class<?>[] {IStorageManager.class},
                (proxy, method, args) -> "getVolumeList".equals(method.getName()) ? new StorageVolume[] {volume} : null));
        ShadowStatFs.registerStats(primary, 1000000, 600000, 600000);
    }

    /** 250: the back camera's preview, a photo taken and shown; the user says it looks right. */
    @Test
    public void photoSnappedAndSeen() throws Exception {
        ScreenRun run = ScreenRun.start(250, 0, "0", "60000", "2501", "BACK");
        run.screen(CameraSnapPhotoActionActivityHolder.class);
        surfaceAvailable(run, CameraSnapPhotoActionFragmentScreen.class);
        run.click(R.id.cameraTakePhotoButton);
        // the camera ends focusing (the screen asks for it, then takes the picture)
        Camera camera = ReflectionHelpers.getField(((FragmentActivity) run.controller.get()).getSupportFragmentManager()
                .findFragmentById(R.id.fl_frame_activity_fragment_placeholder), "camera");
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // the photo is sized against the GPU's texture limit (stubs/ EGLContext) and slides in
        run.until("photo shown", () -> run.controller.get().findViewById(R.id.camera_image_holder).getVisibility() == View.VISIBLE);
        run.click(R.id.positive_button);
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(2500));
        assertEquals("true", run.output(0));
    }

    /** 830: the torch lights once the preview surface is there; the time runs out; the user says it lit. */
    @Test
    public void flashLitAndSeen() throws Exception {
        ScreenRun run = ScreenRun.start(830, ScreenRun.EPILOGUE, "0", "60000");
        CameraFlashActionActivityHolder holder = run.screen(CameraFlashActionActivityHolder.class);
        ViewGroup layout = (ViewGroup) run.view(R.id.generic_layout);
        surfaceCreated((SurfaceView) layout.getChildAt(layout.getChildCount() - 1));
        // the time runs out: ticked here, not by the screen's wall-clock timer, so that the torch is surely on first
        ((CameraFlashActionFragmentScreen) holder.getSupportFragmentManager()
                .findFragmentById(R.id.fl_frame_activity_fragment_placeholder)).onTimerTick();
        run.click(R.id.result_recommend_action_button_yes);
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(8300));
        assertEquals("true", run.output(0));
    }

    /** 410: a second of video is recorded, then played back to its end; the user says it played. */
    @Test
    public void videoRecordedPlayedAndSeen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        ScreenRun run = ScreenRun.start(410, ScreenRun.EPILOGUE, "0", "60000", "4104", "1");
        run.screen(VideoRecordActionActivityHolder.class);
        run.click(R.id.positive_button);
        surfaceAvailable(run, VideoRecordActionFragmentScreen.class);
        surfaceAvailable(run, VideoRecordActionPlayVideoFragment.class);
        // the decoder reports the video's size (Robolectric's player never does)
        run.until("playback", () -> player[0] != null && ReflectionHelpers.getField(player[0], "mOnVideoSizeChangedListener") != null);
        ((MediaPlayer.OnVideoSizeChangedListener) ReflectionHelpers.getField(player[0], "mOnVideoSizeChangedListener"))
                .onVideoSizeChanged(player[0], 640, 480);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        run.click(R.id.positive_button);
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(4100));
        assertEquals("true", run.output(4101));
        assertEquals("true", run.output(4105));
        assertEquals("true", run.output(0));
        assertEquals("false", ResultsFactory.getResultJson(run.activity.action).getJSONObject("checkVideoQuality").getString("failedToWrite"));
    }

    /** 2600: with no screen, the back camera takes a picture into a 1x1 overlay. */
    @Test
    public void headlessPhotoTaken() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ScreenRun run = ScreenRun.start(2600, 0, "0", "60000", "26000", "BACK");
        surfaceCreated(overlay(run));
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(26001));
        assertEquals("true", run.output(26002));
        assertEquals("true", run.output(26003));
    }

    /** 3700: with no screen, the back camera records a second of video into a 1x1 overlay. */
    @Test
    public void headlessVideoRecorded() throws Exception {
        ScreenRun run = ScreenRun.start(3700, 0, "0", "60000");
        surfaceCreated(overlay(run));
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(37000));
        assertEquals("false", run.output(37002));
    }

    /** The system creates the view's surface and gives its size, through the main looper as the host does. */
    private static void surfaceCreated(final SurfaceView view) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(view.getHolder());
                callback.surfaceChanged(view.getHolder(), PixelFormat.OPAQUE, 1, 1);
            }
        });
    }

    /** The overlay window the action adds, once it has. */
    private static SurfaceView overlay(ScreenRun run) throws Exception {
        final ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        run.until("overlay", () -> !windows.getViews().isEmpty());
        return (SurfaceView) windows.getViews().get(0);
    }

    /** Waits for the screen's preview to be shown, then the system makes its surface available. */
    private static void surfaceAvailable(ScreenRun run, Class<? extends Fragment> screen) throws Exception {
        final TextureView[] preview = new TextureView[1];
        run.until("preview", () -> {
            Fragment shown = ((FragmentActivity) run.controller.get()).getSupportFragmentManager()
                    .findFragmentById(R.id.fl_frame_activity_fragment_placeholder);
            return screen.isInstance(shown) && (preview[0] = preview(shown.getView())) != null;
        });
        preview[0].getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
    }

    private static TextureView preview(View view) {
        if (view instanceof TextureView) {
            return (TextureView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextureView found = preview(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
