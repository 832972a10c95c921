package com.fendevex.diagnostics.sdk;

/**
 * Receives the outcome of a test run through the public API.
 */
public interface DiagnosticsCallback {

    void onTestStarted();

    /**
     * @param json the test's results, as built by ResultsFactory
     */
    void onTestFinished(String json);

    /**
     * @param tag an AtomicActivityError tag or an SdkError key
     */
    void onTestError(String tag);
}
