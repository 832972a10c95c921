package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

/**
 * Results of the device-info action (170): operating system, its version, firmware, model and
 * vendor. Outputs 1700-1704; an empty value is flagged as an error.
 */
public class DeviceInfoResults extends ActionResults {

    public String os;
    public String osVersion;
    public String firmware;
    public String model;
    public String vendor;

    @Override
    public Set<ActionOutput> getOutputValues() {
        Set<ActionOutput> outputs = new HashSet<>();
        String[] values = {os, osVersion, firmware, model, vendor};
        for (int i = 0; i < values.length; i++) {
            ActionOutput output = new ActionOutput(1700 + i, values[i]);
            output.setIsError(TextUtils.isEmpty(values[i]));
            outputs.add(output);
        }
        return outputs;
    }
}
