package com.fendevex.diagnostics.sdk.api;

/**
 * Test collection returned by Diagnostics.getConnectivityTests(); it exposes no test yet.
 */
public class ConnectivityApi {
}
