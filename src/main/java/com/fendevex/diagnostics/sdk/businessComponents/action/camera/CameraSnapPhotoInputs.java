package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.CameraHelper;
import com.dordefen.bonsai.Bonsai;

/**
 * Inputs of CameraSnapPhoto action
 */
public class CameraSnapPhotoInputs extends ActionInputsWithTimeout implements Parcelable  {
    /**
     * Holds "BACK" or "FRONT" once parsed; isBack and isFront dereference it.
     */
    public String facing;
    public float rotation;
    public int cameraId;

    public CameraSnapPhotoInputs(InputValues inputValues) throws ParsingActionInputException {
        super();
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);
		
        // A missing or empty value returns early, so rotation and cameraId keep whatever they held
        // before.
        String facingStr = inputValues.getRawValue("2501");
        if (TextUtils.isEmpty(facingStr)) {
            return;
        }

        // The camera id is resolved while parsing, not when the photo is taken.
        if (facingStr.equalsIgnoreCase("BACK")) {
            facing = "BACK";
            // Back uses 90 degrees and front -90, so the two sides are rotated in opposite
            // directions.
            rotation = 90;
            cameraId = CameraHelper.getBackCameraId();
        } else if (facingStr.equalsIgnoreCase("FRONT")) {
            facing = "FRONT";
            rotation = -90;
            cameraId = CameraHelper.getFrontCameraId();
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
     * Write order is base fields, rotation, cameraId, facing; the Parcel constructor must read in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeFloat(this.rotation);
        parcel.writeInt(this.cameraId);
        parcel.writeString(this.facing);
    }

    public static final Parcelable.Creator<CameraSnapPhotoInputs> CREATOR
            = new Parcelable.Creator<CameraSnapPhotoInputs>() {
        // Returns null, not an exception, when the base class rejects the parcel; the error is
        // logged first.
        public CameraSnapPhotoInputs createFromParcel(Parcel in) {
            return readInputs(in);
        }

        public CameraSnapPhotoInputs[] newArray(int size) {
            return newInputsArray(size);
        }

        private CameraSnapPhotoInputs readInputs(Parcel in) {
            try {
                return new CameraSnapPhotoInputs(in);
            } catch (ParsingActionInputException e) {
                Bonsai.e("CameraSnapPhotoInputs", "CameraSnapPhotoInputs()", e);
            }
            return null;
        }

        private CameraSnapPhotoInputs[] newInputsArray(int size) {
            return new CameraSnapPhotoInputs[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    private CameraSnapPhotoInputs(Parcel in) throws ParsingActionInputException {
        super(in);
        this.rotation = in.readFloat();
        this.cameraId = in.readInt();
        this.facing = in.readString();
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        super.setDefaults();
        this.facing = "BACK";
        this.rotation = 90;
        this.cameraId = CameraHelper.getBackCameraId();
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
