/*
 * Publishes the device id under output 47000 and its truncated form under 47001, collected in a
 * SortedSetActionOutputs. Each output is marked as an error when its value is empty, and both
 * fields start as "", so fields that are never assigned are reported as errors.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.SortedSetActionOutputs;
import com.fendevex.diagnostics.sdk.utils.StringsUtil;

import java.util.Set;

public class DeviceIdResults extends ActionResults {
    public String deviceId = "";
    public String truncatedDeviceId = "";

    @Override
    public Set<ActionOutput> getOutputValues() {
        SortedSetActionOutputs results = new SortedSetActionOutputs();

        ActionOutput deviceIdOutput = new ActionOutput(47000, deviceId);
        deviceIdOutput.setIsError(StringsUtil.getInstance().isNullOrEmpty(deviceId));
        results.add(deviceIdOutput);

        ActionOutput truncatedDeviceIdOutput = new ActionOutput(47001, truncatedDeviceId);
        // TextUtils.isEmpty treats both null and "" as empty.
        truncatedDeviceIdOutput.setIsError(TextUtils.isEmpty(truncatedDeviceId));
        results.add(truncatedDeviceIdOutput);
        return results;
    }
}
