package com.dordefen.yosoku.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the airplane mode setting; init must run first.
 */
public class AirplaneUtils {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static boolean isAirplaneModeOn() {
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
