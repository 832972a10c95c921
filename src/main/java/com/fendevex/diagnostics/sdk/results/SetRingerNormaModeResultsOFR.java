/*
 * Converts a ringer check into one success entry under the setVolumeNormal command, taking both
 * the value and the failure state from the action's ringerNormal flag. analyzedResult rebuilds the
 * inherited list on each call, and toJson wraps whatever list it receives.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.sound.RingerCheckResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRingerNormaModeResultsOFR extends BaseResultOFR {
	
	RingerCheckResults ringerNormalModeAction;
	
	public SetRingerNormaModeResultsOFR(RingerCheckResults action){
		ringerNormalModeAction = action;
	}
	
	@Override
	public ArrayList<ResultItem> analyzedResult() {
		analyzedResults = new ArrayList<ResultItem>(1);
		
		ResultEntry entry = new ResultEntry("success");
		entry.setValue(String.valueOf(ringerNormalModeAction.ringerNormal));
		// Failed is the inverse of the value, so "false" always comes with the entry marked failed
		// and "true" never does.
		entry.setFailed(!ringerNormalModeAction.ringerNormal);
		analyzedResults.add(entry);
		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
		return ResultJsonBuilder.build("setVolumeNormal", analyzedResults);
	}

}
