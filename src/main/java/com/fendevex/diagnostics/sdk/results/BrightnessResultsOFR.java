/*
 * Reports a brightness check as one entry, whether the user accepted, and serializes it under
 * checkBrightness.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.display.BrightnessActionResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BrightnessResultsOFR extends BaseResultOFR
{
	BrightnessActionResults action;

    public BrightnessResultsOFR(BrightnessActionResults action)
	{
		this.action = action;
	}
	
	@Override
	public ArrayList<ResultItem> analyzedResult()
	{
        analyzedResults = new ArrayList<>(1);

        ResultEntry brightnessEntry = new ResultEntry("hasUserAccepted");
        // Only the user's acceptance is reported; no brightness level is read here. No failed flag
        // is set, so a refusal shows up only in the value text "false".
        brightnessEntry.setValue(String.valueOf(action.hasUserAccepted));
        analyzedResults.add(brightnessEntry);

		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException
	{
		return ResultJsonBuilder.build("checkBrightness", results);
	}
}
