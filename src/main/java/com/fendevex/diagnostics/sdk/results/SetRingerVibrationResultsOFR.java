/*
 * Converts a vibration action into one success entry under the setRingerVibration command, using
 * the action's vibrated flag for both the text value and the failure state. analyzedResult
 * rebuilds the inherited list on every call.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.vibration.VibrateActionResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRingerVibrationResultsOFR extends BaseResultOFR {

	VibrateActionResults ringerVibrationAction;
	
	public SetRingerVibrationResultsOFR(VibrateActionResults action){
		ringerVibrationAction = action;
	}
	
	@Override
	public ArrayList<ResultItem> analyzedResult() {
		analyzedResults = new ArrayList<ResultItem>(1);
		
		ResultEntry entry = new ResultEntry("success");
		entry.setValue(String.valueOf(ringerVibrationAction.vibrated));
		// The entry fails exactly when vibrated is false; for example vibrated=false gives the
		// value "false" with the failed flag set.
		entry.setFailed(!ringerVibrationAction.vibrated);
		analyzedResults.add(entry);
		
		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
		return ResultJsonBuilder.build("setRingerVibration", analyzedResults);
	}

}
