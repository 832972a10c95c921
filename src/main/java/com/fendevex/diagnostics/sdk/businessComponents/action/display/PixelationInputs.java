/*
 * Holds the pixelation test's inputs: the timeout fields inherited from ActionInputsWithTimeout,
 * plus a pixelateAll flag and a background color read from key "3600". The object travels to the
 * screen as a Parcelable, so writeToParcel and the private Parcel constructor must handle the same
 * fields in the same order. Parsing runs either from the InputValues constructor or by calling
 * parse directly.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

public class PixelationInputs extends ActionInputsWithTimeout implements Parcelable {

    public boolean pixelateAll;
    public int backgroundColor;

    private final String colorKey = "3600";

    public PixelationInputs() throws ParsingActionInputException {
        super();
    }

    public PixelationInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);

        // TextUtils.isEmpty is true for both null and "", so a missing or blank value selects
        // pixelateAll. backgroundColor then keeps its current value, which is 0 for a fresh
        // instance.
        String rawValue = inputValues.getRawValue(colorKey);
        if (TextUtils.isEmpty(rawValue)) {
            pixelateAll = true;
        } else {
            // This branch runs only for non-empty text, so pixelateAll keeps its previous value,
            // which is false for a fresh object.
            InputValidator.requireInteger(rawValue);
            backgroundColor = Integer.parseInt(rawValue);
        }

        // if alpha is not set, set it to full opaque
        if (backgroundColor > 0) {
            // Only positive values get their alpha byte forced to 0xFF: 0xFF0000 becomes
            // 0xFFFF0000. Zero and negative values, whose top bit is already set, are left
            // unchanged.
            backgroundColor = backgroundColor | 0xFF000000;
        }
    }





    /////////////////////////////////////////////////////
    //////////////// Parcelable implementation
    ////////////////////////////////////////////////////

    private PixelationInputs(Parcel parcel) throws ParsingActionInputException {
        // Read order must match writeToParcel exactly: superclass fields, then the pixelateAll
        // byte, then backgroundColor.
        super(parcel);
        // pixelateAll is read back from a single byte, written as 1 for true and 0 for false. Any
        // non-zero byte reads as true.
        this.pixelateAll = (parcel.readByte() != 0);
        this.backgroundColor = parcel.readInt();
    }

    public static final Creator<PixelationInputs> CREATOR = new Creator<PixelationInputs>() {
        @Override
        public PixelationInputs createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        @Override
        public PixelationInputs[] newArray(int i) {
            return newPixelationArray(i);
        }

        public PixelationInputs parseParcel(Parcel source) {
            try {
                return new PixelationInputs(source);
            } catch (ParsingActionInputException e) {
                // A ParsingActionInputException from the Parcel constructor is turned into a null
                // return, so unparcelling gives null instead of throwing.
                return null;
            }
        }

        public PixelationInputs[] newPixelationArray(int size) {
            return new PixelationInputs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (pixelateAll ? 1 : 0));
        dest.writeInt(backgroundColor);
    }
}
