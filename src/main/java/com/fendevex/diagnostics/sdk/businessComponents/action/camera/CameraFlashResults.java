package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class CameraFlashResults extends ActionResults {

    public boolean flashOn = false;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    /**
     * Unlike the other camera results, this output set also carries the epilogue result.
     */
    public HashSet<ActionOutput> buildOutputValues()
    {
        HashSet<ActionOutput> result = new HashSet<ActionOutput>();
        result.add(new ActionOutput(8300, flashOn ? "true" : "false"));
        return  addEpilogueResult(result);
    }
}
