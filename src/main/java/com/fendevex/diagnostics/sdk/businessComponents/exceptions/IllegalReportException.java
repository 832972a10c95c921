package com.fendevex.diagnostics.sdk.businessComponents.exceptions;

public class IllegalReportException extends Exception {

    public IllegalReportException(String message) {
        super(message);
    }
}
