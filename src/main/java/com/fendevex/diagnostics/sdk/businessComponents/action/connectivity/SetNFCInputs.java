/*
 * Parses and parcels the target NFC state. The input must be non-empty, but unlike the GPS inputs,
 * any text other than true counts as disabled. The flag is parcelled as a single byte after the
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
import com.dordefen.bonsai.Bonsai;

public class SetNFCInputs extends ActionInputsWithTimeout implements Parcelable {
    private final String logTag = "SetNFCInputs";

    //////////////////////////////////////////////////
    // INPUT KEYS AND VARIABLES                     //
    //////////////////////////////////////////////////
    // NFC
    private final String nfcKey = "73000";
    /**
     * Defaults to false; parse overwrites it on every call that gets past the emptiness check.
     */
    public boolean enabled = false;

    ///////////////////////////////
    // Constructors              //
    ///////////////////////////////

    public SetNFCInputs () throws ParsingActionInputException {
    }

    /**
     * Private, so it is reached only through CREATOR; reads base fields, then the flag byte, in
     * writeToParcel's order.
     */
    private SetNFCInputs(Parcel in) throws ParsingActionInputException {
        super(in);

        enabled = in.readByte() != 0;
    }

    // defines a Creator object that instantiates and provides arrays of the Parcelable class
    public static final Parcelable.Creator<SetNFCInputs> CREATOR = new Parcelable.Creator<SetNFCInputs>() {
        @Override
        public SetNFCInputs createFromParcel(Parcel in) {
            try {
                return new SetNFCInputs(in);
            } catch (ParsingActionInputException e) {
                // Rebuild failures return null without logging.
                return null;
            }
        }

        @Override
        public SetNFCInputs[] newArray(int size) {
            return new SetNFCInputs[size];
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

    public SetNFCInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    ///////////////////////////////////
    // Parsing Input Values Methods  //
    ///////////////////////////////////

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);

        // get NFC status
        String nfcRawStatus = inputValues.getRawValue(nfcKey);
        // Null or empty input is logged at debug level and rejected with INVALID_API_INPUT.
        if (TextUtils.isEmpty(nfcRawStatus)) {
            Bonsai.d(logTag, "input is null or empty");
            throw new ParsingActionInputException(AtomicActivityError.INVALID_API_INPUT);
        }

        // Any non-empty value is accepted: "TRUE" gives true, while "false", "yes" or "1" all give
        // false.
        enabled = nfcRawStatus.equalsIgnoreCase("true");
    }
}
