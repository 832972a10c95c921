/*
 * Holds the list of package names an NFC check works with. The list comes from a comma-separated
 * input value, from a default holding one package, or from a Parcel. Parcel writing and reading
 * must stay in step: base fields first, then the string list.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.Arrays;

public class CheckNFCInputs extends ActionInputsWithTimeout implements Parcelable {

    private final String packageNamesKey = "62000";
    /**
     * Null means no list was supplied; parse rejects that state.
     */
    public ArrayList<String> packageNames = null;
    private final String nfcCheckPackage = "com.fendevex.diagnostics.nfc.check";

    public CheckNFCInputs() throws ParsingActionInputException {
        super();
    }

    /**
     * Reads the base fields through super(in) before the list, mirroring the order in
     * writeToParcel.
     */
    public CheckNFCInputs(Parcel in) throws ParsingActionInputException {
        super(in);
        packageNames = in.createStringArrayList();
    }

    public CheckNFCInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);

        String value;
        if (!TextUtils.isEmpty(value = inputValues.getRawValue(packageNamesKey))) {
            // Split on commas without trimming: "a,b" gives [a, b], while "a, b" keeps the space
            // in " b". Copying into an ArrayList makes the list growable, unlike the fixed-size
            // Arrays.asList view.
            packageNames = new ArrayList<>(Arrays.asList(value.split(",")));
        }

        // An empty or missing key passes only if packageNames already holds a list.
        if (packageNames == null) {
            throw new ParsingActionInputException();
        }
    }

    public static final Creator<CheckNFCInputs> CREATOR = new Creator<CheckNFCInputs>() {
        @Override
        public CheckNFCInputs createFromParcel(Parcel in) {
            try {
                return new CheckNFCInputs(in);
            } catch (ParsingActionInputException e) {
                // A parcel that fails to rebuild is logged and yields null instead of an
                // exception.
                Bonsai.e("CREATOR", "CheckNFCInputs()", e);
                return null;
            }
        }

        @Override
        public CheckNFCInputs[] newArray(int size) {
            return new CheckNFCInputs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(packageNames);
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        super.setDefaults();
        ArrayList<String> defaultNames = new ArrayList<>(1);
        defaultNames.add(nfcCheckPackage);
        packageNames = defaultNames;
    }
}
