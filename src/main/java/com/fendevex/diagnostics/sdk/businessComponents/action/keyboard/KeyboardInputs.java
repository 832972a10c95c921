/*
 * Parcelable inputs for the keyboard action: the key code string read from input 4400, and whether
 * it lists several keys. parse fills them after the superclass parses its own fields. The Parcel
 * constructor must read fields in the order writeToParcel writes them, superclass data first.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.keyboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;
import com.dordefen.bonsai.Bonsai;

public class KeyboardInputs extends ActionInputsWithTimeout implements Parcelable{
	private final String TAG = "KeyboardInputs";

    private final String inputKey = "4400";

	public String keyCodes = "";
	public boolean multipleKeys = false;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest,flags);
		dest.writeString(this.keyCodes);
		// The boolean is written as a byte, 1 for true; the reader treats any non-zero byte as
		// true.
		dest.writeByte(this.multipleKeys ? (byte) 1 : (byte) 0);
	}

    public KeyboardInputs() throws ParsingActionInputException {
    }

    private KeyboardInputs(Parcel in) throws ParsingActionInputException {
		super(in);
        this.keyCodes = in.readString();
        this.multipleKeys = in.readByte() != 0;
    }

    public KeyboardInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

	/**
	 * Returns null rather than throwing, since createFromParcel cannot propagate the checked parse
	 * exception.
	 */
	public static final Creator<KeyboardInputs> CREATOR = new Creator<KeyboardInputs>() {
        @Override
        public KeyboardInputs createFromParcel(Parcel p) {
            try {
                return new KeyboardInputs(p);
            }
            catch (ParsingActionInputException e) {
                Bonsai.e("KeyboardInputs", "CREATOR", e);
                return  null;
            }
        }

        @Override
        public KeyboardInputs[] newArray(int i) {
            return new KeyboardInputs[i];
        }
    };

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
		super.parse(inputValues);

        String rawKeyCodes = inputValues.getRawValue(inputKey);
        Bonsai.i(TAG, "parseInputValues()- key code: "+rawKeyCodes);
        // A value containing ';', e.g. "4;24;", is kept verbatim as a list without checking its
        // parts; a single value must parse as an integer.
        if(!TextUtils.isEmpty(rawKeyCodes)){
            if(rawKeyCodes.contains(";")) {
                multipleKeys = true;
                this.keyCodes = rawKeyCodes;
            }else{
                InputValidator.requireInteger(rawKeyCodes);
                this.keyCodes = rawKeyCodes;
            }

        }

        // A missing or empty input leaves keyCodes at its prior value, "" unless setDefaults set
        // it, and that value must be non-empty here.
        InputValidator.requireNonEmpty(this.keyCodes);
    }

	@Override
	public void setDefaults() throws ParsingActionInputException {
		super.setDefaults();
		// The default is a single key, so multipleKeys stays false.
		this.keyCodes = String.valueOf(KeyEvent.KEYCODE_BACK);
	}
}
