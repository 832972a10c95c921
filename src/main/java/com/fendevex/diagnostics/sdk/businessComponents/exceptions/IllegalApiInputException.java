package com.fendevex.diagnostics.sdk.businessComponents.exceptions;

public class IllegalApiInputException extends IllegalArgumentException {

    public IllegalApiInputException(String message) {
        super(message);
    }
}
