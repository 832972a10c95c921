/*
 * Reports the outcome of a mobile-data toggle as a single success entry holding the action's
 * success flag as "true" or "false". The list is then wrapped under the name held in commandName,
 * and analyzedResult replaces the inherited analyzedResults list on each call.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetMobileDataResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetMobileDataResultsOFR extends BaseResultOFR {

	SetMobileDataResults mobileDataAction;
	private String commandName = "setMobileData";
	
	public SetMobileDataResultsOFR(SetMobileDataResults action) {
		mobileDataAction = action;
	}
	
	@Override
	public ArrayList<ResultItem> analyzedResult() {
		analyzedResults = new ArrayList<ResultItem>(1);	
		ResultEntry entry = new ResultEntry("success");
		// Only the value is set here; the entry is never marked failed, even when success is
		// false.
		entry.setValue(String.valueOf(mobileDataAction.success));
		analyzedResults.add(entry);
		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
		return ResultJsonBuilder.build(commandName, analyzedResults);
	}

}
