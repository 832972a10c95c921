package com.fendevex.diagnostics.sdk.api;

/**
 * Test collection returned by Diagnostics.getDeviceTests(); it exposes no test yet.
 */
public class DeviceApi {
}
