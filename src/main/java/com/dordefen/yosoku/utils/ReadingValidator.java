/*
 * Checks that a CPU frequency and voltage pair both differ from BatteryHelper's -1 sentinels.
 */
package com.dordefen.yosoku.utils;

public class ReadingValidator {

	public static boolean isValidReading(long cpuMaxFreq, double voltage) {
		return cpuMaxFreq != BatteryHelper.INVALID_CPU_FREQUENCY
				&& voltage != BatteryHelper.INVALID_BATTERY_VOLTAGE;
	}
}
