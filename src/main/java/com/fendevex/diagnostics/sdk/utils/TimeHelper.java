/*
 * Subtracts whole days from now in epoch milliseconds; the 24L keeps the product long, avoiding
 * int overflow.
 */
package com.fendevex.diagnostics.sdk.utils;

public class TimeHelper {
	public static long daysAgoMillis(int numOfDaysAgo) {
		return System.currentTimeMillis()
				- (numOfDaysAgo * 24L * 60 * 60 * 1000);
	}
}
