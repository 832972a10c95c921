package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

/**
 * Results of CameraAutoSnapPhoto action
 */


public class CameraAutoSnapPhotoResults extends ActionResults {

    public boolean cameraOpened = false;
    public boolean pictureTaken = false;
    public boolean pictureSaved = false;
    public boolean backCamera = false;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    /**
     * Each flag is written as the string "true" or "false" under keys 26001 to 26003.
     */
    public HashSet<ActionOutput> buildOutputValues()
    {
        HashSet<ActionOutput> result = new HashSet<ActionOutput>();
        result.add(new ActionOutput(26001, cameraOpened ? "true" : "false"));
        result.add(new ActionOutput(26002, pictureTaken ? "true" : "false"));
        result.add(new ActionOutput(26003, pictureSaved ? "true" : "false"));
        return  result;
    }
}
