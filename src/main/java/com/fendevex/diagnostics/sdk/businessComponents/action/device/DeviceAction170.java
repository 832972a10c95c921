package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import android.os.Build;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.utils.DeviceHelper;

/**
 * Action 170: reads the operating system, firmware, model and vendor of the device.
 */
public class DeviceAction170 extends Action<Object, DeviceInfoResults> {

    @Override
    protected void performAction() throws Exception {
        DeviceInfoResults results = new DeviceInfoResults();
        results.os = "Android";
        results.osVersion = Build.VERSION.RELEASE;
        results.firmware = DeviceHelper.getReleaseVersion(null);
        results.model = Build.MODEL;
        results.vendor = Build.MANUFACTURER;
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
