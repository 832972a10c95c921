package com.fendevex.diagnostics.sdk.businessComponents.base;

import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;

/**
 * Inputs with defaults: setDefaults runs when the object is constructed, before the subclass's
 * field initializers, which therefore win over it.
 */
public abstract class ActionInputsWithDefaults extends ActionInputs {

    public ActionInputsWithDefaults() throws ParsingActionInputException {
        setDefaults();
    }

    public abstract void setDefaults() throws ParsingActionInputException;
}
