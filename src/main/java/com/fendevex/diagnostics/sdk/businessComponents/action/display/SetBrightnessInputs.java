/*
 * Parses the brightness to set from input key "10300" into an int. The constructor parses
 * immediately, so a constructed object already holds a parsed value.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputs;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

public class SetBrightnessInputs extends ActionInputs {

    public int brightness;

    private final String inputKey = "10300";

    public SetBrightnessInputs(InputValues inputValues) throws ParsingActionInputException {
        super();
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);

        String rawValue = inputValues.getRawValue(inputKey);
        // The raw value goes straight to requireInteger, so how a missing key is handled depends
        // on that validator.
        InputValidator.requireInteger(rawValue);

        // No range check happens here. SetBrightnessAction skips values outside 0 to 255.
        brightness = Integer.parseInt(rawValue);
    }
}
