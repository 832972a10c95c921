/*
 * Reports which camera hardware is supported as three entries, back camera, front camera and
 * flash, and serializes them under getCameraInfo. The keys come from the fields declared below, so
 * changing one changes the JSON output.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraInfoResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraInfoResultsOFR extends BaseResultOFR
{
	CameraInfoResults action;

    public CameraInfoResultsOFR(CameraInfoResults action)
	{
		this.action = action;
	}

    /**
     * Entry keys in the order analyzedResult adds them; jsonKey is the top-level key used by
     * toJson.
     */
    private String backCameraKey = "isBackCameraSupported";
    private String frontCameraKey = "isFrontCameraSupported";
    private String flashKey = "isFlashSupported";
    private String jsonKey = "getCameraInfo";

	@Override
	public ArrayList<ResultItem> analyzedResult()
	{
        analyzedResults = new ArrayList<>(3);

        // No failed flag is set on these entries; an unsupported feature shows only as "false" in
        // the value.
        ResultEntry isSupportedEntry = new ResultEntry(backCameraKey);
        isSupportedEntry.setValue(String.valueOf(action.backSupported));
        analyzedResults.add(isSupportedEntry);

        // Reusing the local is harmless because the list keeps each entry object; reassigning the
        // variable leaves entries already added unchanged.
        isSupportedEntry = new ResultEntry(frontCameraKey);
        isSupportedEntry.setValue(String.valueOf(action.frontSupported));
        analyzedResults.add(isSupportedEntry);

        isSupportedEntry = new ResultEntry(flashKey);
        isSupportedEntry.setValue(String.valueOf(action.flashSupported));
        analyzedResults.add(isSupportedEntry);

		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException
	{
		return ResultJsonBuilder.build(jsonKey, results);
	}
}
