/*
 * Supplies the KeyedCallback bound as the user-selection observer. Each get calls
 * StorageModule.provideUserSelectionStorageObserver and so returns a newly built
 * UserSelectionObserver; a null result fails with the given message.
 */
package com.fendevex.shindan.proCare.storage.business;

import com.fendevex.shindan.proCare.callback.KeyedCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserSelectionObserverFactory implements Factory<KeyedCallback> {
    private final BusinessStorageComponent.StorageModule module;

    public UserSelectionObserverFactory(BusinessStorageComponent.StorageModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public KeyedCallback get() {
        return Preconditions.checkNotNull(
                module.provideUserSelectionStorageObserver(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<KeyedCallback> create(BusinessStorageComponent.StorageModule module) {
        return new UserSelectionObserverFactory(module);
    }
}
