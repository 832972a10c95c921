/*
 * Reports a screen-off-timeout change as two entries under the setScreenOffTimeout command:
 * whether the change was applied, and the timeout value the action resolved. They are added in
 * that order, success first, into a list that replaces the inherited analyzedResults on each call.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.display.SetScreenOffTimeoutResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetScreenOffTimeoutResultsOFR extends BaseResultOFR {
	
	SetScreenOffTimeoutResults screenOffTimeoutAction;
	
	public SetScreenOffTimeoutResultsOFR(SetScreenOffTimeoutResults action){
		screenOffTimeoutAction = action;	
	}

	@Override
	public ArrayList<ResultItem> analyzedResult() {
		analyzedResults = new ArrayList<ResultItem>(1);
		
		ResultEntry entry = new ResultEntry("success");
		entry.setValue(String.valueOf(screenOffTimeoutAction.applied));
		entry.setFailed(!screenOffTimeoutAction.applied);
		analyzedResults.add(entry);
		
		// The resolved timeout is written as text whether or not the change was applied, and this
		// entry is never marked failed.
		entry = new ResultEntry("setValue");
		entry.setValue(String.valueOf(screenOffTimeoutAction.resolvedTimeout));
		analyzedResults.add(entry);
		
		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
		return ResultJsonBuilder.build("setScreenOffTimeout", analyzedResults);
	}
	
	

}
