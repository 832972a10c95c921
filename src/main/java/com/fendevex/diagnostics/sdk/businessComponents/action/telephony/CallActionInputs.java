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
 * Inputs for placing a call: the number to dial plus the timeout handled by the base class. The
 * class is Parcelable so it can travel inside an Intent.
 */
public class CallActionInputs extends ActionInputsWithTimeout implements Parcelable {

    // ======================================================================
    //      Properties
    // ======================================================================

    private final String inputId = "8100";

    /**
     * The phone number to call
     */
    public String number;


    // ======================================================================
    //      Constructors
    // ======================================================================

    private CallActionInputs(Parcel parcel) throws ParsingActionInputException {
        // The read order must mirror writeToParcel: base fields first, then the number.
        super(parcel);
        number = parcel.readString();
    }

    public CallActionInputs(InputValues iv) throws ParsingActionInputException {
        parse(iv);
    }

    @Override
    public void parse(InputValues iv) throws ParsingActionInputException {
        super.parse(iv);

        String rawValue = iv.getRawValue(inputId);

        // An empty or missing value leaves number unchanged, so a value that is already set
        // survives.
        if (!TextUtils.isEmpty(rawValue)) {
            number = rawValue;
        }

        // Parsing fails when no number was supplied, because number starts as null.
        InputValidator.requireNonEmpty(number);
    }

    // ======================================================================
    //      Parcel
    // ======================================================================

    public static final Parcelable.Creator<CallActionInputs> CREATOR = new Parcelable.Creator<CallActionInputs>() {
        public CallActionInputs createFromParcel(Parcel in) {
            try {
                return new CallActionInputs(in);
            }
            catch(ParsingActionInputException ex) {
                Bonsai.e("CallActionInputs", "error", ex);
            }
            // A parse failure is logged and yields null, so callers of createFromParcel must
            // handle a null instance.
            return null;
        }

        public CallActionInputs[] newArray(int size) {
            return new CallActionInputs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written before the number, and the parcel constructor reads them in the
        // same order.
        super.writeToParcel(dest, flags);
        dest.writeString(number);
    }
}
