/*
 * Lists SDK-wide error conditions, each pairing a lowercase key, returned by getKey, with a
 * readable message.
 */
package com.fendevex.diagnostics.sdk.businessComponents;

/**
 * <p>
 *     SDK general error
 * </p>
 */
public enum SdkError {
    SDK_NOT_INITIALIZED("sdk_not_initialized", "cannot run any test before the SDK has been initialized"),
    INVALID_DEFAULTS_FILE("invalid_defaults_file", "invalid defaults file");

    private final String key;
    private final String message;

    SdkError(final String key, final String message) {
        this.key = key;
        this.message = message;
    }

    public String getKey() {
        return key;
    }
}
