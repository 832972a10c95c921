package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.CameraHelper;

/**
 * Inputs of CameraAutoSnapPhoto action
 */
public class CameraAutoSnapPhotoInputs extends ActionInputsWithTimeout {
    /**
     * Empty until parse reads a value or setDefaults sets "BACK"; isBack and isFront expect it
     * non-null.
     */
    public String facing = "";

    public CameraAutoSnapPhotoInputs(InputValues inputValues) throws ParsingActionInputException {
        super();
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);
		
        // A missing or empty value returns early and keeps the current facing, so the result still
        // depends on defaults.
        String facingStr = inputValues.getRawValue("26000");
        if (TextUtils.isEmpty(facingStr)) {
            return;
        }

        // Matching ignores case but stores the upper-case form; any other text is rejected.
        if (facingStr.equalsIgnoreCase("BACK")) {
            facing = "BACK";
        } else if (facingStr.equalsIgnoreCase("FRONT")) {
            facing = "FRONT";
        } else {
            throw new ParsingActionInputException();
        }
    }

    public boolean isBack()
    {
        return this.facing.equalsIgnoreCase("BACK");
    }

    public boolean isFront()
    {
        return this.facing.equalsIgnoreCase("FRONT");
    }

    /**
     * Returns -1 when facing is neither side or the device lacks a camera on that side.
     */
    public int getCameraId()
    {
        if (isBack() && CameraHelper.hasCamera())
        {
            return CameraHelper.getBackCameraId();
        }
        else if (isFront() && CameraHelper.hasFrontCamera())
        {
            return CameraHelper.getFrontCameraId();
        }

        return -1;
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        super.setDefaults();
        this.facing = "BACK";
    }
}
