package com.fendevex.diagnostics.sdk.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Resource look-ups that differ by API level.
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
