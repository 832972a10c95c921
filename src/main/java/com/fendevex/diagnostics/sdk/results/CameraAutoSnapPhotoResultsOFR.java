/*
 * Reports an automatic photo capture as three entries, each marked failed when its flag is false:
 * image captured, camera opened and data received. toJson picks the JSON key from the action's
 * backCamera flag, so the same entries go under checkBackCamera or checkFrontCamera.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraAutoSnapPhotoResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraAutoSnapPhotoResultsOFR extends BaseResultOFR
{
    CameraAutoSnapPhotoResults action;

    public CameraAutoSnapPhotoResultsOFR(CameraAutoSnapPhotoResults action)
    {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult()
    {
        analyzedResults = new ArrayList<>(4);

        ResultEntry pictureTaken = new ResultEntry("isCapturedImage");
        pictureTaken.setValue(String.valueOf(action.pictureTaken));
        // Failed mirrors the value, so a false flag gives value "false" with failed set, and true
        // gives "true" with it unset.
        pictureTaken.setFailed(!action.pictureTaken);
        analyzedResults.add(pictureTaken);

        ResultEntry cameraOpened = new ResultEntry("isCameraOpened");
        cameraOpened.setValue(String.valueOf(action.cameraOpened));
        cameraOpened.setFailed(!action.cameraOpened);
        analyzedResults.add(cameraOpened);

        ResultEntry pictureSaved = new ResultEntry("isDataReceived");
        // The isDataReceived entry carries the pictureSaved flag.
        pictureSaved.setValue(String.valueOf(action.pictureSaved));
        pictureSaved.setFailed(!action.pictureSaved);
        analyzedResults.add(pictureSaved);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException
    {
        // backCamera true picks checkBackCamera and false picks checkFrontCamera; the flag is read
        // when toJson runs, not when the entries were built.
        String key = action.backCamera ?
                "checkBackCamera" :
                "checkFrontCamera";

        return ResultJsonBuilder.build(key, results);
    }
}
