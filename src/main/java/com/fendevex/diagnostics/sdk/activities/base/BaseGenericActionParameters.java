/*
 * Parcelable holder for a generic screen's title, description and icon resource id, passed to
 * BaseGenericActionFragment in its arguments bundle. Android rebuilds instances through CREATOR,
 * which reads them back with the private Parcel constructor.
 */
package com.fendevex.diagnostics.sdk.activities.base;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseGenericActionParameters implements Parcelable {
    public String title;
    /**
     * 0 means no icon, and addImage then adds nothing.
     */
    public int iconResId;
    public String description;

    public BaseGenericActionParameters(String title, String description, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
        this.description = description;
    }

    @Override
    public int describeContents() {
        // Nothing written needs special handling such as file descriptors, so no content flags are
        // set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is title, description, iconResId, and the Parcel constructor must read in
        // that same order. The public constructor takes the icon last, as iconResId.
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(iconResId);
    }

    /**
     * Android looks this up by the field name CREATOR when it unparcels; both overrides delegate
     * to the helper methods below.
     */
    public static final Parcelable.Creator<BaseGenericActionParameters> CREATOR =
            new Parcelable.Creator<BaseGenericActionParameters>() {
                @Override
                public BaseGenericActionParameters createFromParcel(Parcel in) {
                    return readParameters(in);
                }

                @Override
                public BaseGenericActionParameters[] newArray(int size) {
                    return newParametersArray(size);
                }

                public BaseGenericActionParameters readParameters(Parcel source) {
                    return new BaseGenericActionParameters(source);
                }

                public BaseGenericActionParameters[] newParametersArray(int size) {
                    return new BaseGenericActionParameters[size];
                }
            };

    /**
     * Null strings come back as null, because readString returns null for a string that was
     * written as null.
     */
    private BaseGenericActionParameters(Parcel source) {

        title = source.readString();
        description = source.readString();
        iconResId = source.readInt();
    }
}
