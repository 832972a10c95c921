package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class CameraInfoResults extends ActionResults {

    private final String backSupportedName = "isBackCameraSupported";
    private final String frontSupportedName = "isFrontCameraSupported";
    private final String flashSupportedName = "isFlashSupported";
    private final String infoMethodName = "getCameraInfo";

    private final int keyBack = 24000;
    private final int keyFront = 24001;
    private final int keyFlash = 24002;

    public boolean backSupported = false;
    public boolean frontSupported = false;
    public boolean flashSupported = false;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues()
    {
        // Initial capacity is 3, one entry per flag; each value is the string "true" or "false".
        HashSet<ActionOutput> result = new HashSet<ActionOutput>(3);
        result.add(new ActionOutput(keyBack, backSupported ? "true" : "false"));
        result.add(new ActionOutput(keyFront, frontSupported ? "true" : "false"));
        result.add(new ActionOutput(keyFlash, flashSupported ? "true" : "false"));
        return result;
    }
}
