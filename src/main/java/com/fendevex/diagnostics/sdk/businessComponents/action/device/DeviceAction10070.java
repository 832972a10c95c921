package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import android.provider.Settings;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.api.inputs.SetAlarmClockFormatInput;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;

/**
 * Action 10070: sets the clock format (time_12_24) to 24 hours or to 12 hours. The results carry
 * the applied format's ordinal, or -1 when the setting was not written.
 */
public class DeviceAction10070 extends Action<SetAlarmClockInputs, SetAlarmClockResults> {

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new SetAlarmClockInputs(inputValues);
    }

    @Override
    protected void performAction() throws Exception {
        SetAlarmClockResults results = new SetAlarmClockResults();
        String value = actionInputs.format == SetAlarmClockFormatInput.TYPE_24H ? "24" : "12";
        if (Settings.System.putString(DiagnosticsSDK.getContext().getContentResolver(), Settings.System.TIME_12_24, value)) {
            results.appliedFormat = actionInputs.format.ordinal();
        }
        actionResults = results;
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{android.Manifest.permission.WRITE_SETTINGS};
    }

    @Override
    protected Long getTimeEstimation() {
        return 100L;
    }

    @Override
    protected void onCancel() {
    }
}
