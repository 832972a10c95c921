package com.fendevex.diagnostics.sdk.businessComponents.exceptions;

public class IllegalCallbackArgumentException extends IllegalArgumentException {

    public IllegalCallbackArgumentException(String message) {
        super(message);
    }
}
