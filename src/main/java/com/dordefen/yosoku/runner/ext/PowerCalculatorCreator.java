/*
 * Supplies the Parcelable creator for PowerCalculator. The two interface methods forward to named
 * helpers, which build an instance from a Parcel or allocate a typed array.
 */
package com.dordefen.yosoku.runner.ext;

import android.os.Parcel;
import android.os.Parcelable;

final class PowerCalculatorCreator implements Parcelable.Creator<PowerCalculator> {
    public PowerCalculator readFromParcel(Parcel in) {
        return new PowerCalculator(in);
    }

    public PowerCalculator[] newPowerCalculatorArray(int size) {
        return new PowerCalculator[size];
    }

    @Override
    public PowerCalculator createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public PowerCalculator[] newArray(int size) {
        return newPowerCalculatorArray(size);
    }
}
