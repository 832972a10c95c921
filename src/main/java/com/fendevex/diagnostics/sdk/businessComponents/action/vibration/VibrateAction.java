/*
 * Applies a vibration setting directly, without a screen. It sets the ringer mode to the parsed
 * vibrationMode and raises the vibration intensities unless the setting is NEVER. It then reads
 * the ringer mode back and reports success only if that mode matches.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.vibration;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.utils.SoundHelper;

public class VibrateAction extends Action<VibrationModeInputs, VibrateActionResults> {


    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new VibrationModeInputs(inputValues);
    }

    @Override
    public void performAction() {
        VibrateActionResults results = new VibrateActionResults();

        // vibrationMode is 0 or 1, or 2 for ONLY_SILENT before Jelly Bean.
        SoundHelper.setRingerModeCompat(actionInputs.vibrationMode);
        if (actionInputs.isVibrationEnabled()) {
            SoundHelper.setVibrationIntensities(5, 5, 5);
        }
        // Success is checked by reading the mode back rather than trusting the setter, so a device
        // that ignores the change reports false.
        results.vibrated = (SoundHelper.getRingerModeCompat() == actionInputs.vibrationMode);

        actionResults = results;
    }

    @Override
    protected Long getTimeEstimation() {
        return 500L;
    }

    @Override
    protected void generateReportEvent(ActionResults actionResults) {

    }

    @Override
    protected void onCancel() {

    }
}
