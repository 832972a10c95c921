/*
 * Turns a finished keypad-selection action into two result entries and wraps them under the
 * setInputMethod command. The action is handed in through the constructor and only read.
 * analyzedResult builds a new list on each call and stores it in the inherited analyzedResults
 * field, while toJson wraps whichever list it is given.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.SetKeypadResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetKeypadResultsOFR extends BaseResultOFR {
	
	SetKeypadResults keypadAction;
	
	public SetKeypadResultsOFR(SetKeypadResults action){
		keypadAction = action;
	}

	@Override
	public ArrayList<ResultItem> analyzedResult() {
		analyzedResults = new ArrayList<ResultItem>(2);
		
		ResultEntry entry = new ResultEntry("selectedInputMethod");
		// A null or empty selection is reported as an empty string and marks the entry failed, so
		// the value never carries null; timedOut below is reported with no failed flag.
		entry.setValue(TextUtils.isEmpty(keypadAction.keypadSelection) ? "" : keypadAction.keypadSelection);
		entry.setFailed(TextUtils.isEmpty(keypadAction.keypadSelection));
		analyzedResults.add(entry);
		
		entry = new ResultEntry("timedOut");
		entry.setValue(String.valueOf(keypadAction.timedOut));
		analyzedResults.add(entry);
		
		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
		return ResultJsonBuilder.build("setInputMethod", analyzedResults);
	}
	
	
}
