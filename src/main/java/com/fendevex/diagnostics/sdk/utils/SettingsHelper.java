package com.fendevex.diagnostics.sdk.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.dordefen.bonsai.Bonsai;

/**
 * Responsible for retrieving specific system values, tables are represented as classes in android.provider package
 */
public class SettingsHelper {

    /**
     * Column names for Settings rows
     */
    public static final String[] NAME_VALUE_COLUMNS = {Settings.NameValueTable.NAME, Settings.NameValueTable.VALUE};

    /**
     * The different colour inversion states with their associated values
     *
     */
    public enum ColorInversionState {
        /**
         * -99 is the default handed to Settings.getInt, so it must never equal a real stored
         * value.
         */
        FEATURE_NOT_AVAILABLE(-99),         // The OS does not support colour inversion configuration
        FEATURE_DEACTIVATED(0),             // Colour inversion is deactivated
        FEATURE_ACTIVATED(1);               // Colour inversion is activated

        // The colour inversion value as stored in the settings tables
        private int value;

        private ColorInversionState(int value) {
            this.value = value;
        }
    }

    public static final Uri SYSTEM_URI = Settings.System.CONTENT_URI;
    public static final Uri SECURE_URI = Settings.Secure.CONTENT_URI;
    /**
     * The Global table exists only from API 17. This URI is queried only on 17 and above.
     */
    public static final Uri GLOBAL_URI = Settings.Global.CONTENT_URI; // Android API 17

    public static final ContentResolver resolver = DiagnosticsSDK.getContext().getContentResolver();

    /**
     * Returns whether Airplane mode is on or off
     * @return True for on. False for off / error
     */
    public static boolean isAirplaneModeOn() {
        String value = null;
        // Before API 17 the airplane flag is in the System table; from 17 it is in Global.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            value = getSystemSetting(Settings.System.AIRPLANE_MODE_ON);
        else
            value = getGlobalSetting(Settings.Global.AIRPLANE_MODE_ON);

        // Only the exact string "1" counts as on. Null or any other value reads as off.
        return ((value != null) && (value.equals("1")));
    }

    public static boolean setAirplaneMode(Boolean newValue){
        boolean ret = false;

        // On API 17 and above nothing is written and false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ret = updateSystemSettingValue(Settings.System.AIRPLANE_MODE_ON, newValue ? "1" : "0");

            // The broadcast is sent even when the table update failed. The "state" extra carries
            // the requested value.
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", newValue);
            DiagnosticsSDK.getContext().sendBroadcast(intent);
        }

        return ret;
    }

    /**
     * As of Android version 17+ there are several settings tables
     * Use this to determine which table to use
     * @return true for Android 4.1 -
     */
    public static boolean isBelowApi17() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    /** Updates a value in the System settings table
     *
     * @param name String: name of the setting to modify
     * @param value String: value to set
     * @return true if successful
     */
    public static Boolean updateSystemSettingValue(String name, String value) {
        Cursor cursor = null;

        try {
            try {
                // Reads every row of the System table and scans it for the name.
                cursor = resolver.query(SYSTEM_URI, NAME_VALUE_COLUMNS, null, null, null);
                if (cursor == null) {
                    return false;
                }

                boolean found = false;
                if (cursor.moveToFirst()) {
                    do {
                        String key = cursor.getString(cursor.getColumnIndex(NAME_VALUE_COLUMNS[0]));
                        // The scan matches names case-insensitively. The update's where clause
                        // compares the given name exactly.
                        if (key.equalsIgnoreCase(name)) {
                            found = true;
                            break;
                        }
                    } while (cursor.moveToNext());
                }
                // When found is set the loop broke on a valid row, so the cursor is not after the
                // last row.
                if (found && !cursor.isAfterLast()) {
                    ContentValues values = new ContentValues();
                    values.put(NAME_VALUE_COLUMNS[1], value);
                    int updatedRows = resolver.update(SYSTEM_URI, values, NAME_VALUE_COLUMNS[0] + " = ?", new String[]{name});
                    // True only when at least one row changed. A name that is not present is never
                    // inserted.
                    return updatedRows != 0;
                }
            } catch (Exception e) {
                Bonsai.d("", "updateSystemSettingValue()  Exception: ", e);
                return false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no row matched the name.
        return false;
    }

    /**
     * Retrieve a setting from a system table
     * @param name Name of the setting to retrieve
     * @return String containing the value of that setting, or null if not found
     */
    public static String getSystemSetting(String name) {
        // Returns null when the provider gives no cursor. Otherwise the cursor is closed after the
        // scan.
        Cursor cursor = resolver.query(SYSTEM_URI, NAME_VALUE_COLUMNS, null, null, null);
        String value = null;

        if (cursor == null)
            return value;

        value = findSettingValue(cursor, name);
        cursor.close();

        return value;
    }

    /**
     * Retrieve a setting from the Secure settings table
     * @param name Name of the setting to retrieve
     * @return String containing the value of that setting, or null if not found
     */
    public static String getSecureSetting(String name) {
        Cursor cursor = resolver.query(SECURE_URI, NAME_VALUE_COLUMNS, null, null, null);
        String value = null;

        if (cursor == null)
            return value;

        value = findSettingValue(cursor, name);
        cursor.close();
        return value;
    }

    /**
     * Retrieve a setting from the Global settings table
     * @param name Name of the setting to retrieve
     * @return String containing the value of that setting, or null if not found
     */
    public static String getGlobalSetting(String name) {
        String value = null;

        // Below API 17 this returns null without querying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Cursor cursor = resolver.query(GLOBAL_URI, NAME_VALUE_COLUMNS, null, null, null);

            if (cursor == null) {
                return value;
            }

            value = findSettingValue(cursor, name);
            cursor.close();
        }
        return value;
    }

    /**
     * A linear, case-insensitive scan by name that returns the value column, or null when no row
     * matches. The caller closes the cursor.
     */
    private static String findSettingValue(Cursor cursor, String name) {
        cursor.moveToFirst();
        // Find the row with name:value, and return the value for that row
        while (true) {
            String setting = cursor.getString(cursor.getColumnIndex(NAME_VALUE_COLUMNS[0]));
            if (setting.equalsIgnoreCase(name)) {
                break;
            } else {
                cursor.moveToNext();
                if (cursor.isAfterLast())
                    break;
            }
        }

        String value = null;
        if (!cursor.isAfterLast())
            value = cursor.getString(cursor.getColumnIndex(NAME_VALUE_COLUMNS[1]));

        return value;
    }

    /**
     * Returns the color inversion / high contrast state as stored in the settings tables
     * @return The color inversion state as a value of the ColorInversionState enum
     */
    public static ColorInversionState getColorInversion() {
        // Tries three keys in order, each with -99 as the default. The next key is read only when
        // the previous one is absent.
        int state = Settings.Secure.getInt(resolver, "accessibility_color_invert_enabled", ColorInversionState.FEATURE_NOT_AVAILABLE.value);

        if (state == ColorInversionState.FEATURE_NOT_AVAILABLE.value)
            state = Settings.Secure.getInt(resolver, "accessibility_display_inversion_enabled", ColorInversionState.FEATURE_NOT_AVAILABLE.value);

        if (state == ColorInversionState.FEATURE_NOT_AVAILABLE.value)
        {
            // Now try to read the high-contrast state of the handset
            state = Settings.System.getInt(resolver, "high_contrast", ColorInversionState.FEATURE_NOT_AVAILABLE.value);
        }

        if (state == ColorInversionState.FEATURE_NOT_AVAILABLE.value)
            return ColorInversionState.FEATURE_NOT_AVAILABLE;
        else if (state == ColorInversionState.FEATURE_ACTIVATED.value)
            return ColorInversionState.FEATURE_ACTIVATED;

        // Any stored value other than 1 or -99, such as 0 or 2, maps to deactivated.
        return ColorInversionState.FEATURE_DEACTIVATED;
    }

}
