/*
 * Encodes automatic or manual brightness as an InputSource keyed "10200" and sends the mode
 * string.
 */
package com.fendevex.diagnostics.sdk.api.inputs;

import com.fendevex.diagnostics.sdk.InputSource;

public enum SetBrightnessModeInput implements InputSource {
    AUTO("AUTO"),
    MANUAL("MANUAL");

    private final String mode;

    SetBrightnessModeInput(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        // The mode text equals the constant name, so AUTO sends "AUTO".
        return mode;
    }

    @Override
    public String getInputKey() {
        // Both constants share this key.
        return "10200";
    }

    @Override
    public String getInputValue() {
        return toString();
    }

}
