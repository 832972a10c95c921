package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

/**
 * Inputs for switching Bluetooth. The requested state comes from key 53000 as "true" or "false".
 */
public class SetBluetoothInputs extends ActionInputsWithTimeout {
    private final String bluetoothKey = "53000";
    public boolean enabled = false;

    public SetBluetoothInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);

        String value = inputValues.getRawValue(bluetoothKey);
        InputValidator.requireBoolean(value);
        enabled = Boolean.parseBoolean(value);
    }
}
