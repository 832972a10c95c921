/*
 * Turns a Bluetooth on or off choice into an InputSource with the key "53000" and the value "true"
 * or "false".
 */
package com.fendevex.diagnostics.sdk.api.inputs;

import com.fendevex.diagnostics.sdk.InputSource;

public enum SetBluetoothInput implements InputSource {
    SET_ON(true),
    SET_OFF(false);

    /**
     * Backs both getValue and the string form, so the two always agree.
     */
    private final boolean enabled;

    SetBluetoothInput(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getValue() {
        return enabled;
    }

    @Override
    public String toString() {
        // SET_OFF becomes "false", and getInputValue sends this string.
        return String.valueOf(enabled);
    }

    @Override
    public String getInputKey() {
        return "53000";
    }

    @Override
    public String getInputValue() {
        return toString();
    }

}
