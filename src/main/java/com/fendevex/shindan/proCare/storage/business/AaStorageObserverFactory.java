/*
 * Supplies the ActivityCallback bound as the atomic-activity observer. Each get call delegates to
 * StorageModule.provideAaStorageObserver, so every call yields a newly built observer, and a null
 * from the module fails fast through Preconditions.checkNotNull.
 */
package com.fendevex.shindan.proCare.storage.business;

import com.fendevex.shindan.proCare.callback.ActivityCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AaStorageObserverFactory implements Factory<ActivityCallback> {
    private final BusinessStorageComponent.StorageModule module;

    public AaStorageObserverFactory(BusinessStorageComponent.StorageModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ActivityCallback get() {
        return Preconditions.checkNotNull(
                module.provideAaStorageObserver(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ActivityCallback> create(BusinessStorageComponent.StorageModule module) {
        return new AaStorageObserverFactory(module);
    }
}
