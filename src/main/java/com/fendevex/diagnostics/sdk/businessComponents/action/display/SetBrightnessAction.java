/*
 * Writes a requested screen brightness into the system settings, which needs the WRITE_SETTINGS
 * permission that getPermissions declares. Inputs are parsed into SetBrightnessInputs.
 * performAction records in a SetBrightnessResults whether the value was written.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import android.content.Context;
import android.provider.Settings;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;

public class SetBrightnessAction extends Action<SetBrightnessInputs, SetBrightnessResults> {

    private final int minBrightness = 0;
    private final int maxBrightness = 255;

    public SetBrightnessAction() {
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{android.Manifest.permission.WRITE_SETTINGS};
    }

    @Override
    protected Long getTimeEstimation() {
        return 5000L;
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new SetBrightnessInputs(inputValues);
    }


    /**
     * WRITE_SETTINGS permission is required
     */
    @Override
    public void performAction() throws Exception {

        SetBrightnessResults result = new SetBrightnessResults();
        Context context = DiagnosticsSDK.getContext();
        // Values outside 0 to 255, such as 300 or -1, are never written, and result.applied keeps
        // the value a new SetBrightnessResults starts with.
        if (actionInputs.brightness >= minBrightness && actionInputs.brightness <= maxBrightness) {
            // Settings.System.putInt returns whether the value was stored, and that boolean
            // becomes applied.
            result.applied =
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                    actionInputs.brightness);
        }

        actionResults = result;
    }

    @Override
    protected void onCancel() {
    }
}
