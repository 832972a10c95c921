/*
 * Reports a call test as one success entry holding the action's callResult as text, serialized
 * under callAction.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.telephony.CallActionResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CallActionResultsOFR extends BaseResultOFR
{
	CallActionResults action;

    public CallActionResultsOFR(CallActionResults action)
	{
		this.action = action;
	}
	
	@Override
	public ArrayList<ResultItem> analyzedResult()
	{
        analyzedResults = new ArrayList<>(1);

        ResultEntry entry = new ResultEntry("success");
        // callResult is converted with String.valueOf, so its text form is what consumers see; no
        // failed flag is set here.
        entry.setValue(String.valueOf(action.callResult));
        analyzedResults.add(entry);

        return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException
	{
		return ResultJsonBuilder.build("callAction", results);
	}

}
