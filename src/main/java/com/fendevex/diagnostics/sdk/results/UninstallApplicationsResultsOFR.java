/*
 * Copies each pair of the action's uninstallResults map into a result entry, using the key as the
 * entry name and the value as the entry text, and wraps them under the uninstallApplications
 * command. A new list replaces the inherited one on each call.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.applications.UninstallApplicationResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UninstallApplicationsResultsOFR extends BaseResultOFR {

	UninstallApplicationResults uninstallAction;
	private String commandName = "uninstallApplications";
	
	public UninstallApplicationsResultsOFR(UninstallApplicationResults action){
		uninstallAction = action;
	}
	
	@Override
	public ArrayList<ResultItem> analyzedResult() {
		
		analyzedResults = new ArrayList<ResultItem>();
		
		// Entry order follows the map's iteration order; an empty map yields an empty list, and no
		// entry is marked failed.
		for(Map.Entry<String, String> e : uninstallAction.uninstallResults.entrySet()){
			ResultEntry entry = new ResultEntry(e.getKey());
			// The map value is passed on as-is, without a null check.
			entry.setValue(e.getValue());
			analyzedResults.add(entry);
		}
		
		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
		return ResultJsonBuilder.build(commandName, analyzedResults);
	}

}
