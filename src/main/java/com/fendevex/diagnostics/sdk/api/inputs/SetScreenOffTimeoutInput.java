/*
 * Offers six screen-off timeouts as InputSource values keyed "10400", and each sends its length in
 * milliseconds as a decimal string.
 */
package com.fendevex.diagnostics.sdk.api.inputs;

import com.fendevex.diagnostics.sdk.InputSource;

public enum SetScreenOffTimeoutInput implements InputSource {
    /**
     * Durations are in milliseconds. MIN_2 is 2 * 60 * 1000 = 120000, and the largest, MIN_30, is
     * 1800000, well inside int range.
     */
    SEC_15(15 * 1000),
    SEC_30(30 * 1000),
    MIN_1(1 * 60 * 1000),
    MIN_2(2 * 60 * 1000),
    MIN_10(10 * 60 * 1000),
    MIN_30(30 * 60 * 1000);

    private final int timeoutMillis;

    SetScreenOffTimeoutInput(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public String toString() {
        // SEC_15 becomes "15000", which getInputValue sends.
        return String.valueOf(timeoutMillis);
    }

    @Override
    public String getInputKey() {
        return "10400";
    }

    @Override
    public String getInputValue() {
        return toString();
    }

}
