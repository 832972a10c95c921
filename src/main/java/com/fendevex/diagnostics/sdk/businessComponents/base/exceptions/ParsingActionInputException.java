package com.fendevex.diagnostics.sdk.businessComponents.base.exceptions;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;

/**
 * Thrown by an action stage; AtomicActivity reports atomicActivityError (GENERAL_ERROR unless
 * given).
 */
public class ParsingActionInputException extends Exception {

    public AtomicActivityError atomicActivityError = AtomicActivityError.GENERAL_ERROR;

    public ParsingActionInputException() {
    }

    public ParsingActionInputException(AtomicActivityError atomicActivityError) {
        super(atomicActivityError.getReason());
        this.atomicActivityError = atomicActivityError;
    }
}
