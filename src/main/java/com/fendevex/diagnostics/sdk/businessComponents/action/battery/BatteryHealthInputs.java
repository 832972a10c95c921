/*
 * Parses the battery health action's inputs from raw key/value input values, keeping the field
 * defaults for blank keys, and carries them across a Parcel. Writing and reading the parcel must
 * keep the same order: the superclass part, timeoutMillis, waitBeforeStartMillis, timeoutSeconds,
 * then enabled as one byte.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.battery;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.dordefen.bonsai.Bonsai;

public class BatteryHealthInputs extends ActionInputsWithTimeout implements Parcelable {

  private final String TAG = "BatteryHealthInputs";

  //inputs keys
  private final String timeoutKey = "43005";
  private final String waitKey = "43009";
  private final String flagKey = "43010";

  //inputs parsed from inputValues
  public long timeoutMillis = 10000;
  public long waitBeforeStartMillis = 30000;
  public boolean enabled = false;

  // add timeoutsec from flow
  public int timeoutSeconds = 0;
  
  /**
   * If reading the parcel throws ParsingActionInputException, the error is logged and null is
   * returned instead of an instance.
   */
  public static final Creator<BatteryHealthInputs> CREATOR = new Creator<BatteryHealthInputs>() {
    @Override
    public BatteryHealthInputs createFromParcel(Parcel parcel) {
      BatteryHealthInputs batteryHealthInputs = null;
      try {
        batteryHealthInputs = new BatteryHealthInputs(parcel);
      } catch (ParsingActionInputException e) {
        Bonsai.e("Parcelable","createFromParcel",e);
      }
      return batteryHealthInputs;
    }

    @Override
    public BatteryHealthInputs[] newArray(int i) {
      return new BatteryHealthInputs[i];
    }
  };

  public BatteryHealthInputs() throws ParsingActionInputException {
  }

  /**
   * The order of reads here mirrors writeToParcel; swapping any two would mix up values, for
   * example putting waitBeforeStartMillis into timeoutMillis.
   */
  private BatteryHealthInputs(Parcel parcel) throws ParsingActionInputException {
    super(parcel);
    this.timeoutMillis = parcel.readLong();
    this.waitBeforeStartMillis = parcel.readLong();
    this.timeoutSeconds=parcel.readInt();
    this.enabled = parcel.readByte() != 0;
  }

  public BatteryHealthInputs(InputValues inputValues) throws ParsingActionInputException {
    parse(inputValues);
  }

  @Override
  public void parse(InputValues inputValues) throws ParsingActionInputException {
    // Blank keys leave the defaults in place (10000 ms timeout, 30000 ms wait); a non-numeric
    // value makes Long.parseLong throw NumberFormatException.
    super.parse(inputValues);
    String timeoutMillis = inputValues.getRawValue(timeoutKey);
    if (!TextUtils.isEmpty(timeoutMillis)) {
      this.timeoutMillis = Long.parseLong(timeoutMillis);
    }
    Bonsai.d(TAG, "CON_TIMEOUT "+this.timeoutMillis);

    String waitBeforeStartMillis = inputValues.getRawValue(waitKey);
    if (!TextUtils.isEmpty(waitBeforeStartMillis)) {
      this.waitBeforeStartMillis = Long.parseLong(waitBeforeStartMillis);
    }
    Bonsai.d(TAG, "WAIT_BEFORE_START "+this.waitBeforeStartMillis);

    String timeoutsec = inputValues.getRawValue("43000");
    // timeoutSeconds first takes the inherited timeout value and keeps it whenever key "43000" is
    // blank or not all digits; a value of "120" would replace it with 120.
    this.timeoutSeconds = timeout;

    // isDigitsOnly rejects signs, so "-5" keeps the fallback. Digits beyond int range, such as
    // "3000000000", still throw from Integer.parseInt.
    if(!TextUtils.isEmpty(timeoutsec) && TextUtils.isDigitsOnly(timeoutsec)){
     this.timeoutSeconds = Integer.parseInt(timeoutsec);
    }

    String enabledValue = inputValues.getRawValue(flagKey);
    if (!TextUtils.isEmpty(enabledValue)) {
      // Any value other than "true", ignoring case, sets enabled to false; for example "yes" gives
      // false.
      enabled = Boolean.parseBoolean(enabledValue);
    }
  }

  @Override
  public void setDefaults() throws ParsingActionInputException {
    super.setDefaults();
    //setting defaults
    this.timeoutMillis = 0;

    this.enabled = true;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    parcel.writeLong(this.timeoutMillis);
    parcel.writeLong(this.waitBeforeStartMillis);
    parcel.writeInt(this.timeoutSeconds);    
    parcel.writeByte(this.enabled?(byte)1:0);
  }
}
