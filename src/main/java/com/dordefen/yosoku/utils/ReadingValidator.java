package com.dordefen.yosoku.utils;

public class ReadingValidator {

	/**
	 * -1 is the invalid sentinel for both values, matching INVALID_BATTERY_VOLTAGE. Zero and other
	 * negative values pass.
	 */
	public static boolean isValidReading(long cpuMaxFreq, double voltage) {
		return cpuMaxFreq != -1L
				&& voltage != -1.0;
	}
}
