package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Plain stand-in for the Fabric kit loader (not served by any registry). with() starts no kit and
 * sends nothing anywhere.
 */
public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Crashlytics... kits) {
        return new Fabric();
    }
}
