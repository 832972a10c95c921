/*
 * Keeps one lazily created, process-wide holder whose three fields are filled by the component
 * through inject(component); until then they stay null. PrefsHelper reads the holder's preference
 * handler for put, get and remove calls, and returns false or null instead of throwing when
 * injection has not happened yet. Call getInstance().inject(component) before relying on the
 * helpers.
 */
package com.fendevex.shindan.proCare.di3;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.fendevex.shindan.dal.storage.prefs.PreferenceKey;
import com.fendevex.shindan.dal.storage.prefs.api.BasePrefHandler;
import com.fendevex.shindan.dal.storage.prefs.value.PrefValue;
import com.fendevex.shindan.proCare.observer.ErrorObserver;
import com.fendevex.shindan.proCare.dao.DaoManager;

import javax.inject.Inject;
import javax.inject.Named;

public class AppHolder {

    @Inject
    @Named("dao_manager")
    DaoManager daoManager;

    @Inject
    @Named("data_observer")
    ErrorObserver dataObserver;

    @Inject
    @Named("Crypted_SharedPref_Handler")
    BasePrefHandler sharedPrefHandler;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed holder
     * to other threads.
     */
    private static volatile AppHolder instance;

    private AppHolder() {}

    public static AppHolder getInstance() {
        if (instance == null) {
            synchronized (AppHolder.class) {
                if (instance == null) {
                    instance = new AppHolder();
                }
            }
        }

        return instance;
    }

    public void inject(AppComponent component) {
        component.inject(this);
    }

    public static class PrefsHelper {

        /**
         * Writes value under key through putValue and returns that call's result; returns false
         * without writing when no handler has been injected.
         */
        public static boolean hasValue(@NonNull PreferenceKey key, Object value) {
            AppHolder appHolder = AppHolder.getInstance();
            return appHolder.sharedPrefHandler != null
                    && appHolder.sharedPrefHandler.putValue(key, value);
        }

        public static PrefValue getValue(PreferenceKey key) {
            AppHolder appHolder = AppHolder.getInstance();
            return appHolder.sharedPrefHandler != null
                    ? appHolder.sharedPrefHandler.getValue(key)
                    : null;
        }

        /**
         * A null key array or a missing handler returns false; an empty array leaves editor null,
         * so it also returns false.
         */
        public static boolean removeAll(PreferenceKey... keys) {
            if (keys != null) {
                AppHolder appHolder = AppHolder.getInstance();
                SharedPreferences.Editor editor = null;
                if (appHolder.sharedPrefHandler != null) {
                    for (int i = 0; i < keys.length; i++) {
                        editor = appHolder.sharedPrefHandler.removeValue(keys[i]);
                    }

                    // Only the editor of the last removal is committed; none exists without keys
                    return editor != null && editor.commit();
                }
            }

            return false;
        }
    }
}
