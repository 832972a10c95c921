package com.fendevex.diagnostics.sdk.results.base;

/**
 * One named value of a test's JSON result.
 */
public class ResultItem {

    protected String name;
    protected String value;

    public String getValue() {
        return value;
    }

    /**
     * The value as JSON text (the OFRs store JSON objects as their text).
     */
    public String toJsonString() {
        return value;
    }
}
