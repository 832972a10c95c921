/*
 * Parses the vibration setting from the input keyed "12000", accepting ALWAYS, NEVER or
 * ONLY_SILENT in any letter case. The result is the integer vibrationMode that VibrateAction
 * passes to the ringer mode setter. ALWAYS maps to 1 and NEVER to 0 on every version; ONLY_SILENT
 * maps to 1 from Jelly Bean on and to 2 before it. Any other non-empty string throws
 * ParsingActionInputException.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.vibration;

import android.os.Build;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithDefaults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

public class VibrationModeInputs extends ActionInputsWithDefaults {

    public int vibrationMode;
    /**
     * Keeps the raw string so that isVibrationEnabled can test it after parsing; setDefaults sets
     * it to ALWAYS.
     */
    private String modeSetting;


    public VibrationModeInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);
        // An empty value keeps the earlier modeSetting, for example ALWAYS from setDefaults if
        // that ran.
        if (!TextUtils.isEmpty(inputValues.getRawValue("12000"))) {
            modeSetting = inputValues.getRawValue("12000");
        }
        // This runs before the comparisons below, all of which call equalsIgnoreCase on
        // modeSetting.
        InputValidator.requireNonEmpty(modeSetting);

        // map the requested setting to the mode value, which differs before Jelly Bean for ONLY_SILENT
        if (modeSetting.equalsIgnoreCase("ALWAYS")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                vibrationMode = 1;
            } else {
                vibrationMode = 1;
            }
        } else if (modeSetting.equalsIgnoreCase("NEVER")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                vibrationMode = 0;
            } else {
                vibrationMode = 0;
            }
        } else if (modeSetting.equalsIgnoreCase("ONLY_SILENT")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                vibrationMode = 1;
            } else {
                vibrationMode = 2;
            }
        } else {
            throw new ParsingActionInputException();
        }
    }

    /**
     * Returns true for ALWAYS and ONLY_SILENT; VibrateAction uses it to decide whether to raise
     * the vibration intensities.
     */
    public boolean isVibrationEnabled() {
        return !modeSetting.equalsIgnoreCase("NEVER");
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        modeSetting = "ALWAYS";
    }

}
