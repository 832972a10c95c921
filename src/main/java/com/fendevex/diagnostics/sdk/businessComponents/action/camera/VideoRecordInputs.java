package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

public class VideoRecordInputs extends ActionInputsWithTimeout implements Parcelable
{
    public boolean autoStart;
    public boolean useRemovableStorage;
    /**
     * Used when the duration key is absent.
     */
    public int durationSeconds = 3;
    public boolean storageUnspecified;

    /**
     * Keys into InputValues; each must match the key the caller sends.
     */
    private final String keyAutoStart = "4102";
    private final String keyUseRemovableStorage = "4103";
    private final String keyDurationSeconds = "4104";

    /**
     * Builds inputs without parsing any values.
     */
    public VideoRecordInputs() throws ParsingActionInputException {
        super();
    }

    public VideoRecordInputs(InputValues inputValues) throws ParsingActionInputException {
        super();
        parse(inputValues);
    }

    /**
     * Reads fields in the same order writeToParcel writes them, with each boolean stored as a
     * single byte.
     */
    private VideoRecordInputs(Parcel in) throws ParsingActionInputException {
        super(in);
        this.autoStart = in.readByte() != 0;
        this.useRemovableStorage = in.readByte() != 0;
        this.durationSeconds = in.readInt();
        this.storageUnspecified = in.readByte() != 0;
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException
    {
        super.parse(inputValues);

        // Any value other than "true", in any case, leaves autoStart unchanged and raises no
        // error.
        String value = inputValues.getRawValue(keyAutoStart);
        if (value != null && value.equalsIgnoreCase("true"))
        {
            this.autoStart = true;
        }

        value = inputValues.getRawValue(keyDurationSeconds);
        if (value != null)
        {
            // Validated before parsing, so non-numeric text is rejected by the validator rather
            // than by parseInt.
            InputValidator.requireInteger(value);
            this.durationSeconds = Integer.parseInt(value);
        }

        value = inputValues.getRawValue(keyUseRemovableStorage);
        if (value != null)
        {
            InputValidator.requireBoolean(value);
            this.useRemovableStorage = Boolean.parseBoolean(value.toLowerCase());
        }
        else
        {
            // Marks that no removable-storage value was given, so useRemovableStorage keeps its
            // prior value.
            this.storageUnspecified = true;
        }
    }

    /**
     * Each boolean is written as one byte, 1 for true and 0 for false.
     */
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeByte((byte)(autoStart ? 1 : 0));
        parcel.writeByte((byte)(useRemovableStorage ? 1 : 0));
        parcel.writeInt(durationSeconds);
        parcel.writeByte((byte)(this.storageUnspecified ? 1 : 0));
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoRecordInputs> CREATOR = new Creator<VideoRecordInputs>() {
        public VideoRecordInputs createFromParcel(Parcel parcel) {
            return readInputs(parcel);
        }

        public VideoRecordInputs[] newArray(int i) {
            return newInputsArray(i);
        }

        // A parcel the base class rejects becomes null, and nothing is logged.
        private VideoRecordInputs readInputs(Parcel in) {
            try {
                return new VideoRecordInputs(in);
            } catch (ParsingActionInputException e) {
                return null;
            }
        }

        private VideoRecordInputs[] newInputsArray(int size) {
            return new VideoRecordInputs[size];
        }
    };
}
