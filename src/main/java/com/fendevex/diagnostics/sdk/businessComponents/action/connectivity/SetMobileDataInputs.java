/*
 * Parses and parcels an enable/disable flag for mobile data that stays false unless the input says
 * true. Unlike the GPS inputs, an absent value is not an error.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;

public class SetMobileDataInputs extends ActionInputsWithTimeout implements Parcelable {

    public boolean enabled;

    public SetMobileDataInputs() throws ParsingActionInputException {
        enabled = false;
    }

    /**
     * Reads the base fields first and then the one-byte flag, in the same order writeToParcel
     * writes them.
     */
    private SetMobileDataInputs(Parcel in) throws ParsingActionInputException {
        super(in);
        enabled = in.readByte() != 0;
    }

    public SetMobileDataInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);

        String operation = inputValues.getRawValue("27000");
        // A null value leaves enabled unchanged. An empty string is not null and matches neither
        // word, so it throws. "true" in any case sets the flag, and "false" keeps it as it was.
        if (operation != null) {
            if (operation.equalsIgnoreCase("true")) {
                enabled = true;
            }
            else if (!operation.equalsIgnoreCase("false")) {
                throw new ParsingActionInputException();
            }
        }
    }

    public static final Creator<SetMobileDataInputs> CREATOR = new Creator<SetMobileDataInputs>() {
        @Override
        public SetMobileDataInputs createFromParcel(Parcel in) {
            try {
                return new SetMobileDataInputs(in);
            } catch (ParsingActionInputException e) {
                // A failed rebuild returns null silently.
                return null;
            }
        }

        @Override
        public SetMobileDataInputs[] newArray(int size) {
            return new SetMobileDataInputs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
