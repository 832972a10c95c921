/*
 * Holds the parsed inputs of the earpiece check and carries them between components as a
 * Parcelable. Values come from parse, which reads the base timeout fields and then the enabled
 * flag under its key, or from setDefaults, which turns the flag on. writeToParcel and the private
 * Parcel constructor must use the same layout: base fields first, then one byte for the flag.
 * CREATOR rebuilds instances from that layout.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.dordefen.bonsai.Bonsai;

public class AudioEarpieceInputs extends ActionInputsWithTimeout implements Parcelable
{
    // region Properties (2)

    private final String key = "56001";
    public boolean enabled = false;

    // endregion Properties

    // region Constructors (3)

    private AudioEarpieceInputs(Parcel in) throws ParsingActionInputException {
        super(in);
        // Any non-zero byte reads as true, which matches the 1 or 0 byte that writeToParcel
        // writes.
        enabled = in.readByte() != 0;
    }

    public AudioEarpieceInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    public AudioEarpieceInputs() throws ParsingActionInputException {
    }

    // endregion Constructors

    // region Overridden Methods (4)

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);

        String enabledValue = inputValues.getRawValue(key);
        // The comparison ignores case, so "TRUE" or "True" enable the check. Null, "false" or any
        // other text leave the field as it was, so parse can turn the flag on but never off.
        if(enabledValue != null && enabledValue.equalsIgnoreCase("true"))
            this.enabled = true;
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        super.setDefaults();
        // Defaults enable the check after the base class has set its own defaults.
        this.enabled = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
    }

    // endregion Overridden Methods

    // region Inner Classes (1)

    public static final Parcelable.Creator<AudioEarpieceInputs> CREATOR = new Parcelable.Creator<AudioEarpieceInputs>() {
        @Override
        public AudioEarpieceInputs createFromParcel(Parcel in) {
            try {
                return new AudioEarpieceInputs(in);
            } catch (ParsingActionInputException e) {
                Bonsai.e("AudioEarpieceInputs", "CREATOR", e);
                // A failed read is logged and returns null instead of throwing, so whoever
                // unparcels the extra gets a null inputs object.
                return null;
            }
        }

        @Override
        public AudioEarpieceInputs[] newArray(int size) {
            return new AudioEarpieceInputs[size];
        }
    };

    // endregion Inner Classes
}
