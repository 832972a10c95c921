package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.utils.CameraHelper;
import com.dordefen.bonsai.Bonsai;

/**
 * CameraInfo Action
 */
public class CameraInfoAction extends Action<Object, CameraInfoResults> {
    private final String tag = "CameraInfoAction";

    private CameraInfoResults info = null;

    @Override
    protected void performAction() throws Exception {
        Bonsai.d(tag, "in performAction()");
        info = new CameraInfoResults();

        info.frontSupported = CameraHelper.hasFrontCamera();
        info.backSupported = CameraHelper.hasCamera();
        info.flashSupported = CameraHelper.hasFlash();
        Bonsai.d(tag, "finishing performAction(): isFrontCameraSupported=" + info.frontSupported +
                ", isBackCameraSupported=" + info.backSupported + ", isFlashSupported= " + info.flashSupported);

        // Results are assigned only after all three checks complete.
        this.actionResults = info;
    }

    @Override
    protected void onCancel() {
        Bonsai.d(tag, "in onCancel()");
    }

    @Override
    protected Long getTimeEstimation() {
        return 3000l;
    }

    /**
     * Runs serially with other actions.
     */
    @Override
    public boolean isSerialAction() {
        return true;
    }
}
