/*
 * Holds the external speaker check's inputs and moves them between components as a Parcelable.
 * parse reads the base timeout values, then the enabled flag under its key. setDefaults turns the
 * flag on after the base defaults. writeToParcel writes the base fields and then one byte, and the
 * private Parcel constructor reads them back in that same order. CREATOR wraps that constructor so
 * that a failed read yields null.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.dordefen.bonsai.Bonsai;

public class AudioInExternalSpeakerInputs extends ActionInputsWithTimeout implements Parcelable
{
    // region Properties (2)

    private final String key = "7101";
    /**
     * Starts false. Only a "true" value under the key, or setDefaults, turns it on.
     */
    public boolean enabled = false;

    // endregion Properties

    // region Constructors (3)

    private AudioInExternalSpeakerInputs(Parcel in) throws ParsingActionInputException {
        super(in);
        // Any non-zero byte reads as true. Reading must follow super(in) because the base fields
        // come first in the parcel.
        enabled = in.readByte() != 0;
    }

    public AudioInExternalSpeakerInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    public AudioInExternalSpeakerInputs() throws ParsingActionInputException {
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
        // The match ignores case, so "True" enables the flag. A missing key or any other text,
        // "false" included, leaves the current value untouched.
        if(enabledValue != null && enabledValue.equalsIgnoreCase("true"))
            this.enabled = true;
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        super.setDefaults();
        // Runs the base defaults first, then enables the check.
        this.enabled = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag is written after the base fields. The Parcel constructor depends on that order.
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
    }

    // endregion Overridden Methods

    // region Inner Classes (1)

    public static final Parcelable.Creator<AudioInExternalSpeakerInputs> CREATOR = new Parcelable.Creator<AudioInExternalSpeakerInputs>() {
        @Override
        public AudioInExternalSpeakerInputs createFromParcel(Parcel in) {
            try {
                return new AudioInExternalSpeakerInputs(in);
            } catch (ParsingActionInputException e) {
                Bonsai.e("AudioInExternalSpeakerInputs", "CREATOR", e);
                // The parse failure is logged and swallowed, so the caller receives null instead
                // of an exception.
                return null;
            }
        }

        @Override
        public AudioInExternalSpeakerInputs[] newArray(int size) {
            return new AudioInExternalSpeakerInputs[size];
        }
    };

    // endregion Inner Classes
}
