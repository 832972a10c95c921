/*
 * Reports a flash test as two entries, whether the flash turned on and whether the user accepted,
 * each marked failed when false, and serializes them under checkFlash.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraFlashResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraFlashResultsOFR extends BaseResultOFR
{
    CameraFlashResults action;

    public CameraFlashResultsOFR(CameraFlashResults action)
    {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult()
    {
        analyzedResults = new ArrayList<>(2);

        ResultEntry flashOnEntry = new ResultEntry("isFlashOn");
        flashOnEntry.setValue(String.valueOf(action.flashOn));
        // Failed is the inverse of the flag, so a flash that stayed off yields "false" with failed
        // set.
        flashOnEntry.setFailed(!action.flashOn);
        analyzedResults.add(flashOnEntry);

        ResultEntry hasUserAcceptedEntry = new ResultEntry("hasUserAccepted");
        hasUserAcceptedEntry.setValue(String.valueOf(action.hasUserAccepted));
        // Acceptance is judged on its own, so a run can pass one entry and fail the other.
        hasUserAcceptedEntry.setFailed(!action.hasUserAccepted);
        analyzedResults.add(hasUserAcceptedEntry);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException
    {
        return ResultJsonBuilder.build("checkFlash", results);
    }
}
