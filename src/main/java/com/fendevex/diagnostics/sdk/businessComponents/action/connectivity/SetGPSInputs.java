/*
 * Parses and parcels the on/off target for a GPS setting action. The input must be the text true
 * or false in any letter case. The resulting flag travels through a Parcel as one byte after the
 * base fields.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;

/**
 * Internal input values object.
 */
public class SetGPSInputs extends ActionInputsWithTimeout implements Parcelable {

    //////////////////////////////////////////////////
    // INPUT KEYS AND VARIABLES                     //
    //////////////////////////////////////////////////
    // GPS
    private final String gpsKey = "51000";
    /**
     * Starts false, so an input of false needs no assignment.
     */
    public boolean enabled = false;

    //////////////////////////////////////////////////
    // PUBLIC METHODS                              //
    //////////////////////////////////////////////////
    public SetGPSInputs() throws ParsingActionInputException {
    }

    /**
     * Private, so it is reached only through CREATOR; the byte read here must follow the same base
     * fields that writeToParcel writes first.
     */
    private SetGPSInputs(Parcel in) throws ParsingActionInputException {
        super(in);

        enabled = in.readByte() != 0;
    }

    public SetGPSInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);

        // get GPS status
        String gpsRawStatus = inputValues.getRawValue(gpsKey);
        // Missing or empty input is an error, not a silent false.
        if (TextUtils.isEmpty(gpsRawStatus)) {
            throw new ParsingActionInputException(AtomicActivityError.INVALID_API_INPUT);
        }
        // Only "true" or "false", ignoring case, pass: "TRUE" sets the flag, "False" leaves it as
        // it was, and "yes" or "1" throw INVALID_API_INPUT.
        if (gpsRawStatus.equalsIgnoreCase("true")) {
            enabled = true;
        } else if (!gpsRawStatus.equalsIgnoreCase("false")) {
            throw new ParsingActionInputException(AtomicActivityError.INVALID_API_INPUT);
        }
    }

    // defines a Creator object that instantiates and provides arrays of the Parcelable class
    public static final Parcelable.Creator<SetGPSInputs> CREATOR = new Parcelable.Creator<SetGPSInputs>() {
        @Override
        public SetGPSInputs createFromParcel(Parcel in) {
            try {
                return new SetGPSInputs(in);
            } catch (ParsingActionInputException e) {
                // A failed rebuild yields null with nothing logged.
                return null;
            }
        }

        @Override
        public SetGPSInputs[] newArray(int size) {
            return new SetGPSInputs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // add parcelable stuff
    @Override
    public void writeToParcel (Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Written as 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
