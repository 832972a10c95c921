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
    public final SelectionStorage keyProvider;
    public final ErrorObserver[] pipelines;
    public final String databaseName;
    public final String serverUrl;
    public final int mode;

    // The preferencesName argument is stored in the field serverUrl. The pipelines varargs array
    // is kept by reference, so later changes to that array by the caller are visible here.
    public DataLayerConfig(@Nullable Context context,
                           @Nullable String databaseName,
                           String preferencesName,
                           int mode,
                           AtomicActivityStorage storage,
                           SelectionStorage keyProvider,
                           @Nullable ErrorObserver... pipelines) {
        this.context = context;
        this.databaseName = databaseName;
        this.serverUrl = preferencesName;
        this.mode = mode;
        this.storage = storage;
        this.keyProvider = keyProvider;
        this.pipelines = pipelines;
    }
}
