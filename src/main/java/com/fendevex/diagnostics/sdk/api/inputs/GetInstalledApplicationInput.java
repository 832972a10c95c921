/*
 * Holds the same three application filters as the count input, but every constant carries the
 * input key "4701", and the value is the display name.
 */
package com.fendevex.diagnostics.sdk.api.inputs;

import com.fendevex.diagnostics.sdk.InputSource;

public enum GetInstalledApplicationInput implements InputSource {
    ALL("ALL_APPLICATIONS"),
    SYSTEM("SYSTEM_APPLICATIONS"),
    NON_SYSTEM("NON_SYSTEM_APPLICATIONS");

    private final String displayName;
    private final String inputKey;

    GetInstalledApplicationInput(String displayName) {
        // Every constant shares this key.
        this.inputKey = "4701";
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return String.valueOf(displayName);
    }

    @Override
    public String getInputValue() {
        // NON_SYSTEM, for example, yields "NON_SYSTEM_APPLICATIONS".
        return toString();
    }

    @Override
    public String getInputKey() {
        return inputKey;
    }
}
