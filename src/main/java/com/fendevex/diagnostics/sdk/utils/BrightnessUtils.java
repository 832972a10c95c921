package com.fendevex.diagnostics.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.WindowManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;

/**
 * Screen size, the brightness settings, and the window brightness the display tests hold while
 * they show.
 */
public class BrightnessUtils {

	/**
	 * screen_off_timeout values at or above this one never turn the screen off.
	 */
	private static final long SCREEN_TIMEOUT_NEVER = Integer.MAX_VALUE;

	public static Point getScreenSize(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * True when the system brightness setting cannot be read.
	 */
	public static boolean isBrightnessUnavailable() {
		try {
			Settings.System.getInt(DiagnosticsSDK.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			return false;
		} catch (Settings.SettingNotFoundException e) {
			return true;
		}
	}

	/**
	 * Automatic brightness follows the light sensor, so it needs one.
	 */
	public static boolean isAutoBrightnessSupported() {
		SensorManager sensorManager = (SensorManager) DiagnosticsSDK.getContext().getSystemService(Context.SENSOR_SERVICE);
		return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
	}

	public static boolean isScreenTimeoutNever(long timeout) {
		return timeout < 0 || timeout >= SCREEN_TIMEOUT_NEVER;
	}

	/**
	 * Holds the window at the current system brightness.
	 */
	public static void lockBrightness(Activity activity) {
		float brightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		try {
			brightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
		} catch (Settings.SettingNotFoundException e) {
			// keep the system brightness
		}
		setWindowBrightness(activity, brightness);
	}

	public static void unlockBrightness(Activity activity) {
		restoreBrightness(activity);
	}

	/**
	 * Full brightness for the display tests.
	 */
	public static void applyBrightness(Activity activity) {
		setWindowBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);
	}

	public static void increaseBrightness(Activity activity) {
		setWindowBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);
	}

	public static void restoreBrightness(Activity activity) {
		setWindowBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
	}

	private static void setWindowBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = brightness;
		activity.getWindow().setAttributes(params);
	}
}
