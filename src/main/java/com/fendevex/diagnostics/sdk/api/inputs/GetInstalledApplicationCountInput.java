/*
 * Enumerates three application filters as InputSource values that all share the input key "77001"
 * and send their display name as the value.
 */
package com.fendevex.diagnostics.sdk.api.inputs;

import com.fendevex.diagnostics.sdk.InputSource;

public enum GetInstalledApplicationCountInput implements InputSource {
    ALL("ALL_APPLICATIONS"),
    SYSTEM("SYSTEM_APPLICATIONS"),
    NON_SYSTEM("NON_SYSTEM_APPLICATIONS");

    private final String displayName;
    private final String inputKey;

    GetInstalledApplicationCountInput(String displayName) {
        // The key is set the same way in the constructor for every constant, so only the value
        // tells them apart.
        this.inputKey = "77001";
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return String.valueOf(displayName);
    }

    @Override
    public String getInputValue() {
        // For example, SYSTEM yields "SYSTEM_APPLICATIONS".
        return toString();
    }

    @Override
    public String getInputKey() {
        return inputKey;
    }
}
