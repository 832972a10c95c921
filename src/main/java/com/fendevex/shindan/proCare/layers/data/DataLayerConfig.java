/*
 * Carries the settings the data layer initializer copies into its own fields when it is built: the
 * context for asset reads and shared preferences, the database name, the preferences name and
 * mode, the two storages and the error observers for the request pipeline. Every field is final
 * and set once in the constructor.
 */
package com.fendevex.shindan.proCare.layers.data;

import android.content.Context;
import android.support.annotation.Nullable;

import com.fendevex.shindan.dal.storage.atomicactivity.AtomicActivityStorage;
import com.fendevex.shindan.proCare.storage.SelectionStorage;
import com.fendevex.shindan.proCare.layers.core.LayerConfig;
import com.fendevex.shindan.proCare.observer.ErrorObserver;

@SuppressWarnings({"WeakerAccess", "unused"})
public class DataLayerConfig extends LayerConfig {
    public final Context context;
    public final AtomicActivityStorage storage;
    public final SelectionStorage selectionStorage;
    public final ErrorObserver[] pipelines;
    // Passed to the SQL helper's getDatabase call; the helper itself is created under a fixed file
    // name.
    public final String databaseName;
    public final String preferencesName;
    // Passed as the mode argument to Context.getSharedPreferences together with preferencesName.
    public final int mode;

    // The pipelines varargs array is kept by reference, so later changes to that array by the
    // caller are visible here.
    public DataLayerConfig(@Nullable Context context,
                           @Nullable String databaseName,
                           String preferencesName,
                           int mode,
                           AtomicActivityStorage storage,
                           SelectionStorage selectionStorage,
                           @Nullable ErrorObserver... pipelines) {
        this.context = context;
        this.databaseName = databaseName;
        this.preferencesName = preferencesName;
        this.mode = mode;
        this.storage = storage;
        this.selectionStorage = selectionStorage;
        this.pipelines = pipelines;
    }
}
