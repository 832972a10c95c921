package com.fendevex.diagnostics.sdk.api;

/**
 * Test collection returned by Diagnostics.getBatteryTests(); it exposes no test yet.
 */
public class BatteryApi {
}
