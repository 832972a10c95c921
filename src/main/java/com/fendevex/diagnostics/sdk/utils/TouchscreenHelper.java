/*
 * Reports the most capable multitouch level the package manager advertises, checking jazzhand,
 * then distinct, then basic multitouch. Each level also gets a short display name.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dordefen.bonsai.Bonsai;

public class TouchscreenHelper {
	private static String TAG = "TouchHelper";
	
	@SuppressLint("InlinedApi")
	public static TouchscreenType getTouchscreenType(Context context) {
		TouchscreenType type = null;
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
				&& pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND)) {
				Bonsai.d(TAG, "supported type is FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND");
				type = TouchscreenType.TYPE_MULTITOUCH_JAZZHAND;
			}
			if (type == null) {
				if (pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT)) {
					Bonsai.d(TAG, "supported type is FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT");
					type = TouchscreenType.TYPE_MULTITOUCH_DISTINCT;
				} else if (pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)) {
					Bonsai.d(TAG, "supported type is FEATURE_TOUCHSCREEN_MULTITOUCH");
					type = TouchscreenType.TYPE_MULTITOUCH;
				}
			}
		}
		return type;
	}
	
	public enum TouchscreenType {
		TYPE_NONE, TYPE_MULTITOUCH, TYPE_MULTITOUCH_DISTINCT, TYPE_MULTITOUCH_JAZZHAND;
		
		/**
		 * Gives names without the TYPE_ prefix; the final return covers the switch having no
		 * default.
		 */
		@Override
		public String toString() {
			switch (this) {
			case TYPE_NONE :
				return "NONE";
			case TYPE_MULTITOUCH :
				return "MULTITOUCH";
			case TYPE_MULTITOUCH_DISTINCT :
				return "MULTITOUCH_DISTINCT";
			case TYPE_MULTITOUCH_JAZZHAND :
				return "MULTITOUCH_JAZZHAND";
			}
			return "NONE";
		}
	}
}
