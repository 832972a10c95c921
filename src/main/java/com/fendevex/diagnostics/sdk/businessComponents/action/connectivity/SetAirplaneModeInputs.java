/*
 * Parses the single boolean input of the airplane mode action from the raw value stored under key
 * "10800".
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithDefaults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

public class SetAirplaneModeInputs extends ActionInputsWithDefaults {

    public boolean enabled;

    public SetAirplaneModeInputs(InputValues inputs) throws ParsingActionInputException {
        parse(inputs);
    }

    @Override
    public void parse(InputValues inputs) throws ParsingActionInputException {
        super.parse(inputs);

        // After InputValidator.requireNonEmpty, only "true" or "false" in any letter case are
        // accepted: "TRUE" gives enabled = true, while "yes" throws ParsingActionInputException.
        String input = inputs.getRawValue("10800");

        InputValidator.requireNonEmpty(input);

        if (input.equalsIgnoreCase("true")) {
            enabled = true;
        }
        else if (input.equalsIgnoreCase("false")) {
            enabled = false;
        }
        else {
            throw new ParsingActionInputException();
        }

    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        // The default request is false, the same value enabled already has as an unset boolean
        // field.
        enabled = false;
    }

}
