/*
 * Estimates when the device last booted, in wall-clock milliseconds.
 */
package com.dordefen.yosoku.utils;

import android.os.SystemClock;

public class BootTimeHelper {

	public static long getLastRebootTimestamp() {
		long elapsedRealtime = SystemClock.elapsedRealtime();
		// Subtracts time since boot from the current time, for example 1,000,000 − 400,000 =
		// 600,000.
		return System.currentTimeMillis() - elapsedRealtime;
	}
}
