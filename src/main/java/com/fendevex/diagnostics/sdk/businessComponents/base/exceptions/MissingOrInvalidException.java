package com.fendevex.diagnostics.sdk.businessComponents.base.exceptions;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;

/**
 * Thrown by an action stage; AtomicActivity reports atomicActivityError (GENERAL_ERROR).
 */
public class MissingOrInvalidException extends Exception {

    public AtomicActivityError atomicActivityError = AtomicActivityError.GENERAL_ERROR;

    public MissingOrInvalidException() {
    }
}
