/*
 * Keeps a shared TelephonyManager for reading the device id. initTelephonyManager must run before
 * getDeviceId, because the field is only set there.
 */
package com.dordefen.yosoku.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyHelper {

	private static TelephonyManager telephonyManager;

	public static String getDeviceId() {
		return telephonyManager.getDeviceId();
	}

	public static void initTelephonyManager(Context context) {
		telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
	}
}
