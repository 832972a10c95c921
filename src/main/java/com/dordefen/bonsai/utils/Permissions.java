/*
 * Checks whether the app holds one or more Android permissions, either returning a boolean or
 * throwing SecurityException when any is missing. On Android M and later, the overlay permission
 * is checked through Settings.canDrawOverlays instead of the usual permission check, because it is
 * granted through a settings toggle.
 */
package com.dordefen.bonsai.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;

public final class Permissions
{
    public static final String DRAW_OVERLAY = Manifest.permission.SYSTEM_ALERT_WINDOW;
    public static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String[] NONE = new String[0];

    private Permissions()
    {
    }

    public static boolean check(Context context, String... permissions)
    {
        // A null array counts as nothing required. An empty array also passes, because the loop
        // never runs.
        if (permissions == null)
        {
            return true;
        }

        for (String p : permissions)
        {
            if (!isGranted(context, p))
            {
                return false;
            }
        }

        return true;
    }

    public static void asserts(Context context, String... permissions)
    {
        if (!check(context, permissions))
        {
            // The message lists every permission that was requested, not only the ones that are
            // missing.
            throw new SecurityException("Permission Denial: missing required permissions " + Arrays.toString(permissions));
        }
    }

    private static boolean isGranted(Context context, String permission)
    {
        // For Android Marshmallow
        if (DRAW_OVERLAY.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            return Settings.canDrawOverlays(context);
        }

        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
