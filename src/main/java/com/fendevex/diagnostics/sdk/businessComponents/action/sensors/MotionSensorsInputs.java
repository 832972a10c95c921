/*
 * Holds one choice for the motion sensor screen, tiltScreen, read from raw input key 16006 on top
 * of the ActionInputsWithTimeout fields. A value equal to "tilt", ignoring case, selects tilt
 * mode. Any other non-empty value selects the other mode, and an empty or missing value leaves the
 * field as it was. setDefaults sets tilt mode, and the Parcel constructor and writeToParcel carry
 * the flag as one byte after the superclass data.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sensors;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.dordefen.bonsai.Bonsai;

public class MotionSensorsInputs extends ActionInputsWithTimeout implements Parcelable {

    private final String logTag = "MotionSensorsInputs";
    private final String sensorTypeKey = "16006";
    /**
     * false by Java default until parse or setDefaults changes it.
     */
    public boolean tiltScreen;

    private final String defaultScreenType = "tilt";

    /**
     * This constructor calls no parse, so tiltScreen keeps its default false.
     */
    public MotionSensorsInputs() throws ParsingActionInputException { }

    private MotionSensorsInputs(Parcel in) throws ParsingActionInputException {
        super(in);
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        tiltScreen = in.readByte() != 0;
    }


    public MotionSensorsInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputs) throws ParsingActionInputException {
        super.parse(inputs);
        String screenType = inputs.getRawValue(sensorTypeKey);
        // Example: "TILT" gives true, "shake" gives false, and "" or null skips both branches,
        // leaving the previous value.
        if(!TextUtils.isEmpty(screenType)){
            if(defaultScreenType.equalsIgnoreCase(screenType)) {
                tiltScreen = true;
                Bonsai.i(logTag, "sensors screen type set as " + defaultScreenType);
            }
            else {
                tiltScreen = false;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (tiltScreen ? 1 : 0));
    }

    public static final Parcelable.Creator<MotionSensorsInputs> CREATOR =
            new Parcelable.Creator<MotionSensorsInputs>() {

                public MotionSensorsInputs createFromParcel(Parcel in) {

                    try {
                        // If the constructor throws, the error is logged and null is returned.
                        return new MotionSensorsInputs(in);
                    } catch (ParsingActionInputException e) {
                        Bonsai.e("MotionSensorsInputs", "CREATOR", e);
                    }

                    return null;
                }

                public MotionSensorsInputs[] newArray(int size) {
                    return new MotionSensorsInputs[size];
                }
            };

    @Override
    public void setDefaults() throws ParsingActionInputException {
        // let the super class set default values to the input members (if any).
        super.setDefaults();

        // default to the tilt screen
        this.tiltScreen = true;

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
