/*
 * Runs the camera flash check. On resume it adds a one-pixel SurfaceView, and when its surface is
 * created the back camera is opened, previewed and switched to torch mode, with flashOn recording
 * whether torch mode took. Results live in a static field set by newInstance, so this screen and
 * the holder activity share one object. The timer tick, back press and action result report
 * through onRetry, onFinished and onDismissed, which the holder maps to finished, canceled and
 * finished events.
 */
package com.fendevex.diagnostics.sdk.activities.action.camera;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionFragment;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraFlashResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.utils.CameraHelper;
import com.dordefen.bonsai.Bonsai;

/**
 * Fragment that will handle the camera flash action.
 */
public class CameraFlashActionFragmentScreen extends BaseGenericActionFragment<CameraFlashResults> implements SurfaceHolder.Callback {
	private final String TAG = "CameraFlashActionFragmentScreen";
	private ActionInputsWithTimeout actionInputs;
	private SurfaceView previewSurface;
	/**
	 * Static and set in newInstance before the fragment exists; each newInstance call replaces the
	 * object every instance writes to.
	 */
	private static CameraFlashResults sharedResults;
	private RelativeLayout container;
	private Camera camera = null;
	private String savedFlashMode = null;

	public static CameraFlashActionFragmentScreen newInstance(ActionInputsWithTimeout actionInputs, CameraFlashResults result, BaseGenericActionParameters params )
	{
		CameraFlashActionFragmentScreen.sharedResults = result;
		CameraFlashActionFragmentScreen actionScreen = new CameraFlashActionFragmentScreen();
		Bundle bundle = new Bundle();
		bundle.putParcelable("BaseGenericActionParameters", params);
		bundle.putParcelable("ActionInputsWithTimeout", actionInputs);
		actionScreen.setArguments(bundle);
		return actionScreen;
	}

	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		// getDelay reads its timeout from these inputs, so they must be loaded before the timer
		// asks for the delay.
		actionInputs = getArguments().getParcelable("ActionInputsWithTimeout");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bonsai.d(TAG, "onCreateView");
		if (container == null) {
			Bonsai.d(TAG, "container == null");
		}
		view = inflater.inflate(R.layout.celle__layout_generic_action_fragment, container, false);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Preview surface
		previewSurface = new SurfaceView(getActivity());
		previewSurface.getHolder().addCallback(this);
		previewSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		container = (RelativeLayout) view.findViewById(R.id.generic_layout);
		// The 1x1 size keeps the surface practically invisible; it only exists so the camera has a
		// preview display to drive the torch.
		container.addView(previewSurface, new ViewGroup.LayoutParams(1, 1));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Remove preview
		removePreview();
		releaseCamera();
	}

	@Override
	public long getDelay() {
		return actionInputs.timeout;
	}

	@Override
	public void onTimerTick() {
		Bonsai.d(TAG, "onTimeout");
		// Remove preview
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				container.removeView(previewSurface);
			}
		});
		// The holder treats onRetry as a finished action and moves on with these results.
		listener.onRetry(0, sharedResults);
	}

	@Override
	public void onBackPressed() {
		// Set before onFinished, which the holder turns into the canceled event.
		sharedResults.hasUserCanceled = true;
		listener.onFinished(0, sharedResults);
	}

	@Override
	public void onActionResult(CameraFlashResults result) {
		super.onActionResult(result);
		listener.onDismissed(0, sharedResults);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Bonsai.i(TAG, "surfaceCreated");
		try {
			camera = CameraHelper.openCamera(CameraHelper.getBackCameraId());
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			final Camera.Parameters cameraParameters = camera.getParameters();

			// Kept so surfaceDestroyed can put the flash back to its former mode.
			savedFlashMode = cameraParameters.getFlashMode();
			cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			// The mode is read back after setting it, so flashOn reflects what the camera
			// accepted, not what was requested.
			camera.setParameters(cameraParameters);

			// Check the flash status
			sharedResults.flashOn = camera.getParameters().getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH);

		} catch (Exception e) {
			Bonsai.e(TAG, "surfaceCreated - error", e);
			// Any exception while opening or configuring marks a logical fail; flashOn is then
			// left as it was.
			sharedResults.setLogicalFail(true);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Bonsai.i(TAG, "surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Bonsai.i(TAG, "surfaceDestroyed");
		holder.removeCallback(this);

		if (camera != null) {
			// Null when surfaceCreated failed before reading the mode, so nothing is restored.
			if (savedFlashMode != null) {
				// Set previous flash mode
				Camera.Parameters cameraParameters = camera.getParameters();
				cameraParameters.setFlashMode(savedFlashMode);
				camera.setParameters(cameraParameters);
			}
			releaseCamera();
			Bonsai.i(TAG, "surfaceDestroyed - camera released");
		}
	}

	private void releaseCamera() {
		// Stop and release the camera
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Clearing the field makes the second call, from onPause or surfaceDestroyed, do
			// nothing.
			camera = null;
		}
	}

	private void removePreview() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Null when onResume never ran, so there is no surface to remove.
				if (container != null) {
					container.removeView(previewSurface);
				}
			}
		});
	}
}
