/*
 * Holds one mutable, process-wide sampling interval in milliseconds, defaulting to 60000.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.battery;

public class BatteryConfig {
    public static int sampleIntervalMs = 60000;
}
