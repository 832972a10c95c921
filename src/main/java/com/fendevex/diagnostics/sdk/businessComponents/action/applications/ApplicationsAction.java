/*
 * Lists installed applications for the filter and option parsed from the input values and stores
 * the snapshots in an ApplicationsResults. parseInputValues must run before performAction, because
 * performAction reads the actionInputs that it assigns.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.utils.ProcessesHelper;

public class ApplicationsAction
    extends Action<ApplicationsInputs, ApplicationsResults>
{

    @Override
    public void parseInputValues() throws ParsingActionInputException
    {
        actionInputs = new ApplicationsInputs(inputValues);
    }

    @Override
    public void performAction()
    {
        ApplicationsResults results = new ApplicationsResults();
        // Only the filter and the option come from the inputs; the two remaining flags are fixed
        // at false and true.
        results.applications = ProcessesHelper.getInstalledApplications(actionInputs.applicationFilter,
                actionInputs.optionEnabled, false, true);

        actionResults = results;
    }

    @Override
    protected void onCancel()
    {
    }
    
    @Override
    protected Long getTimeEstimation()
    {
    	return 3000L;
    }    
}
