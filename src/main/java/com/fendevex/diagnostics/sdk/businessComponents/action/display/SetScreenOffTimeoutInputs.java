/*
 * Parses the screen-off timeout from the input keyed "10400" into an int, with a default of 30000
 * and a lower bound of -1.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithDefaults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;

public class SetScreenOffTimeoutInputs extends ActionInputsWithDefaults {

    private final String timeoutInputKey = "10400";

    /**
     * -99 marks unset, and any value below -1 fails parsing, so "-5" throws while "-1" and larger
     * values pass.
     */
    public int timeoutMillis = -99;

    public SetScreenOffTimeoutInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);

        String timeoutString = inputValues.getRawValue(timeoutInputKey);
        if (!TextUtils.isEmpty(timeoutString)) {
            // A non-numeric string makes Integer.parseInt throw NumberFormatException, not
            // ParsingActionInputException.
            timeoutMillis = Integer.parseInt(timeoutString);
        }

        // if the timeout is still unset (or below -1) after parsing, the parsing failed
        if (timeoutMillis < -1) {
            throw new ParsingActionInputException();
        }
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        // The default is 30 * 1000 = 30000.
        timeoutMillis = 30 * 1000;
    }

}
