/*
 * Holds the outcome of the video test recording and emits both flags as "true" or "false" output
 * values.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class VideoAutoRecordResults extends ActionResults {
    public boolean recordingSucceeded = false;
    public boolean ioFailed = false;

    @Override
    public Set getOutputValues() {
        return buildOutputs();
    }

    public HashSet<ActionOutput> buildOutputs() {
        HashSet<ActionOutput> outputSet = new HashSet<>();
        // Both flags default to false, so a run that ends early reports "false" for each.
        outputSet.add(new ActionOutput(37000, recordingSucceeded ? "true" : "false"));
        outputSet.add(new ActionOutput(37002, ioFailed ? "true" : "false"));
        return outputSet;
    }
}
