/*
 * Maps Android connectivity types onto four coarse states, each tagged with an int value.
 * fromNetworkInfo treats a null NetworkInfo as NONE and otherwise passes its type to fromType.
 */
package com.dordefen.yosoku.stats;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public enum ConnectivityState {
    NONE(-1),
    MOBILE(0),
    WIFI(1),
    OTHER(100);

    private int mValue;

    ConnectivityState(int value) {
        mValue = value;
    }

    public static ConnectivityState fromType(int type) {
        switch (type) {
            // Every listed mobile subtype, such as DUN or MMS, collapses into MOBILE.
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                return ConnectivityState.MOBILE;
            case ConnectivityManager.TYPE_WIFI:
                return ConnectivityState.WIFI;
            // Any type that is neither mobile nor Wi-Fi, for example Ethernet, becomes OTHER.
            default:
                return ConnectivityState.OTHER;
        }
    }

    public static ConnectivityState fromNetworkInfo(NetworkInfo networkInfo) {
        if (networkInfo != null) {
            return fromType(networkInfo.getType());
        }

        return ConnectivityState.NONE;
    }

    public boolean isMobile() {
        return this.equals(ConnectivityState.MOBILE);
    }

    public boolean isWifi() {
        return this.equals(ConnectivityState.WIFI);
    }
}
