/*
 * Switches the system screen brightness mode between automatic and manual. Inputs are parsed into
 * SetBrightnessModeInputs. initializeAction rejects AUTO on devices without auto brightness.
 * performAction then writes the mode to the system settings and stores whether the write succeeded
 * in a SetBrightnessModeResults. The write needs the WRITE_SETTINGS permission that getPermissions
 * declares.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import android.Manifest;
import android.provider.Settings;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.utils.BrightnessUtils;
import com.dordefen.bonsai.Bonsai;

public class SetBrightnessModeAction extends Action<SetBrightnessModeInputs, SetBrightnessModeResults> {

    private final String actionName = "SetBrightnessModeAction";

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_SETTINGS};
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new SetBrightnessModeInputs(inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        Bonsai.d(actionName, "initializeAction()");
        // The check runs before performAction so that an unsupported AUTO request fails with
        // NOT_SUPPORTED_FOR_DEVICE instead of writing a mode the device cannot honour; MANUAL is
        // never rejected here.
        if (actionInputs.isAuto() && !BrightnessUtils.isAutoBrightnessSupported()) {
            Bonsai.d(actionName, "cannot set brightness mode to AUTO - auto brightness not supported for device!");
            throw new NotSupportedActionException(AtomicActivityError.NOT_SUPPORTED_FOR_DEVICE);
        }
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void performAction() throws Exception {
        SetBrightnessModeResults results = new SetBrightnessModeResults();

        // Parsing already throws on an unset mode, so this guard only matters if the public mode
        // field is changed afterwards; when it is skipped, applied stays false.
        if (!actionInputs.isUnset()) {
            // putInt returns true when the value was stored; mode is 1 for AUTO and 0 for MANUAL,
            // the values Android uses for automatic and manual brightness mode.
            results.applied = Settings.System.putInt(DiagnosticsSDK.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    actionInputs.mode);
        }

        actionResults = results;
    }

    @Override
    protected Long getTimeEstimation() {
        return 5 * 1000L;
    }

    @Override
    protected void generateReportEvent(ActionResults actionResults) {

    }

    @Override
    protected void onCancel() {

    }

}
