/*
 * Runs a photo-taking action through a separate screen and reports whether a photo was taken. The
 * inputs are parsed from the raw input values, then checked against the cameras the device has.
 * The inputs are handed to the screen as a parcelable extra of the launch intent. While the action
 * runs, it listens on the default EventBus for a CameraSnapPhotoResults and submits the first one
 * it gets. It stops listening when the action finishes.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.camera.CameraSnapPhotoActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.utils.CameraHelper;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

/**
 * Asks for the CAMERA permission. Shows CameraSnapPhotoActionActivityHolder as its screen.
 */
public class CameraSnapPhotoAction extends ActionUI<CameraSnapPhotoInputs, CameraSnapPhotoResults> {
    private final String actionName = "CameraSnapPhotoAction";

    @Override
    protected String[] getPermissions() {
        return new String[]{android.Manifest.permission.CAMERA};
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();
        // Only one branch can fire: when isBack() is true and a back camera exists, the
        // front-camera check is skipped even if isFront() is also true.
        if (actionInputs.isBack() && !CameraHelper.hasCamera()) {
            throw new NotSupportedActionException(AtomicActivityError.BACK_CAMERA_NOT_AVAILABLE);
        } else if (actionInputs.isFront() && !CameraHelper.hasFrontCamera()) {
            throw new NotSupportedActionException(AtomicActivityError.FRONT_CAMERA_NOT_AVAILABLE);
        }
        // Registers only after both checks pass, so a thrown NotSupportedActionException leaves
        // nothing on the bus for onFinishAction to remove.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void cancelAction() {
        // Nothing
    }

    @Override
    public void onFinishAction() {
        // Pairs with the register call in initializeAction; without it this instance would keep
        // getting later results.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return CameraSnapPhotoActionActivityHolder.class;
    }

    @Override
    public void onEvent(CameraSnapPhotoResults results) {
        // Any CameraSnapPhotoResults posted to the default bus while this action is registered
        // arrives here and becomes this action's result.
        Bonsai.d(actionName, "result=" + results.photoTaken);
        submitResults(results);
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new CameraSnapPhotoInputs(inputValues);
    }

    @Override
    public Intent getIntentPayload() {
        Intent intent = new Intent();
        // The extra key is the simple class name "CameraSnapPhotoInputs", so whoever reads the
        // intent must use the same key.
        intent.putExtra(CameraSnapPhotoInputs.class.getSimpleName(), actionInputs);
        return intent;
    }

    @Override
    protected Long getTimeEstimation() {
        return 30000L;
    }
}
