/*
 * Reports a typing check as two entries, typingCorrect then timedOut, under the checkTyping
 * command. analyzedResult rebuilds the inherited list each call, and toJson wraps the list it is
 * given.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.TypingResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TypingResultsOFR extends BaseResultOFR {

	TypingResults typingAction;
	
	public TypingResultsOFR(TypingResults action){
		typingAction = action;
	}
	@Override
	public ArrayList<ResultItem> analyzedResult() {
		analyzedResults = new ArrayList<ResultItem>(2);
		
		ResultEntry entry = new ResultEntry("typingCorrect");
		// typingCorrect carries the finished flag and is never marked failed, so only a timeout
		// fails this result.
		entry.setValue(String.valueOf(typingAction.finished));
		analyzedResults.add(entry);
		
		entry = new ResultEntry("timedOut");
		entry.setValue(String.valueOf(typingAction.timedOut));
		// timedOut=true gives the value "true" with the entry failed.
		entry.setFailed(typingAction.timedOut);
		analyzedResults.add(entry);
		
		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
		return ResultJsonBuilder.build("checkTyping", analyzedResults);
	}

}
