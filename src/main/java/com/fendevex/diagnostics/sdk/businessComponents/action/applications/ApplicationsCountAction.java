/*
 * Counts installed applications that match the parsed filter and reports the number through
 * ApplicationsCountResults. It calls the same listing as ApplicationsAction, but with the option
 * flag fixed at false, and keeps only the size of the list.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.utils.ProcessesHelper;

public class ApplicationsCountAction
    extends Action<ApplicationsCountInputs, ApplicationsCountResults>
{

    @Override
    public void parseInputValues() throws ParsingActionInputException
    {
        actionInputs = new ApplicationsCountInputs(inputValues);
    }

    @Override
    public void performAction()
    {
        ApplicationsCountResults results = new ApplicationsCountResults();
        // parseInputValues must have run first, since the filter comes from the actionInputs that
        // it assigns.
        results.count = ProcessesHelper.getInstalledApplications(actionInputs.applicationFilter, false, false, true)
            .size();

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
