package com.fendevex.diagnostics.sdk.api;

/**
 * Test collection returned by Diagnostics.getDisplayTests(); it exposes no test yet.
 */
public class DisplayApi {
}
