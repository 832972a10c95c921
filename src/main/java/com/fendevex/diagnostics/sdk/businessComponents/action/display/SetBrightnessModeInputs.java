/*
 * Reads the requested brightness mode from the input keyed "10200", accepting AUTO or MANUAL in
 * any letter case and mapping them to 1 and 0. Any non-empty value other than those two maps to -1
 * and makes parsing throw.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithDefaults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;

public class SetBrightnessModeInputs extends ActionInputsWithDefaults {

    private final String modeInputKey = "10200";
    private final int autoValue = 1;
    private final int manualValue = 0;
    private final int unsetValue = -1;

    /**
     * Starts at -1, meaning unset; setDefaults puts 1 (AUTO) here, and parse overwrites it only
     * when the raw value is non-empty.
     */
    public int mode = -1;

    public SetBrightnessModeInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);

        String modeString = inputValues.getRawValue(modeInputKey);
        // An empty or missing value leaves whatever mode already holds, such as the 1 from
        // setDefaults if that ran.
        if (!TextUtils.isEmpty(modeString)) {
            mode = parseMode(modeString);
        }

        // if mode is still -1 after parsing, the parsing failed
        if (mode == unsetValue) {
            throw new ParsingActionInputException();
        }
    }

    public boolean isAuto() {
        return mode == autoValue;
    }

    public boolean isUnset() {
        return mode == unsetValue;
    }

    /**
     * The comparison ignores case: "auto" gives 1, "Manual" gives 0, and anything else, such as
     * "ON", gives -1, which parse then rejects.
     */
    private int parseMode(String modeString) {
        if (modeString.equalsIgnoreCase("AUTO")) {
            return autoValue;
        } else if (modeString.equalsIgnoreCase("MANUAL")) {
            return manualValue;
        }
        return unsetValue;
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        mode = parseMode("AUTO");
    }

}
