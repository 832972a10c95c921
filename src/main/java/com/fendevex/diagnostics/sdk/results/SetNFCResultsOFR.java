/*
 * Reports an NFC toggle as one success entry carrying the action's success flag as text, packaged
 * under the setNFC command. The action is kept from construction and read on each analyzedResult
 * call, which rebuilds the inherited list.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetNfcResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNFCResultsOFR extends BaseResultOFR{

	SetNfcResults nfcAction;
	private final String successKey = "success";
	
	public SetNFCResultsOFR(SetNfcResults action) {
		nfcAction = action;
	}
	
	@Override
	public ArrayList<ResultItem> analyzedResult() {
		analyzedResults = new ArrayList<ResultItem>(1);	
		ResultEntry entry = new ResultEntry(successKey);
		// No failed flag is set, so a false result shows up only in the value text.
		entry.setValue(String.valueOf(nfcAction.success));
		analyzedResults.add(entry);
		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
		return ResultJsonBuilder.build("setNFC", analyzedResults);
	}

}
