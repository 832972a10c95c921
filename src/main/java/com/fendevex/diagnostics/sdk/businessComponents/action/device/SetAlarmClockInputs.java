package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import com.fendevex.diagnostics.sdk.api.inputs.SetAlarmClockFormatInput;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputs;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

/**
 * Inputs of the set-alarm-clock action (10070): the clock format's ordinal under key 100702, as
 * SetAlarmClockFormatInput sends it.
 */
public class SetAlarmClockInputs extends ActionInputs {
    private final String formatKey = "100702";

    public SetAlarmClockFormatInput format;

    public SetAlarmClockInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);
        String value = inputValues.getRawValue(formatKey);
        InputValidator.requireDigits(value);
        int ordinal = Integer.parseInt(value);
        if (ordinal >= SetAlarmClockFormatInput.values().length) {
            throw new ParsingActionInputException();
        }
        format = SetAlarmClockFormatInput.getType(ordinal);
    }
}
