/*
 * Reads the process filter from the input key "8201" into an int that
 * ProcessesHelper.getRunningProcesses uses. SYSTEM_PROCESSES gives 1, NON_SYSTEM_PROCESSES gives 2
 * and ALL_PROCESSES gives 0, with case ignored. setDefaults supplies 2.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithDefaults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;

public class ProcessesInputs extends ActionInputsWithDefaults {
	int filter;
	private final String filterKey = "8201";

	public ProcessesInputs(InputValues inputValues) throws ParsingActionInputException {
		parse(inputValues);
	}

	@Override
	public void parse(InputValues inputValues) throws ParsingActionInputException {
		// The base parse runs first, so a recognised filter value read below overrides whatever
		// the base class set.
		super.parse(inputValues);
		String filterString = inputValues.getRawValue(filterKey);
		// An empty or unrecognised value, such as "running", leaves filter at its previous value,
		// which is the default 2 when the defaults have been applied.
		if(!TextUtils.isEmpty(filterString)) {
			if (filterString.equalsIgnoreCase("SYSTEM_PROCESSES")) {
				filter = 1;
			} else if (filterString.equalsIgnoreCase("NON_SYSTEM_PROCESSES")) {
				filter = 2;
			} else if (filterString.equalsIgnoreCase("ALL_PROCESSES")) {
				filter = 0;
			}
		}
	}

	@Override
	public void setDefaults() {
		filter = 2;// apps
	}
}
