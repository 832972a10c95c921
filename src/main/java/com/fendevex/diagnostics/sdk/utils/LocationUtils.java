/*
 * Helpers for GPS: opening the system location settings screen, checking whether the device has
 * GPS hardware, and checking whether the GPS provider is currently switched on.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class LocationUtils
{
    public static void openLocationSettings(final Context context)
    {
        // Posting to the main looper lets callers on any thread use this; the activity starts
        // asynchronously, not within this call.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-Activity context requires a new task.
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(viewIntent);
            }
        });
    }

    public static boolean hasGpsFeature(final Context context)
    {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    public static boolean isGpsEnabled(final Context context)
    {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reports the user's provider setting, which can be off even when hasGpsFeature is true.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
