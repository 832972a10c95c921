/*
 * Applies name/value settings taken from the action input and reports the ones that could not be
 * written. parseInputValues builds ChangeSettingsInputs, and that must happen before
 * performAction, which reads actionInputs.settings. Each pair is passed to
 * SettingsHelper.updateSystemSettingValue, and every pair that returns false is copied into
 * ChangeSettingsResults.notUpdatedSettings.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.SettingsHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.Enumeration;

public class ChangeSettingsAction extends Action<ChangeSettingsInputs, ChangeSettingsResults> {

    public ChangeSettingsAction() {
    }

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new ChangeSettingsInputs(inputValues);
    }

    @Override
    protected void performAction() throws Exception {
        ChangeSettingsResults results = new ChangeSettingsResults();

        // Hashtable enumeration order is unspecified, so settings are applied in no particular
        // order.
        Enumeration<String> keys = actionInputs.settings.keys();
        while(keys.hasMoreElements()) {
            String key = keys.nextElement();
            String value = actionInputs.settings.get(key);
            Bonsai.i("ChangeSettingsAction",
                    "performAction() - try to update setting: " + key + " with value: " + value);
            boolean updated = SettingsHelper.updateSystemSettingValue(key, value);
            // A failed update does not stop the loop, and the remaining settings are still tried.
            if(!updated) {
                Bonsai.i("ChangeSettingsAction",
                        "performAction() - setting: " + key +  "was not updated");
                results.notUpdatedSettings.put(key, value);
            }
        }
		// Results are stored only after every key has been attempted, so an exception from the
		// helper leaves them unset.
		actionResults = results;
    }

    @Override
    protected void onCancel() {

    }
}
