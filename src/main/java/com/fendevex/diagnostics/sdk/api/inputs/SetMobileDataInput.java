package com.fendevex.diagnostics.sdk.api.inputs;

/**
 * Input of SetMobileDataFlow: its text, "true" or "false", goes to the mobile data actions under
 * key "27000".
 */
public enum SetMobileDataInput {
    SET_ON(true),
    SET_OFF(false);

    private final boolean enabled;

    SetMobileDataInput(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return String.valueOf(enabled);
    }
}
