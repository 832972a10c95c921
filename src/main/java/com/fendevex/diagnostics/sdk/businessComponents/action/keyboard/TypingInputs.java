/*
 * Parcelable inputs holding a text value read from input 9200, on top of the superclass's fields.
 * The Parcel constructor must read fields in the order writeToParcel writes them, superclass data
 * first.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.keyboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;
import com.dordefen.bonsai.Bonsai;

public class TypingInputs extends ActionInputsWithTimeout implements Parcelable{

    public final String inputKey = "9200";

	public String text;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest,flags);
		dest.writeString(this.text);
	}

    public TypingInputs() throws ParsingActionInputException {
    }

    private TypingInputs(Parcel in) throws ParsingActionInputException {
		super(in);
        this.text = in.readString();
    }

    public TypingInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

	/**
	 * Returns null instead of propagating the checked parse exception, which createFromParcel
	 * cannot throw.
	 */
	public static final Creator<TypingInputs> CREATOR = new Creator<TypingInputs>() {
        @Override
        public TypingInputs createFromParcel(Parcel p) {
            try {
                return new TypingInputs(p);
            }
            catch (ParsingActionInputException e) {
                Bonsai.e("TypingInputs", "CREATOR", e);
                return  null;
            }
        }

        @Override
        public TypingInputs[] newArray(int i) {
            return new TypingInputs[i];
        }
    };

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
		super.parse(inputValues);

        String rawText;
        // A missing or empty value leaves text unchanged, null unless setDefaults assigned it;
        // requireNonEmpty below then rejects a null or empty result.
        if((rawText = inputValues.getRawValue(inputKey))!=null){
            if(!TextUtils.isEmpty(rawText))
                this.text = rawText;
        }

        InputValidator.requireNonEmpty(this.text);
    }

	@Override
	public void setDefaults() throws ParsingActionInputException {
		super.setDefaults();
		// Fallback text kept when no non-empty input 9200 overrides it.
		this.text = "Diagnostics";
	}
}
