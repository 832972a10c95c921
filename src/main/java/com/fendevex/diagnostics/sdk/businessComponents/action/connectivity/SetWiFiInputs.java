package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

/**
 * Inputs for switching WiFi. The requested state comes from key 52000 as "true" or "false".
 */
public class SetWiFiInputs extends ActionInputsWithTimeout {
    private final String wifiKey = "52000";
    public boolean enabled = false;

    public SetWiFiInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);

        String value = inputValues.getRawValue(wifiKey);
        InputValidator.requireBoolean(value);
        enabled = Boolean.parseBoolean(value);
    }
}
