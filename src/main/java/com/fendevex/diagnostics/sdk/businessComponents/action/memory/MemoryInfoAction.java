/*
 * Reads the device's available and total RAM through MemoryHelper and stores both in a
 * MemoryInfoResults; it takes no inputs.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.memory;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.utils.MemoryHelper;

/**
 * An action to obtain memory information about the device (available and total)
 */
public class MemoryInfoAction extends Action<Object, MemoryInfoResults> {

    @Override
    protected void onCancel() {
            // empty
    }

    @Override
    public void performAction() {
        long freeMemory = MemoryHelper.getAvailableRam(DiagnosticsSDK.getContext());
        long totalMemory = MemoryHelper.getTotalRam(DiagnosticsSDK.getContext());
        actionResults = new MemoryInfoResults(freeMemory, totalMemory);
    }

    /**
     * Empty override, so this action produces nothing from this hook.
     */
    @Override
    protected void generateReportEvent(ActionResults actionResults) {
    }

    @Override
    protected Long getTimeEstimation() {
        // Estimated duration of 100 ms.
        return 100L;
    }
}
