/*
 * Decides whether a device's hardware-key backlight can be tested by running a fixed chain of
 * checks and logging each result. Model lists filled in the static block give a forced answer
 * first. Otherwise the chain rejects devices with a navigation bar (skipped for one manufacturer),
 * then devices without hardware keys, and finally accepts only devices that store a key-light
 * value in system settings. The checks read Build fields or the context from
 * DiagnosticsSDK.getContext() and keep no state between calls.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.dordefen.bonsai.Bonsai;

import java.util.HashSet;

public class BacklightHelper {

	/**
	 * Exact Build.MODEL values reported as not testable; this list is checked before the allow
	 * list, so a model in both is rejected.
	 */
	private static final HashSet<String> modelsWithoutBacklight = new HashSet<String>();

	/**
	 * Exact, case-sensitive Build.MODEL values reported as testable without any hardware checks.
	 */
	private static final HashSet<String> modelsWithBacklight = new HashSet<String>();

	static {
		modelsWithoutBacklight.add("GT-I9295");
		modelsWithoutBacklight.add("GT-S6312");
		modelsWithoutBacklight.add("GT-S6310");
		modelsWithoutBacklight.add("GT-S6310T");

		modelsWithoutBacklight.add("GT-S6310N");

		modelsWithoutBacklight.add("GT-S6310L");

		modelsWithBacklight.add("GT-I9000");
		modelsWithBacklight.add("GT-I5801");
		modelsWithBacklight.add("GT-S5839i");
		modelsWithBacklight.add("Orange Nura");
		modelsWithBacklight.add("6050Y");
	}

	/**
	 * Returns the first decisive answer in this order: deny list, allow list, navigation bar,
	 * hardware keys, key-light setting. For example, an unlisted device with hardware keys but no
	 * stored key-light value returns false.
	 */
	public static boolean isBacklightTestable() {

		if (isListedWithoutBacklight()) {
			Bonsai.i("BacklightHelper", "special no, returning false");
			return false;
		}

		if (isListedWithBacklight()) {
			Bonsai.i("BacklightHelper", "special yes, returning true");
			return true;
		}

		Bonsai.i("BacklightHelper", "manufactor:" + Build.MANUFACTURER);
		// The manufacturer comparison ignores case; devices that match it skip the navigation-bar
		// checks, so only the key checks decide for them.
		if (!Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
			if (hasConfigNavigationBar() || hasOnDisplayNavigationBar()) {
				Bonsai.i("BacklightHelper", "not Samsung and has NavigationBar, returning false");
				return false;
			}
		}

		if (!hasPhysicalButtons()) {
			Bonsai.i("BacklightHelper", "has no physical Buttons, returning false");
			return false;
		}

		boolean ret = false;
		if (hasButtonKeyLightSettings()) {
			Bonsai.i("BacklightHelper", "has Button Key Light Settings");
			ret = true;
		}

		Bonsai.i("BacklightHelper", "can Perform Back light Test: "+ret);

		return ret;
	}

	private static boolean isListedWithoutBacklight() {
		String device = Build.MODEL;
		boolean ret = modelsWithoutBacklight.contains(device);
		Bonsai.i("BacklightHelper", "isSpecialCaseNotExist:"+ret);
		return ret;
	}

	private static boolean isListedWithBacklight() {
		String device = Build.MODEL;
		boolean ret = modelsWithBacklight.contains(device);
		Bonsai.i("BacklightHelper", "isSpecialCaseExist:"+ret);
		return ret;
	}

	@SuppressLint("NewApi")
	private static boolean hasOnDisplayNavigationBar() {
		boolean ret = false;
		// getRealMetrics needs API 17, the first level above JELLY_BEAN, so older devices are
		// treated as having no on-screen bar.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			Display display = ((WindowManager) DiagnosticsSDK.getContext().getSystemService(
					Context.WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics realDisplayMetrics = new DisplayMetrics();
			display.getRealMetrics(realDisplayMetrics);

			int realHeight = realDisplayMetrics.heightPixels;
			int realWidth = realDisplayMetrics.widthPixels;

			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);

			int displayHeight = displayMetrics.heightPixels;
			int displayWidth = displayMetrics.widthPixels;
			// The app area excludes system bars, so any gap means part of the screen is reserved.
			// For example, real 1080x1920 against 1080x1794 gives a 126-pixel height gap and
			// returns true.
			ret = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
			Bonsai.i("BacklightHelper", "hasOnDisplayNavigationBar:"+ret);
		} else {
			Bonsai.i("BacklightHelper","hasOnDisplayNavigationBar:false");
		}
		return ret;
	}

	private static boolean hasPhysicalButtons() {
		boolean permanentMenuKey = false;
		// hasPermanentMenuKey needs API 14 or later; below that, only the key-map probes count.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			permanentMenuKey = ViewConfiguration.get(DiagnosticsSDK.getContext()).hasPermanentMenuKey();
		}
		boolean menuKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_MENU);
		boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		boolean homeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
		boolean search = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_SEARCH);

		Bonsai.i("BacklightHelper","PhysicalButtons: "+permanentMenuKey+","+menuKey+","+back+","+homeKey+","+search);

		// Any one of menu, back, home or search is enough to count as having hardware buttons.
		boolean ret = permanentMenuKey || menuKey || back || homeKey || search;
		Bonsai.i("BacklightHelper", "hasPhysicalButtons:"+ret);
		return ret;
	}

	private static boolean hasButtonKeyLightSettings() {
		int button_key_light = Settings.System.getInt(DiagnosticsSDK.getContext()
				.getContentResolver(), "button_key_light", Integer.MIN_VALUE);

		Bonsai.i("BacklightHelper", "button_key_light: "+button_key_light);
		boolean ret = false;
		// Integer.MIN_VALUE marks an absent setting, so any stored value, including 0, counts as
		// present.
		if (button_key_light != Integer.MIN_VALUE) {
			ret = true;
		}
		Bonsai.i("BacklightHelper", "hasButtonKeyLightSettings:"+ret);
		return ret;
	}

	private static boolean hasConfigNavigationBar() {
		Resources resources = DiagnosticsSDK.getContext().getResources();
		// getIdentifier returns 0 when the framework lacks this resource, and getBoolean(0) then
		// throws NotFoundException, which is caught so the answer stays false.
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		boolean ret = false;
		try {
			ret = resources.getBoolean(id);
		} catch (Resources.NotFoundException ex) {
			Bonsai.i("BacklightHelper", "Resources.NotFoundException: id = "+id+" not found, returning false");
		}
		Bonsai.i("BacklightHelper", "hasConfigNavigationBar:"+ret);
		return ret;
	}
}
