package com.fendevex.diagnostics.sdk.businessComponents.base;

import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.dordefen.bonsai.Bonsai;

/**
 * The origin data structure which include the inputValues.
 * Every action which extends this base class need to parse the inputValues.
 */
public class ActionInputs {

    //Save this tag for debugging log.
    private final String tag = "ActionInputs";

    public final String TRUE = "true";
    public final String FALSE = "false";

    /**
     * The base parse only rejects a null InputValues. Subclasses call super.parse first, so a null
     * input fails before any value is read.
     */
    public void parse(InputValues inputValues) throws ParsingActionInputException{

        validateValues(inputValues);
    }
    /**
     * Validate that values were sent.
     */
    private void validateValues(InputValues inputValues) throws ParsingActionInputException {
        //Values could be valid even if we have nothing to parse
        if(inputValues == null)
        {
            // The failure is logged before the throw, so a null input shows up in the log as well
            // as in the exception.
            Bonsai.e(tag, "inputValues == null");
            throw new ParsingActionInputException();
        }
    }
}
