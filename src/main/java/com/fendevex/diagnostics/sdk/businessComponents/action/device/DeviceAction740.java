package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.utils.RootHelper;

/**
 * Action 740: the device counts as rooted when an su binary is present, is a root-owned setuid
 * executable, or ro.secure is 0.
 */
public class DeviceAction740 extends Action<Object, RootCheckState> {

    @Override
    protected void performAction() throws Exception {
        RootCheckState results = new RootCheckState();
        results.rooted = RootHelper.isRootAvailable() || RootHelper.isSuperUserExecutable()
                || RootHelper.isSecurePropertyBreached();
        actionResults = results;
    }

    @Override
    protected Long getTimeEstimation() {
        return 1000L;
    }

    @Override
    protected void onCancel() {
    }
}
