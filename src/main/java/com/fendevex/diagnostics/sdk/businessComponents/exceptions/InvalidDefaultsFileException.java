package com.fendevex.diagnostics.sdk.businessComponents.exceptions;

public class InvalidDefaultsFileException extends Exception {

    public InvalidDefaultsFileException(String message) {
        super(message);
    }
}
