/*
 * Switches airplane mode on or off as SetAirplaneModeInputs requests and reports the resulting
 * state in SetAirplaneModeResults. preActionChecks rejects the run unless the OS is below API 17.
 * parseInputValues fills actionInputs, and performAction reads those inputs, so parsing has to
 * come first.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.SettingsHelper;
import com.dordefen.bonsai.Bonsai;

public class SetAirplaneModeAction extends Action<SetAirplaneModeInputs, SetAirplaneModeResults> {

    private final String tag = "SetAirplaneModeAction";


    @Override
    public void preActionChecks()
            throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();

        // The base class checks run first. After them, any OS at or above API 17 ends the action
        // with NOT_SUPPORTED_FOR_OS before any parsing or switching.
        if (!SettingsHelper.isBelowApi17()) {
            Bonsai.i(tag, "preActionChecks failed");

            throw new NotSupportedActionException(AtomicActivityError.NOT_SUPPORTED_FOR_OS);
        }


    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {

        actionInputs = new SetAirplaneModeInputs(inputValues);


    }

    @Override
    public void performAction() throws Exception {

        SetAirplaneModeResults results = new SetAirplaneModeResults();
        // The reported value is the return of SettingsHelper.setAirplaneMode, not a copy of
        // actionInputs.enabled.
        results.enabled = SettingsHelper.setAirplaneMode(actionInputs.enabled);
        actionResults = results;


    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected void generateReportEvent(ActionResults results) {

    }

    @Override
    protected Long getTimeEstimation() {
        return 5000L;
    }
}
