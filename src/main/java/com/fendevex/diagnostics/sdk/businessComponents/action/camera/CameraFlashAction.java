package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.camera.CameraFlashActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.CameraHelper;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

/**
 * Implementation of CameraFlash Action
 */
public class CameraFlashAction extends ActionUI<ActionInputsWithTimeout, CameraFlashResults>
{
    @Override
    protected String[] getPermissions()
    {
        return new String[] {Manifest.permission.CAMERA};
    }

    /**
     * The flash test runs in this screen, and its outcome comes back as an EventBus event.
     */
    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return CameraFlashActionActivityHolder.class;
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException
    {
        // Takes only the timeout input, and no flash-specific values.
        actionInputs = new ActionInputsWithTimeout(inputValues);
    }

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();
        // A device without flash is reported as not supported rather than failed.
        if (!CameraHelper.hasFlash()) {
            Bonsai.i(this.tag, "preActionChecks failed");
            throw new NotSupportedActionException(AtomicActivityError.FLASH_CAMERA_NOT_AVAILABLE);
        }
    }

    private final String tag = "CameraFlashAction";

    @Override
    protected void cancelAction() {
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();

        // Registered here and unregistered in onFinishAction, so events are handled only while the
        // action runs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFinishAction() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any CameraFlashResults posted on the default bus while registered becomes this action's
     * result.
     */
    @Override
    public void onEvent(CameraFlashResults result) {
        Bonsai.d(tag, "result=" + result.flashOn);
        this.submitResults(result);
    }

    @Override
    public Intent getIntentPayload()
    {
        Intent intent = new Intent();
        // The screen must read the inputs under this same key, the simple class name.
        intent.putExtra(ActionInputsWithTimeout.class.getSimpleName(), actionInputs);
        return intent;
    }

    @Override
    protected Long getTimeEstimation() {
        return 5000l;
    }

}
