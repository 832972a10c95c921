/*
 * Lists permission kinds as InputSource values that share the key "66000" and send the constant's
 * own name as the value.
 */
package com.fendevex.diagnostics.sdk.api.inputs;

import com.fendevex.diagnostics.sdk.InputSource;

public enum PermissionInput implements InputSource {
    PERMISSION_MICROPHONE,
    PERMISSION_CAMERA,
    PERMISSION_PHONE,
    PERMISSION_STORAGE,
    PERMISSION_LOCATION,
    PERMISSION_ALL,
    PERMISSION_WRITE_SETTINGS,
    PERMISSION_DRAW_OVERLAY;

    @Override
    public String getInputKey() {
        return "66000";
    }

    @Override
    public String getInputValue() {
        // toString is not overridden, so the value is the enum name, such as "PERMISSION_CAMERA".
        // Renaming a constant changes what is sent.
        return toString();
    }
}
