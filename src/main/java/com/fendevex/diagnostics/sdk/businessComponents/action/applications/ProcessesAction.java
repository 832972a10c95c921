/*
 * Synchronous action that lists the running processes matching the filter in ProcessesInputs and
 * stores them in a ProcessesResults. performAction reads actionInputs, so parseInputValues must
 * have run first.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.utils.ProcessesHelper;

public class ProcessesAction extends Action<ProcessesInputs, ProcessesResults> {

	@Override
	public void performAction() {

		ProcessesResults results = new ProcessesResults();
		results.apps = ProcessesHelper.getRunningProcesses(actionInputs.filter);
		this.actionResults = results;
	}

	@Override
	protected void onCancel() {
		// Do nothing.
	}

	@Override
	protected Long getTimeEstimation() {
		// Fixed estimate reported to the framework; it does not depend on how many processes
		// exist.
		return 5000L;
	}

	@Override
	public void parseInputValues() throws ParsingActionInputException {
		actionInputs = new ProcessesInputs(inputValues);
	}
}
