package com.fendevex.diagnostics.sdk.businessComponents.base.exceptions;

/**
 * A parsing failure of a missing or invalid value (InputValidator.requirePositiveInteger); the
 * parse methods declare ParsingActionInputException, and AtomicActivity gives this one the
 * MISSING_OR_INVALID status.
 */
public class MissingOrInvalidException extends ParsingActionInputException {

    public MissingOrInvalidException() {
    }
}
