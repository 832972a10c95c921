/*
 * Converts the collected display information into coded outputs. Each brightness, timeout and
 * screen-type output is marked as an error when its field still holds its unset marker: -1 for
 * brightness, -99 for the timeout and null for the screen type. The maximum brightness is always
 * reported as 255.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.utils.TouchscreenHelper;

import java.util.HashSet;
import java.util.Set;

public class DisplayInfoResults extends ActionResults {

    public boolean brightnessUnavailable = false;
    public String brightnessMode = "";
    public int brightness = -1;
    public final int maxBrightness = 255;
    public int screenTimeout = -99;
    public TouchscreenHelper.TouchscreenType screenType = null;

    private final int timeoutMs = 30000;

    @Override
    public Set<ActionOutput> getOutputValues() {
        return collectOutputs();
    }

    public HashSet<ActionOutput> collectOutputs() {

        HashSet<ActionOutput> ret = new HashSet<>(4);

        // Output 10100 appears only when brightnessUnavailable is set. It counts as an error only
        // when the mode is exactly "UNKNOWN".
        if (brightnessUnavailable) {
            ActionOutput output = new ActionOutput(10100, brightnessMode);
            output.setIsError("UNKNOWN".equals(brightnessMode));
            ret.add(output);
        }

        ActionOutput brightnessOutput = new ActionOutput(10101, String.valueOf(brightness));
        // A brightness of 0 is valid and is not flagged. Only the untouched -1 counts as an error.
        brightnessOutput.setIsError(brightness == -1);
        ret.add(brightnessOutput);
        ret.add(new ActionOutput(10103, String.valueOf(maxBrightness)));

        ActionOutput screenTimeoutOutput = new ActionOutput(10102, String.valueOf(screenTimeout));
        // The marker is -99 and not -1 because -1 is a real value here: it is stored when the
        // timeout is set to never.
        screenTimeoutOutput.setIsError(screenTimeout == -99);
        ret.add(screenTimeoutOutput);

        // A null type is still reported, using TYPE_NONE's text, and is flagged as an error. A
        // TYPE_NONE that was actually assigned is not flagged.
        TouchscreenHelper.TouchscreenType type = screenType != null ? screenType : TouchscreenHelper.TouchscreenType.TYPE_NONE;
        ActionOutput typeOutput = new ActionOutput(10104, type.toString());
        typeOutput.setIsError(screenType == null);
        ret.add(typeOutput);

        return ret;
    }

}
