package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

/**
 * Results of the firmware-info action (970): the firmware build date in milliseconds, -1 when
 * unknown. Output 9700.
 */
public class FirmwareInfoResults extends ActionResults {

    public long date = -1;

    @Override
    public Set<ActionOutput> getOutputValues() {
        Set<ActionOutput> outputs = new HashSet<>();
        ActionOutput output = new ActionOutput(9700, String.valueOf(date));
        output.setIsError(date == LONG_ERROR);
        outputs.add(output);
        return outputs;
    }
}
