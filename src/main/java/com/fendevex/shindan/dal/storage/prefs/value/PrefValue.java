package com.fendevex.shindan.dal.storage.prefs.value;

/**
 * A value read from the preferences.
 */
public class PrefValue {

    private final Object value;

    public PrefValue(Object value) {
        this.value = value;
    }

    public String get() {
        return getString();
    }

    public String getString() {
        return value == null ? null : String.valueOf(value);
    }
}
