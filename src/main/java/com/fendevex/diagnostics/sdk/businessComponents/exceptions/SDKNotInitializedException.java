package com.fendevex.diagnostics.sdk.businessComponents.exceptions;

public class SDKNotInitializedException extends Exception {

    public SDKNotInitializedException(String message) {
        super(message);
    }
}
