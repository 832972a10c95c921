package com.fendevex.shindan.dal.storage.prefs.api;

import android.content.SharedPreferences;

/**
 * SharedPreferences that also store doubles.
 */
public interface DoublePrefs extends SharedPreferences {

    Double getDouble(String key, Double defValue);

    interface DoubleEditor extends SharedPreferences.Editor {
        SharedPreferences.Editor putDouble(String key, double value);
    }
}
