/*
 * Parcelable URL and cache-key pair that is passed to DownloadManagerService through intent
 * extras. The parcel constructor reads url, key and bitmap in the same order writeToParcel writes
 * them, so any new field must be added at the same position in both.
 */
package com.fendevex.shindan.proCare.layers.network;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageDescriptor implements Parcelable {

    public String url;
    public String key;
    /**
     * Set only by the parcel constructor; the public constructor leaves it null, and it is written
     * to and read from the parcel as null.
     */
    private Bitmap bitmap;

    public ImageDescriptor(String url, String key) {
        this.url = url;
        this.key = key;
    }

    protected ImageDescriptor(Parcel in) {
        url = in.readString();
        key = in.readString();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(key);
        dest.writeParcelable(bitmap, flags);
    }

    public static final Creator<ImageDescriptor> CREATOR = new Creator<ImageDescriptor>() {
        @Override
        public ImageDescriptor createFromParcel(Parcel in) {
            return new ImageDescriptor(in);
        }

        @Override
        public ImageDescriptor[] newArray(int size) {
            return new ImageDescriptor[size];
        }
    };
}
