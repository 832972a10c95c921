/*
 * Reports a manual photo test as four entries, each marked failed when its flag is false, and
 * picks a back or front quality key in toJson. The choice compares the action's resultCode to
 * CameraHelper.getBackCameraId() at the time toJson runs.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraSnapPhotoResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.utils.CameraHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraSnapPhotoResultsOFR extends BaseResultOFR
{
    CameraSnapPhotoResults action;

    public CameraSnapPhotoResultsOFR(CameraSnapPhotoResults action)
    {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult()
    {
        analyzedResults = new ArrayList<>(4);

        ResultEntry photoTakenEntry = new ResultEntry("isCapturedImage");
        photoTakenEntry.setValue(String.valueOf(action.photoTaken));
        photoTakenEntry.setFailed(!action.photoTaken);
        analyzedResults.add(photoTakenEntry);

        ResultEntry frontCameraEntry = new ResultEntry("isCameraOpened");
        // The isCameraOpened entry carries frontCameraUsed, so whenever that flag is false this
        // entry reads "false" and is marked failed.
        frontCameraEntry.setValue(String.valueOf(action.frontCameraUsed));
        frontCameraEntry.setFailed(!action.frontCameraUsed);
        analyzedResults.add(frontCameraEntry);

        ResultEntry backCameraEntry = new ResultEntry("isDataReceived");
        // The isDataReceived entry carries backCameraUsed; together with the previous entry it
        // shows which camera was used.
        backCameraEntry.setValue(String.valueOf(action.backCameraUsed));
        backCameraEntry.setFailed(!action.backCameraUsed);
        analyzedResults.add(backCameraEntry);

        ResultEntry hasUserAcceptedEntry = new ResultEntry("hasUserAccepted");
        hasUserAcceptedEntry.setValue(String.valueOf(action.hasUserAccepted));
        // Acceptance is the fourth entry and fails independently of the camera flags.
        hasUserAcceptedEntry.setFailed(!action.hasUserAccepted);
        analyzedResults.add(hasUserAcceptedEntry);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException
    {
        // An equal id selects checkBackCameraQuality; any other resultCode, including one that
        // matches no camera, falls to checkFrontCameraQuality.
        return action.resultCode == CameraHelper.getBackCameraId() ?
                ResultJsonBuilder.build("checkBackCameraQuality", results)
                : ResultJsonBuilder.build("checkFrontCameraQuality", results);
    }
}
