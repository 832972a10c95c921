/*
 * Holds the headset check's inputs and passes them between components as a Parcelable. There is no
 * public no-argument constructor, so instances come only from InputValues through parse or from a
 * Parcel through CREATOR. parse reads the base timeout values and then the enabled flag under its
 * key. setDefaults turns the flag on. The parcel layout is the base fields followed by one flag
 * byte, written by writeToParcel and read in that order by the private constructor.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.dordefen.bonsai.Bonsai;

public class AudioInHeadsetInputs extends ActionInputsWithTimeout implements Parcelable
{
    // region Properties (2)

    private final String key = "3202";
    public boolean enabled = false;

    // endregion Properties

    // region Constructors (2)

    private AudioInHeadsetInputs(Parcel in) throws ParsingActionInputException {
        super(in);
        // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel stores.
        enabled = in.readByte() != 0;
    }

    public AudioInHeadsetInputs(InputValues inputValues) throws ParsingActionInputException {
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

        String enabledValue = inputValues.getRawValue(key);
        // The match ignores case. Null or any text other than "true" leaves the flag as it stood.
        if(enabledValue != null && enabledValue.equalsIgnoreCase("true"))
            this.enabled = true;
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        super.setDefaults();
        // The base defaults are applied first, then the flag is switched on.
        this.enabled = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
    }

    // endregion Overridden Methods

    // region Inner Classes (1)

    public static final Parcelable.Creator<AudioInHeadsetInputs> CREATOR = new Parcelable.Creator<AudioInHeadsetInputs>() {
        @Override
        public AudioInHeadsetInputs createFromParcel(Parcel in) {
            try {
                return new AudioInHeadsetInputs(in);
            } catch (ParsingActionInputException e) {
                Bonsai.e("AudioInHeadsetInputs", "CREATOR", e);
                // A read failure is logged and turned into a null return, so the caller gets null
                // instead of an exception.
                return null;
            }
        }

        @Override
        public AudioInHeadsetInputs[] newArray(int size) {
            return new AudioInHeadsetInputs[size];
        }
    };

    // endregion Inner Classes
}
