package com.fendevex.diagnostics.sdk.api;

/**
 * Test collection returned by Diagnostics.getCameraTests(); it exposes no test yet.
 */
public class CameraApi {
}
