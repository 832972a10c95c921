package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.utils.DeviceHelper;

/**
 * Action 970: reads the firmware build date (ro.build.date.utc).
 */
public class DeviceAction970 extends Action<Object, FirmwareInfoResults> {

    @Override
    protected void performAction() throws Exception {
        FirmwareInfoResults results = new FirmwareInfoResults();
        results.date = DeviceHelper.getFirmwareDateInMillis();
        actionResults = results;
    }

    @Override
    protected Long getTimeEstimation() {
        return 500L;
    }

    @Override
    protected void onCancel() {
    }
}
