package com.fendevex.diagnostics.sdk.businessComponents.action.telephony;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;
import com.dordefen.bonsai.Bonsai;

/**
 * Inputs for the call-forwarding action: a code string plus the base timeout. Unlike
 * CallActionInputs, setDefaults gives it a default code.
 */
public class SetCallForwardingInputs extends ActionInputsWithTimeout implements Parcelable {

    // ======================================================================
    //      Properties
    // ======================================================================

    public String code = null;

    // ======================================================================
    //      Constructors
    // ======================================================================

    public SetCallForwardingInputs() throws ParsingActionInputException {
    }

    /**
     * Reads the base fields first, then code, to match writeToParcel.
     */
    private SetCallForwardingInputs(Parcel parcel) throws ParsingActionInputException {
        super(parcel);
        code = parcel.readString();
    }

    public SetCallForwardingInputs(InputValues iv) throws ParsingActionInputException {
        parse(iv);
    }

    @Override
    public void parse(InputValues iv) throws ParsingActionInputException {
        super.parse(iv);

        String rawValue = iv.getRawValue("11000");

        // An empty or missing value keeps the current code, such as the one assigned in
        // setDefaults.
        if (!TextUtils.isEmpty(rawValue)) {
            code = rawValue;
        }

        // Rejects a null or empty code, which happens only when neither the input nor an earlier
        // assignment supplied one.
        InputValidator.requireNonEmpty(code);
    }

    // ======================================================================
    //      Parcel
    // ======================================================================

    public static final Parcelable.Creator<SetCallForwardingInputs> CREATOR = new Parcelable.Creator<SetCallForwardingInputs>() {
        public SetCallForwardingInputs createFromParcel(Parcel in) {
            try {
                return new SetCallForwardingInputs(in);
            }
            catch(ParsingActionInputException ex) {
                Bonsai.e("SetCallForwardingInputs", "CREATOR", ex);
            }
            // Parcel failures are logged and produce null instead of an instance.
            return null;
        }

        public SetCallForwardingInputs[] newArray(int size) {
            return new SetCallForwardingInputs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must stay in step with the parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(code);
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        super.setDefaults();

        // Default code used when the input does not provide one.
        code = "#21#";
    }
}
