/*
 * Parses the package names for an uninstall action from the raw input under key "10000", on top of
 * the timeout fields its superclass parses. The object can be written to a Parcel and read back.
 * The names are split on whitespace into packageNames. allowedPackages and blockedPackages start
 * empty and are filled only by callers or by unparcelling.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

import java.util.ArrayList;
import java.util.Arrays;

public class UninstallApplicationsInputs extends ActionInputsWithTimeout implements Parcelable {
        private final String packageNamesKey = "10000";
        public ArrayList<String> packageNames = new ArrayList<>();
        public ArrayList<String> allowedPackages = new ArrayList<>();
        public ArrayList<String> blockedPackages = new ArrayList<>();

        public UninstallApplicationsInputs (InputValues values) throws ParsingActionInputException {
            parse(values);
        }

        @Override
        public void parse(InputValues values) throws ParsingActionInputException {
            super.parse(values);
            // The value must be non-empty. Splitting on runs of whitespace turns "com.a  com.b"
            // into [com.a, com.b], and leading whitespace adds an empty first name.
            String packageNames = values.getRawValue(packageNamesKey);
            InputValidator.requireNonEmpty(packageNames);
            try {
                this.packageNames = new ArrayList<>(Arrays.asList(packageNames.split("\\s+")));
            } catch (Exception ex){
                throw new ParsingActionInputException(AtomicActivityError.INVALID_API_INPUT);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Superclass fields come first, then the three lists in a fixed order that the Parcel
            // constructor must read back identically.
            super.writeToParcel(parcel, i);
            parcel.writeStringList(packageNames);
            parcel.writeStringList(allowedPackages);
            parcel.writeStringList(blockedPackages);
        }

        /**
         * Leaves all three lists empty.
         */
        public UninstallApplicationsInputs() throws ParsingActionInputException {}

        private UninstallApplicationsInputs(Parcel parcel) throws ParsingActionInputException {
            super(parcel);
            // Fills the already created, empty lists in the order they were written.
            parcel.readStringList(packageNames);
            parcel.readStringList(allowedPackages);
            parcel.readStringList(blockedPackages);
        }

        public static final Creator<UninstallApplicationsInputs> CREATOR = new Creator<UninstallApplicationsInputs>() {
            @Override
            public UninstallApplicationsInputs createFromParcel(Parcel in) {
                UninstallApplicationsInputs inputs = null;
                try{ inputs = new UninstallApplicationsInputs(in); }
                catch (ParsingActionInputException e){
                    // an unreadable parcel yields null
                }
                return inputs;
            }

            @Override
            public UninstallApplicationsInputs[] newArray(int size) {
                return new UninstallApplicationsInputs[size];
            }
        };
}
