package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.WiFiEnabledResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports whether the requested Wi-Fi state was reached, as one success entry under the setWiFi
 * command.
 */
public class SetWiFiResultsOFR extends BaseResultOFR {

	WiFiEnabledResults wifiAction;
	private String commandName = "setWiFi";
	
	public SetWiFiResultsOFR(WiFiEnabledResults action) {
		wifiAction = action;
	}
	
	@Override
	public ArrayList<ResultItem> analyzedResult() {
		
		analyzedResults = new ArrayList<ResultItem>();
		ResultEntry entry = new ResultEntry("success");
		// "true" when the requested Wi-Fi state was reached, else "false". No failed flag is set.
		entry.setValue(wifiAction.requestedStateReached ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
		analyzedResults.add(entry);
		
		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
		return ResultJsonBuilder.build(commandName, analyzedResults);
	}
}
