/*
 * Holds the outcome of the photo action and turns it into output values. Only whether a photo was
 * taken is emitted, together with whatever the base class's epilogue adds.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class CameraSnapPhotoResults extends ActionResults {
    public int resultCode;
    public boolean photoTaken = false;
    public boolean frontCameraUsed = false;
    public boolean backCameraUsed = false;

    @Override
    public Set getOutputValues() {
        return buildOutputs();
    }

    public HashSet<ActionOutput> buildOutputs() {
        HashSet<ActionOutput> outputSet = new HashSet<>();
        // Of the four fields, only photoTaken becomes an output. resultCode and the two camera
        // flags stay internal.
        outputSet.add(new ActionOutput(2500, photoTaken ? "true" : "false"));
        return addEpilogueResult(outputSet);
    }
}
