/*
 * Runs one camera step of a diagnostic flow: it previews the chosen camera on a TextureView, takes
 * one JPEG, shows it for the user to accept or reject, and reports the outcome to a listener.
 * newInstance must run before the fragment is created, because onCreate writes into the static
 * result model it stores. onResume opens the camera and adds a new TextureView, and
 * onSurfaceTextureAvailable then sets up parameters and starts the preview. A shot goes from
 * onPictureTaken to a timer thread that frees the camera and decodes, rotates and downsizes the
 * bitmap, then hands back to the UI thread. The camera field is shared across threads and guarded
 * by this object's monitor through releaseCamera.
 */
package com.fendevex.diagnostics.sdk.activities.action.camera;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.branding.BrandingConfig;
import com.fendevex.diagnostics.sdk.activities.base.BaseFragmentActionUI;
import com.fendevex.diagnostics.sdk.activities.style.TextStyle;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraSnapPhotoInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraSnapPhotoResults;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.EnhancedImageView;
import com.fendevex.diagnostics.sdk.utils.BrightnessUtils;
import com.fendevex.diagnostics.sdk.utils.CameraHelper;
import com.fendevex.diagnostics.sdk.utils.ResourceUtils;
import com.dordefen.bonsai.Bonsai;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Acts as its own camera error, JPEG and surface callback and as the click handler for every
 * button, so each callback routes through this one instance.
 */
public class CameraSnapPhotoActionFragmentScreen extends BaseFragmentActionUI<CameraSnapPhotoResults> implements
		Camera.ErrorCallback, Camera.PictureCallback,
		TextureView.SurfaceTextureListener, View.OnClickListener {

	private final String			logTag	= "CameraSnapPhotoActionFragmentScreen";

	/**
	 * The results model goes into a static field, not the Bundle, so it is shared by whatever
	 * instance is live; only the inputs travel as a Parcelable argument.
	 */
	public static CameraSnapPhotoActionFragmentScreen newInstance(CameraSnapPhotoInputs inputs, CameraSnapPhotoResults actionModel) {

		sActionModel = actionModel;

		CameraSnapPhotoActionFragmentScreen fragment = new CameraSnapPhotoActionFragmentScreen();
		Bundle args = new Bundle();
		args.putParcelable("CameraSnapPhotoInputs", inputs);
		fragment.setArguments(args);

		return fragment;
	}

	private RelativeLayout					mainLayout;
	private RelativeLayout					imageHolder;
	private EnhancedImageView				snapshotView;
	private TextureView						texturePreview;
	private ImageView						takePhotoButton;
	private RelativeLayout					takePhotoContainer;
	private View							positiveButton;
	private View							negativeButton;
	private RelativeLayout					previewLayout;
	private Camera							camera;
	/**
	 * Read back from the arguments in onCreate; getDelay, rotation and camera opening all depend
	 * on it being set before onResume.
	 */
	public static CameraSnapPhotoInputs		sInputs;
	/**
	 * Mutated in place by every step (flags, fail marker, result code) and passed whole to the
	 * listener, so the listener sees the sum of all writes so far.
	 */
	public static CameraSnapPhotoResults	sActionModel;
	private Camera.Size						previewSize;
	/**
	 * True when the display orientation is 90 or 270, meaning the sensor's width maps to the
	 * screen's height; it flips the ratio in fitPreviewToScreen and the size choice in
	 * configureParameters.
	 */
	private boolean							dimensionsSwapped;
	private int								displayOrientation;
	/**
	 * Raw degrees from the orientation sensor, updated while the listener is enabled, and read
	 * only when working out the front-camera rotation.
	 */
	private int								deviceOrientation;
	private Button							cancelButton;
	private OrientationEventListener		mOrientationListener;
	/**
	 * Read from the camera once the surface is ready; 0 is later replaced by 1 when handed to the
	 * image view.
	 */
	private int								maxZoom;
	private boolean							zoomSupported;
	private Camera.Size						pictureSize;

	/**
	 * Called when the fragment is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A TextureView renders only in a hardware-accelerated window, so the flag is set before
		// any view is built.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		sInputs = getArguments().getParcelable("CameraSnapPhotoInputs");
		// Seeds resultCode with the camera id so the result says which camera was requested even
		// if nothing else succeeds.
		sActionModel.resultCode = sInputs.cameraId;
		// Only the latest angle is kept; it is enabled in onResume and disabled in onPause and
		// when the surface is destroyed.
		mOrientationListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
			@Override
			public void onOrientationChanged(int orientation) {
				deviceOrientation = orientation;
			}

		};

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bonsai.d(logTag, "onCreateView");
		if (container == null) {
			Bonsai.d(logTag, "container == null");
		}

		// Stored in the base-class field that onResume searches for every child view.
		view = inflater.inflate(R.layout.celle__layout_camera_photo_test_fragment_new, container, false);
		return view;
	}

	/**
	 * Called when the fragment is visible to the user and actively running
	 */

	@Override
	public void onStart() {
		super.onStart();
		Bonsai.d(logTag, "onStart");
	}

	/**
	 * Called when the fragment will start interacting with the user
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The camera is opened on each resume and freed on each pause, so no other app is locked
		// out while this screen is hidden.
		camera = CameraHelper.openCamera(sInputs.cameraId);
		// With no camera the action is reported at once through onActionResult, which dismisses
		// the screen with frontCameraUsed cleared.
		if (camera == null) {
			Bonsai.e(logTag, "camera null");
			sActionModel.frontCameraUsed = false;
			onActionResult(sActionModel);
		}
		// On return to a screen that already holds a photo, the timeout is stopped so it cannot
		// fire while the user decides.
		if (sActionModel.photoTaken)
			cancelTimer();
		previewLayout = (RelativeLayout) view.findViewById(R.id.camera_preview_layout);
		// A new TextureView is built on every resume because onPause removes the old one; its
		// surface listener is what later starts the preview.
		texturePreview = new TextureView(getActivity());

		// From API 24 a TextureView no longer accepts a background, so the transparent color is
		// applied only on older releases.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			texturePreview.setBackgroundColor(ResourceUtils.getColor(getContext(),R.color.transparent));
		}

		previewLayout.addView(texturePreview);
		texturePreview.setSurfaceTextureListener(this);
		takePhotoButton = (ImageView) view.findViewById(R.id.cameraTakePhotoButton);
		takePhotoButton.setOnClickListener(this);
		takePhotoContainer = (RelativeLayout) view.findViewById(R.id.camera_take_photo_btn_container);
		// Keeps the shutter button above the preview view that was just added.
		takePhotoContainer.bringToFront();
		cancelButton = (Button) view.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);
		imageHolder = (RelativeLayout) view.findViewById(R.id.camera_image_holder);

		// Apply branding
		TextStyle textStyle = BrandingConfig.getInstance().getActionsStyle().getTextStyle();
		mainLayout =  (RelativeLayout) view.findViewById(R.id.test_screen_main_layout);
		mainLayout.setBackgroundColor(textStyle.backgroundColor);

		positiveButton = view.findViewById(R.id.positive_button);
		positiveButton.setOnClickListener(this);
		negativeButton = view.findViewById(R.id.negative_button);
		negativeButton.setOnClickListener(this);

		// Made here but attached to imageHolder only after a photo is decoded.
		snapshotView = new EnhancedImageView(getContext());

		mOrientationListener.enable();

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {

		super.onPause();
		// Frees the camera first, then removes the TextureView so the next resume starts from an
		// empty preview layout.
		releaseCamera();

		previewLayout.removeView(texturePreview);
		mOrientationListener.disable();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Harmless when onPause already ran, since releaseCamera does nothing once the field is
		// null.
		releaseCamera();

	}

	/**
	 * Returns the timeout of the action, taken from the inputs.
	 */
	@Override
	public long getDelay() {
		return sInputs.timeout;
	}

	/**
	 * Reports the timeout to the listener.
	 */
	@Override
	public void onTimerTick() {
		// On timeout the listener is asked to retry, carrying the model as it stands.
		listener.onRetry(0,sActionModel);
	}

	/**
	 * This method is called when the user select to cancel the action.
	 */
	@Override
	public void onBackPressed() {

		sActionModel.hasUserCanceled = true;
		// Cancel marks the model and ends the action through onFinished, unlike accept and reject,
		// which go through onDismissed.
		listener.onFinished(0,sActionModel);
	}

	/**
	 * Return action result.
	 * 
	 * @param actionModel
	 *            Action result.
	 */
	@Override
	public void onActionResult(CameraSnapPhotoResults actionModel) {

		super.onActionResult(actionModel);

		// Each path that ends the action through here reaches the listener's onDismissed with the
		// shared model.
		listener.onDismissed(0,actionModel);

	}

	private void fitPreviewToScreen() {
		// Ratio of preview width to height as shown on screen. Example: a 1280x720 preview rotated
		// 90 degrees gives 720/1280 = 0.5625.
		float cameraRatio = dimensionsSwapped ? (float) previewSize.height / previewSize.width : (float) previewSize.width
				/ previewSize.height;
		Point screenSize = BrightnessUtils.getScreenSize(getActivity());
		float screenRatio = ((float) screenSize.x / screenSize.y);
		ViewGroup.LayoutParams params = texturePreview.getLayoutParams();
		// A camera wider than the screen fills its width and is letterboxed top and bottom.
		// Example: screen 1080x2160 (0.5) with camera 0.5625 gives 1080x1920; a 1080x1920 screen
		// (0.5625) takes the else branch and gives 1080x1920 too.
		if (cameraRatio > screenRatio) {
			params.width = screenSize.x;
			params.height = (int) (screenSize.x / cameraRatio);

		} else {
			params.width = (int) (cameraRatio * screenSize.y);
			params.height = screenSize.y;
		}

		// The computed size passes through the helper against the screen size, then is centered in
		// the RelativeLayout parent.
		params = CameraHelper.fitLayoutToSize(params, screenSize);
		((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT);

		texturePreview.setLayoutParams(params);
	}

	@Override
	public void onError(int error, Camera camera) {

		Bonsai.i(logTag, String.format("onError - %s", error));

	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		final FragmentActivity context = getActivity();

		if (v == takePhotoButton) {
			try {

				final Camera.Parameters parameters = camera.getParameters();
				String currentFocusMode = parameters.getFocusMode();
				// Only auto and macro focus modes need an explicit focus pass; the callback shoots
				// whether or not focus succeeded.
				if (currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || 
						currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)) {
					camera.autoFocus(new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							// Only the JPEG callback is set, so onPictureTaken receives compressed
							// bytes.
							camera.takePicture(null, null, CameraSnapPhotoActionFragmentScreen.this);
						}
					});
				} else {
					camera.takePicture(null, null, CameraSnapPhotoActionFragmentScreen.this);
				}

			} catch (Exception e) {
                Bonsai.e(logTag,"onClick()",e);
				// A failed shot marks the model as a logical failure but leaves the screen up.
				sActionModel.setLogicalFail(true);
			}
		} else if (v == positiveButton) {
			sActionModel.hasUserAccepted = true;
			// Brightness raised for viewing the snapshot is restored before reporting, when the
			// fragment is still attached.
			if(context != null)
			{
				BrightnessUtils.restoreBrightness(context);
			}
			onActionResult(sActionModel);
		} else if (v == negativeButton) {
			sActionModel.hasUserAccepted = false;
			if(context != null)
			{
				BrightnessUtils.restoreBrightness(context);
			}
			onActionResult(sActionModel);
		} else if (v == cancelButton) {
			onBackPressed();
		}

	}

	/**
	 * Marks the photo as taken, then releases the camera and displays the captured image.
	 */
	@Override
	public void onPictureTaken(final byte[] pictureData, Camera camera) {
		Bonsai.i(logTag,"onPictureTaken()");
		// Set before anything else so a later onResume knows not to restart the timeout.
		sActionModel.photoTaken = true;
		cancelTimer();
		// Non-empty picture bytes set backCameraUsed, whichever camera id was used.
		if (pictureData.length > 0) {
			sActionModel.backCameraUsed = true;
		}

		final Camera capturedCamera = camera;
		// The decode runs on a one-shot Timer thread 50 ms later, not on the callback thread; the
		// timer cancels itself in the finally block.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				try {
					// Frees the camera only if the field still holds the one that took the shot; a
					// resume in between may have opened a new one, which must be left alone.
					// releaseCamera locks the same monitor.
					synchronized (CameraSnapPhotoActionFragmentScreen.this) {
						if (CameraSnapPhotoActionFragmentScreen.this.camera == capturedCamera) {
							releaseCamera();
						}
					}
					// Runs on the timer thread, so displayCapturedImage must post all view work to
					// the UI thread.
					displayCapturedImage(pictureData);
				} finally {
					timer.cancel();
				}
			}
		}, 50);

	}

	@SuppressWarnings("deprecation")
	private void configureParameters(int orientation) {
		// Set before the model checks because fitPreviewToScreen reads it on every path.
		dimensionsSwapped = orientation == 90 || orientation == 270;
		// These models skip the helper-based choice and use fixed list positions, bailing out when
		// no camera is open.
		if (Build.MODEL.contains("Desire S") || Build.MODEL.contains("SCH-R915") || Build.MODEL.contains("LG-D620")) {
			if (camera == null) {
				return;
			}

			Bonsai.d(logTag, "camera special cases");
			Camera.Parameters params = camera.getParameters();
			Bonsai.d(logTag, "params.getSupportedPictureSizes() size=" + params.getSupportedPictureSizes().size());
			Bonsai.d(logTag, "params.getSupportedPreviewSizes() size=" + params.getSupportedPreviewSizes().size());
			// Picks the fourth picture size when at least four exist, else the last. Example: 6
			// sizes give index 3; 2 sizes give index 1.
			int index = params.getSupportedPictureSizes().size() >= 4 ? 3 : params.getSupportedPictureSizes().size() - 1;
			pictureSize = params.getSupportedPictureSizes().get(index);
			// Requires at least two supported preview sizes on these models.
			previewSize = params.getSupportedPreviewSizes().get(1);
			params.setPictureSize(pictureSize.width, pictureSize.height);
			params.setPreviewSize(previewSize.width, previewSize.height);
			camera.setParameters(params);
			return;
		} else {
			Camera.Parameters parameters = camera.getParameters();

			// The picture size depends only on the camera's lists and format, while the preview
			// size is matched to the preview layout's current size.
			pictureSize = CameraHelper.getLargestSafeSize(parameters.getSupportedPictureSizes(), parameters.getPictureFormat());

			previewSize = CameraHelper.getOptimalSize(parameters.getSupportedPreviewSizes(), previewLayout.getWidth(), previewLayout.getHeight(),
					dimensionsSwapped);

			parameters.setPictureSize(pictureSize.width, pictureSize.height);
			parameters.setPreviewSize(previewSize.width, previewSize.height);

			// Up to API 8 only a single frame rate can be set; later releases take a min/max range
			// from the helper.
			if ( android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO ){				
				parameters.setPreviewFrameRate(CameraHelper.getMaxValue(parameters.getSupportedPreviewFrameRates()));
			} else {
				int[] range = CameraHelper.getMaxRange(parameters.getSupportedPreviewFpsRange());				
				parameters.setPreviewFpsRange(range[0], range[1]);
			}			
			parameters.setExposureCompensation(CameraHelper.getAdjustedExposureCompensation(parameters));

			// A null focus mode leaves the camera's default in place.
			String focusMode = CameraHelper.getFocusMode(camera);
			if ( focusMode != null){
				parameters.setFocusMode(focusMode);
			}
			
			camera.setParameters(parameters);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void displayCapturedImage(byte[] pictureData) {

		// Posted to the UI thread, so it may run after the decode below has begun.
		hideTakePhotoButton();
		final Bitmap returnedBitmap;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Lets older platforms reclaim the decoded pixel memory under pressure.
			options.inPurgeable = true;
			options.inInputShareable = true;

			// outWidth and outHeight are filled in by a bounds-only decode. The loop
			// tries sample sizes 1, 2, 4 and 8 and keeps the first one that fits.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, options);
			int maxSampleSize = 4;
			boolean foundSampleSize = false;
			Bonsai.d(logTag,"displayCapturedImage" + " width=" + options.outWidth + " height=" + options.outHeight);
			for (int i = 0; i < maxSampleSize; i++) {
				int sample = (int) Math.pow(2, i);
				// Dimensions are divided before the check. Example: a 4000x3000 JPEG is tested as
				// 4000x3000, then 2000x1500, 1000x750, 500x375.
				if (CameraHelper.canFitInMemory(options.outHeight / sample, options.outWidth / sample,
						options.outMimeType)) {
					options.inSampleSize = sample;
					Bonsai.d("CameraSnapPhotoAction", "inSampleSize");
					foundSampleSize = true;
					break;
				}
			}
			// When even sample 8 does not fit, the action ends as a logical failure with no image
			// shown.
			if (!foundSampleSize) {
				sActionModel.setLogicalFail(true);
				onActionResult(sActionModel);
				Bonsai.d("CameraSnapPhotoAction", "!fitIntoMemory");
				return;
			}
			options.inJustDecodeBounds = false;
			returnedBitmap = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, options);
			// The angle depends on the camera and orientation, and portrait-mounted sensors get
			// the opposite sign on API 9 and later.
			float snapshotRotationAngle = getSnapshotRotationAngle();
            Bonsai.d(logTag,"ira: snapshotRotationAngle " + snapshotRotationAngle);
			final Matrix matrix = new Matrix();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && CameraHelper.isPortraitSensor(sInputs.cameraId)) {
				matrix.postRotate(-1 * snapshotRotationAngle);
			} else {
				matrix.postRotate(snapshotRotationAngle);
			}

			// The result caps the bitmap so it can be drawn as one GPU texture.
			int glSize = queryMaxTextureSize();
			int width = 0, height = 0;
			Bonsai.d("CameraSnapPhotoAction", returnedBitmap.getHeight() + "*" + returnedBitmap.getWidth() + "GL_MAX_TEXTURE_SIZE=" + glSize);
			width = returnedBitmap.getWidth();
			height = returnedBitmap.getHeight();
			// An oversized side is cut to 90% of the limit, keeping aspect. Example: 3000 wide by
			// 4000 high with limit 2048 gives height 1843 and width 1843.2/1.333 = 1382.
			if (returnedBitmap.getHeight() > glSize) {
				width = (int) (0.9 * glSize / ((float) returnedBitmap.getHeight() / returnedBitmap.getWidth()));
				height = (int) (0.9 * glSize);
			} else if (returnedBitmap.getWidth() > glSize) {
				width = (int) (0.9 * glSize);
				height = (int) (0.9 * glSize / ((float) returnedBitmap.getWidth() / returnedBitmap.getHeight()));
			}

			// A copy so the rotation-only matrix stays unchanged for the image view; createBitmap
			// applies scale then rotation with filtering.
			Matrix transform = new Matrix(matrix);
			transform.preScale((float) width / returnedBitmap.getWidth(), (float) height / returnedBitmap.getHeight());
			final Bitmap scaled = Bitmap.createBitmap(returnedBitmap, 0, 0, returnedBitmap.getWidth(), returnedBitmap.getHeight(), transform, true);
			Bonsai.d("CameraSnapPhotoAction", "scaled " + returnedBitmap.getHeight() + "*" + returnedBitmap.getWidth());

			// View changes must happen on the UI thread; runs while the activity is still present.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Bonsai.d("CameraSnapPhotoAction", "fitIntoMemory");
					FragmentActivity activity = getActivity();
					if (activity != null) {
						BrightnessUtils.increaseBrightness(activity);
					}
					snapshotView.requestLayout();
					snapshotView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

					snapshotView.setImageBitmap(scaled);

					// The image view gets the camera's zoom ceiling, with 0 raised to 1.
					snapshotView.setMaxZoom(maxZoom == 0 ? 1 : maxZoom);
					// The view gets the rotation-only matrix, not the scaled one used to build the
					// bitmap.
					snapshotView.setImageMatrix(matrix);
					snapshotView.requestLayout();
					final ViewGroup[] group = new ViewGroup[] { ((ViewGroup) mainLayout.getParent()) };

					// snapshotView is added before revealImageHolder, which then brings the
					// question text and buttons back above it.
					imageHolder.addView(snapshotView);
					revealImageHolder(imageHolder);
					addGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// The listener removes itself once mainLayout has a real size, but
							// still applies the size on that final pass.
							if ((mainLayout.getWidth() > 0)
									&& (mainLayout.getHeight() > 0)) {
								removeGlobalLayoutListener(this, mainLayout);
							}

							group[0] = ((ViewGroup) mainLayout.getParent());
							// Pins mainLayout's parent to mainLayout's measured size after the
							// image appears.
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mainLayout.getWidth(), mainLayout.getHeight());
							group[0].setLayoutParams(params);
							group[0].requestLayout();
							Bonsai.d("CameraSnapPhotoAction", "onGlobalLayout");
						}
					}, mainLayout);

				}

			});

		} catch (Exception e) {
			Bonsai.e(logTag, "displayCapturedImage()", e);
			sActionModel.setLogicalFail(true);
			Bonsai.d("CameraSnapPhotoAction", String.valueOf(e));
			onActionResult(sActionModel);
		}

	}

	private int queryMaxTextureSize() {
		// Largest pbuffer width over all EGL configs of the default display
		EGL10 egl = (EGL10) EGLContext.getEGL();

		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		int[] version = new int[2];
		egl.eglInitialize(display, version);

		int[] numConfigs = new int[1];
		// First call with a null array only counts configs; the second fills an array of that
		// size.
		egl.eglGetConfigs(display, null, 0, numConfigs);

		EGLConfig configs[] = new EGLConfig[numConfigs[0]];
		egl.eglGetConfigs(display, configs, numConfigs[0], numConfigs);

		int attributes[] = new int[1];
		int value = 0;
		// Keeps the maximum across configs; with no configs the result stays 0.
		for (int i = 0; i < numConfigs[0]; i++) {
			egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, attributes);
			if (value < attributes[0]) {
				value = attributes[0];
			}
		}

		
		return value;
	}

	private void hideTakePhotoButton() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Called from the timer thread; it checks the button but hides its whole
				// container.
				if (takePhotoButton != null && takePhotoButton.getVisibility() == View.VISIBLE) {
					Bonsai.d(logTag,"hiding take picture button...");
					takePhotoContainer.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	/**
	 * Synchronized on this, the same monitor as the check in onPictureTaken, so the UI and timer
	 * threads cannot free the camera together.
	 */
	private synchronized void releaseCamera() {
		
		Bonsai.d(logTag,"releaseCamera");
		if (camera != null) {
			try {
				camera.stopPreview();
				camera.release();
				// Cleared only after a clean release, which makes later calls from pause, destroy
				// and surface teardown no-ops.
				camera = null;
			} catch (Exception e) {
                Bonsai.e(logTag,"releaseCamera()",e);
			}
		}
	}

	private float getSnapshotRotationAngle() {
		boolean isPortrait = isPortrait();
		float snapshotRotationAngle;
		// Back camera: 90 degrees in portrait, 180 otherwise. Camera ids matching neither back nor
		// front get 0.
		if (sInputs.cameraId == CameraHelper.getBackCameraId()) {
			snapshotRotationAngle = isPortrait ? 90 : 180;
		} else if (sInputs.cameraId == CameraHelper.getFrontCameraId()) {
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {

				// Round device's orientation to the nearest angle
				// (should be one of 0,90,180,270..)
				int angle = ((deviceOrientation + 45) / 90) * 90;
				// normalize to [0-360)
				angle %= 360;

				// Example: a reading of 130 rounds to 90 and gives 90; 350 rounds to 360, wraps to
				// 0 and gives -90. An unknown reading of -1 also rounds to 0.
				snapshotRotationAngle = (angle == 0 || angle == 180) ? -90 : 90;
			} else {
				snapshotRotationAngle = isPortrait ? -90 : 0;
			}
		} else {
			snapshotRotationAngle = 0;
		}


		Bonsai.d(logTag,"getSnapshotRotationAngle() =" + snapshotRotationAngle);

		return snapshotRotationAngle;
	}

	private boolean isPortrait() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	private void revealImageHolder(RelativeLayout imageHolder) {

		RelativeLayout buttonsContainer = (RelativeLayout) imageHolder.findViewById(R.id.action_bottom_relative_layout);
		TextView questionView = (TextView) imageHolder.findViewById(R.id.camera_question_text);
		// Keeps the question and buttons above any image view already added to the holder.
		questionView.bringToFront();
		buttonsContainer.bringToFront();
		this.imageHolder.setVisibility(View.VISIBLE);

		Animation slideIn = createSlideInAnimation();
		this.imageHolder.startAnimation(slideIn);
	}

	private Animation createSlideInAnimation() {
		// Starts one parent-width to the right and slides to its place on X only, with no vertical
		// movement.
		Animation slideIn = new TranslateAnimation(

				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f

		);

		// Half a second, starting slow and speeding up.
		slideIn.setDuration(500); // in milliseconds

		slideIn.setInterpolator(new AccelerateInterpolator());
		return slideIn;
	}

	/* (non-Javadoc)
	 * @see android.view.TextureView.SurfaceTextureListener#onSurfaceTextureAvailable(android.graphics.SurfaceTexture, int, int)
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		Bonsai.i(logTag,"surfaceTextureAvailable");
		
		try
		{	
			// Above API 8 the helper works out the orientation from the activity and camera; older
			// releases assume 90.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO ) {
				displayOrientation =  CameraHelper.getDisplayOrientation(getActivity(), sInputs.cameraId);
					
			} else {
				displayOrientation = 90;
			}

			// Order matters here. The display orientation feeds configureParameters through
			// dimensionsSwapped, fitPreviewToScreen needs the previewSize chosen there, and the texture
			// must be attached before startPreview.
			camera.setDisplayOrientation(displayOrientation);
			
			Camera.Parameters params = camera.getParameters();
			// Zoom values are read before configureParameters so they reflect the camera's own
			// capability.
			zoomSupported = params.isZoomSupported();
			maxZoom = params.getMaxZoom();
			
			configureParameters(displayOrientation);
			fitPreviewToScreen();

			camera.setPreviewTexture(surface);
			camera.setErrorCallback(this);
			camera.startPreview();

			// The shutter appears only after the preview has started, so a click cannot reach a
			// camera that is not previewing.
			takePhotoButton.setVisibility(View.VISIBLE);
			// Set on every successful preview start, front or back camera alike; any failure above
			// marks the model as a logical failure instead.
			sActionModel.frontCameraUsed = true;
		}
		catch (Exception e) {
            Bonsai.e(logTag,"surfaceChanged()",e);
			sActionModel.setLogicalFail(true);
		}

	}

	/* (non-Javadoc)
	 * @see android.view.TextureView.SurfaceTextureListener#onSurfaceTextureSizeChanged(android.graphics.SurfaceTexture, int, int)
	 */
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {		
		
	}

	/* (non-Javadoc)
	 * @see android.view.TextureView.SurfaceTextureListener#onSurfaceTextureDestroyed(android.graphics.SurfaceTexture)
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		
		Bonsai.i(logTag, "surfaceDestroyed");

		releaseCamera();
		mOrientationListener.disable();
		// Returning true lets the TextureView release the SurfaceTexture itself once the camera is
		// gone.
		return true;
	}

	/* (non-Javadoc)
	 * @see android.view.TextureView.SurfaceTextureListener#onSurfaceTextureUpdated(android.graphics.SurfaceTexture)
	 */
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
		
	}

}
