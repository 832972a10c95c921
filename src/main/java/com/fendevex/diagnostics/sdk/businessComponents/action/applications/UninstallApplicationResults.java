/*
 * Reports one boolean output, id 10001, as "true" or "false" taken from uninstalled;
 * uninstallResults is carried but not written to the output.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class UninstallApplicationResults extends ActionResults {

	private final int resultId = 10001;

	//output
	public boolean uninstalled = false;
	public HashMap<String, String> uninstallResults = new HashMap<String, String>();

	@Override
	public Set getOutputValues() {
		return buildOutputValues();
	}

	public HashSet<ActionOutput> buildOutputValues() {

		HashSet<ActionOutput> outputs = new HashSet<ActionOutput>(1);
		// Defaults to "false" unless the sender of the event set uninstalled.
		outputs.add(new ActionOutput(resultId, uninstalled ? "true" : "false"));

		return outputs;
	}

}
