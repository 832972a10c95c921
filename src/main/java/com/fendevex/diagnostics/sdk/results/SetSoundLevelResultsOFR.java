/*
 * Reports a volume change as one success entry. Success is derived from the action's level rather
 * than from a boolean, and the JSON command is named after the action's volumeSetterName.
 * analyzedResult rebuilds the inherited list on each call.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.sound.SetSoundLevelResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetSoundLevelResultsOFR extends BaseResultOFR {

	SetSoundLevelResults soundLevelAction;
	
	public SetSoundLevelResultsOFR(SetSoundLevelResults action){
		soundLevelAction = action;
	}
	
	@Override
	public ArrayList<ResultItem> analyzedResult() {
		analyzedResults = new ArrayList<ResultItem>(1);
		
		ResultEntry entry = new ResultEntry("success");
		// A level of -1 means failure: level -1 gives the value "false" with failed set, while any
		// other level, including 0, gives "true".
		entry.setValue(String.valueOf(soundLevelAction.level != -1));
		entry.setFailed(soundLevelAction.level == -1);
		analyzedResults.add(entry);
		
		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
		// The command name comes from the action's volumeSetterName, so the output key varies with
		// the action instead of being fixed here.
		return ResultJsonBuilder.build(soundLevelAction.volumeSetterName, analyzedResults);
	}

}
