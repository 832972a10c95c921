/*
 * Turns a silent-mode toggle action into one success entry under the setValidRingtone command. The
 * action is stored at construction and read only when analyzedResult runs. That call replaces the
 * inherited analyzedResults list with a fresh one holding the entry, and toJson then wraps
 * whichever list is passed in rather than reading the field.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.sound.SilentModeToggleResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetValidRingerResultsOFR extends BaseResultOFR {

	SilentModeToggleResults validRingerAction;
	
	public SetValidRingerResultsOFR(SilentModeToggleResults action){
		validRingerAction = action;
	}
	
	@Override
	public ArrayList<ResultItem> analyzedResult() {
		analyzedResults = new ArrayList<ResultItem>(1);
		
		ResultEntry entry = new ResultEntry("success");
		// Success mirrors audibleRingtone: the entry passes only when audibleRingtone is true and
		// is marked failed otherwise.
		entry.setValue(String.valueOf(validRingerAction.audibleRingtone));
		entry.setFailed(!validRingerAction.audibleRingtone);
		analyzedResults.add(entry);
		
		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
		// The command name is fixed here rather than read from the action.
		return ResultJsonBuilder.build("setValidRingtone", analyzedResults);
	}
	
	

}
