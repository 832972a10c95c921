/*
 * Turns requested permission names from inputs with id "66000" into Android permission strings,
 * and lets the result travel through a Parcel. parse walks every raw value, skips other ids and
 * maps each name through PermissionsManager.PERMISSION_MAP, unless PERMISSION_ALL appears, which
 * replaces the whole result. Only the permissions array is written by writeToParcel and read back
 * by the Parcel constructor that CREATOR calls.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendevex.diagnostics.sdk.activities.action.permissions.PermissionsManager;
import com.fendevex.diagnostics.sdk.api.inputs.PermissionInput;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputs;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.businessEntities.base.RawValue;

import java.util.ArrayList;

public class PermissionsInputs extends ActionInputs implements Parcelable {
    public static final Creator<PermissionsInputs> CREATOR = new Creator() {
        public PermissionsInputs createFromParcel(Parcel in) {
            return new PermissionsInputs(in);
        }

        public PermissionsInputs[] newArray(int size) {
            return new PermissionsInputs[size];
        }
    };
    public String[] permissions;
    private final String inputId = "66000";

    /**
     * Only permissions is restored here, and parse is not run.
     */
    protected PermissionsInputs(Parcel in) {
        permissions = in.createStringArray();
    }

    public PermissionsInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);
        ArrayList<String> permissionsList = new ArrayList<>();

        for (RawValue inputValue : inputValues.values) {
            // The factory also stores the action id among the values; only permission entries count.
            if (!inputId.equals(inputValue.mInputID)) continue;
            // PERMISSION_ALL wins wherever it appears and discards entries already collected. For
            // example, a mapped name followed by PERMISSION_ALL yields REQUIRED_PERMISSIONS. The
            // field then refers to that shared array itself.
            if (PermissionInput.PERMISSION_ALL.name().equals(inputValue.mInputValue)) {
                permissions = PermissionsManager.REQUIRED_PERMISSIONS;
                return;
            } else {
                // Mapped values are kept in input order, duplicates included; unmapped names are skipped.
                String permission = PermissionsManager.PERMISSION_MAP.get((inputValue.mInputValue));
                if (permission != null) permissionsList.add(permission);
            }
        }
        // When no value has id "66000", or none maps, the result is an empty array, not null.
        permissions = permissionsList.toArray(new String[permissionsList.size()]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with createStringArray in the Parcel constructor, since both handle
        // this single field.
        dest.writeStringArray(permissions);
    }
}
