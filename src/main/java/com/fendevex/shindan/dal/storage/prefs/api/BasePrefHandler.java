package com.fendevex.shindan.dal.storage.prefs.api;

import android.content.SharedPreferences;

import com.fendevex.shindan.dal.storage.prefs.PreferenceKey;
import com.fendevex.shindan.dal.storage.prefs.value.PrefValue;

/**
 * Reads and writes preferences by PreferenceKey.
 */
public interface BasePrefHandler {

    boolean putValue(PreferenceKey key, Object value);

    PrefValue getValue(PreferenceKey key);

    SharedPreferences.Editor removeValue(PreferenceKey key);
}
