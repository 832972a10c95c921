/*
 * Holds the ringer check's inputs and moves them between components as a Parcelable. parse reads
 * the base timeout values and then the enabled flag under its key. setDefaults turns the flag on.
 * writeToParcel writes the base fields and one flag byte, and the private constructor reads them
 * back in that order, called through CREATOR, which returns null on failure.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.dordefen.bonsai.Bonsai;

public class RingerInputs extends ActionInputsWithTimeout implements Parcelable {
  private final String key = "3104";
  public boolean enabled = false;

  private RingerInputs(Parcel in) throws ParsingActionInputException {
    super(in);
    // Any non-zero byte reads as true, which matches the 1 or 0 byte written by writeToParcel.
    enabled = in.readByte() != 0;
  }

  public RingerInputs(InputValues inputValues) throws ParsingActionInputException {
    parse(inputValues);
  }

  public RingerInputs() throws ParsingActionInputException {
  }

  public static final Creator<RingerInputs> CREATOR = new Creator<RingerInputs>() {
    @Override
    public RingerInputs createFromParcel(Parcel in) {
      try {
        return new RingerInputs(in);
      } catch (ParsingActionInputException e) {
        Bonsai.e("RingerInputs", "CREATOR()", e);
        // The failure is logged and null is returned, so unparceling gives a null inputs object.
        return null;
      }
    }

    @Override
    public RingerInputs[] newArray(int size) {
      return new RingerInputs[size];
    }
  };

  @Override
  public void parse(InputValues inputValues) throws ParsingActionInputException {
    super.parse(inputValues);

    String enabledValue = inputValues.getRawValue(key);
    // Case-insensitive, so "TRUE" also enables the flag. Null or other text leaves it unchanged.
    if (enabledValue != null && enabledValue.equalsIgnoreCase("true"))
      this.enabled = true;
  }

  @Override
  public void setDefaults() throws ParsingActionInputException {
    super.setDefaults();
    this.enabled = true;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Written after the base fields, in the order the Parcel constructor reads them.
    dest.writeByte(enabled ? (byte) 1 : (byte) 0);
  }
}
