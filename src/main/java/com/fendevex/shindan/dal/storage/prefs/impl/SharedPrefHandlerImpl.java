package com.fendevex.shindan.dal.storage.prefs.impl;

import android.content.SharedPreferences;

import com.fendevex.shindan.dal.storage.prefs.CryptedSharedPreferences;
import com.fendevex.shindan.dal.storage.prefs.PreferenceKey;
import com.fendevex.shindan.dal.storage.prefs.PreferenceKeyGroup;
import com.fendevex.shindan.dal.storage.prefs.api.BasePrefHandler;
import com.fendevex.shindan.dal.storage.prefs.value.PrefValue;

/**
 * Stores each value in the encrypted preferences under the key's name, as the key's type.
 */
public class SharedPrefHandlerImpl implements BasePrefHandler {

    private final CryptedSharedPreferences prefs;
    private final PreferenceKeyGroup group;

    public SharedPrefHandlerImpl(CryptedSharedPreferences prefs, PreferenceKeyGroup group) {
        this.prefs = prefs;
        this.group = group;
    }

    @Override
    public boolean putValue(PreferenceKey key, Object value) {
        CryptedSharedPreferences.CryptedSharedPreferencesEditor editor =
                (CryptedSharedPreferences.CryptedSharedPreferencesEditor) prefs.edit();
        switch (key.type) {
            case Boolean:
                editor.putBoolean(key.name, (Boolean) value);
                break;
            case Integer:
                editor.putInt(key.name, (Integer) value);
                break;
            case Long:
                editor.putLong(key.name, (Long) value);
                break;
            case Double:
                editor.putDouble(key.name, (Double) value);
                break;
            default:
                editor.putString(key.name, (String) value);
                break;
        }
        return editor.commit();
    }

    @Override
    public PrefValue getValue(PreferenceKey key) {
        if (!prefs.contains(key.name)) {
            return null;
        }
        switch (key.type) {
            case Boolean:
                return new PrefValue(prefs.getBoolean(key.name, (Boolean) key.defaultValue));
            case Integer:
                return new PrefValue(prefs.getInt(key.name, (Integer) key.defaultValue));
            case Long:
                return new PrefValue(prefs.getLong(key.name, (Long) key.defaultValue));
            case Double:
                return new PrefValue(prefs.getDouble(key.name, (Double) key.defaultValue));
            default:
                return new PrefValue(prefs.getString(key.name, (String) key.defaultValue));
        }
    }

    @Override
    public SharedPreferences.Editor removeValue(PreferenceKey key) {
        return prefs.edit().remove(key.name);
    }
}
