/*
 * Holds the recording check's inputs, an enabled flag and an integer duration, and moves them
 * between components as a Parcelable. parse reads the base timeout fields, then each value under
 * its own key. setDefaults sets the flag to true and the duration to 3. The parcel layout is the
 * base fields, one flag byte and one int, in that order; writeToParcel and the private constructor
 * must agree on it.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;
import com.dordefen.bonsai.Bonsai;

public class AudioRecordInputs extends ActionInputsWithTimeout implements Parcelable
{
    // region Properties (4)

    private final String enabledKey = "3302";
    public boolean enabled = false;
    private final String durationKey = "3303";
    /**
     * Stays 0 when neither setDefaults nor a duration key value has set it.
     */
    public int duration;

    // endregion Properties

    // region Constructors (3)

    public AudioRecordInputs() throws ParsingActionInputException {
    }

    private AudioRecordInputs(Parcel in) throws ParsingActionInputException {
        super(in);
        enabled = in.readByte() != 0;
        // Read after the flag byte because writeToParcel writes the int last.
        duration = in.readInt();
    }

    public AudioRecordInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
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

        String enabledValue = inputValues.getRawValue(enabledKey);
        // Case is ignored for "true". A missing key or other text leaves enabled as it was.
        if(enabledValue != null && enabledValue.equalsIgnoreCase("true"))
            this.enabled = true;
        String durationValue = inputValues.getRawValue(durationKey);
        // With no value under the key, duration keeps its earlier value.
        if(durationValue != null)
        {
            // The validator runs before the conversion. For example, "5" becomes 5.
            InputValidator.requireInteger(durationValue);
            this.duration = Integer.parseInt(durationValue);
        }
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        super.setDefaults();
        this.enabled = true;
        // The default duration of 3 is applied together with the enabled flag, after the base
        // defaults.
        this.duration = 3;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeByte(enabled ? (byte) 1 : (byte) 0);
        out.writeInt(duration);
    }

    // endregion Overridden Methods

    // region Inner Classes (1)

    public static final Parcelable.Creator<AudioRecordInputs> CREATOR = new Parcelable.Creator<AudioRecordInputs>() {
        @Override
        public AudioRecordInputs createFromParcel(Parcel in) {
            try {
                return new AudioRecordInputs(in);
            } catch (ParsingActionInputException e) {
                Bonsai.e("AudioRecordInputs", "CREATOR", e);
                // The failure is logged and null is returned instead of the exception propagating.
                return null;
            }
        }

        @Override
        public AudioRecordInputs[] newArray(int size) {
            return new AudioRecordInputs[size];
        }
    };

    // endregion Inner Classes
}
