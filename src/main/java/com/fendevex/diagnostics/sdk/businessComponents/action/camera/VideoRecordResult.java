/*
 * Carries the outcome of a video recording and flattens its three flags into action outputs;
 * outputFile and thumbnail stay on the object but are not part of the output set.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import android.graphics.Bitmap;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class VideoRecordResult extends ActionResults {
    public File outputFile;
    public Bitmap thumbnail;
    public boolean started = false;
    public boolean stopped = false;
    public boolean success = true;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    /**
     * Each flag becomes the string "true" or "false" under keys 4100, 4101 and 4105, then
     * addEpilogueResult extends the set; untouched flags report started and stopped as false and
     * success as true.
     */
    public HashSet<ActionOutput> buildOutputValues() {
        HashSet<ActionOutput> outputValues = new HashSet<>();

        outputValues.add(new ActionOutput(4100, started ? "true" : "false"));
        outputValues.add(new ActionOutput(4101, stopped ? "true" : "false"));
        outputValues.add(new ActionOutput(4105, success ? "true" : "false"));

        return addEpilogueResult(outputValues);
    }
}
