/*
 * Fills BusinessStorageManager's two observer fields from the supplied providers. The component
 * builds this injector from the two observer factories and calls injectMembers from its inject
 * method. Each injectMembers call asks each provider once, so with the module's providers every
 * injection installs newly built observers.
 */
package com.fendevex.shindan.proCare.storage.business;

import com.fendevex.shindan.proCare.callback.ActivityCallback;
import com.fendevex.shindan.proCare.callback.KeyedCallback;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link BusinessStorageManager}.
 */
public final class BusinessStorageManagerMembersInjector
        implements MembersInjector<BusinessStorageManager> {
    private final Provider<ActivityCallback> aaObserverProvider;

    private final Provider<KeyedCallback> userSelectionObserverProvider;

    public BusinessStorageManagerMembersInjector(
            Provider<ActivityCallback> aaObserverProvider,
            Provider<KeyedCallback> userSelectionObserverProvider) {
        assert aaObserverProvider != null;
        this.aaObserverProvider = aaObserverProvider;
        assert userSelectionObserverProvider != null;
        this.userSelectionObserverProvider = userSelectionObserverProvider;
    }

    public static MembersInjector<BusinessStorageManager> create(
            Provider<ActivityCallback> aaObserverProvider,
            Provider<KeyedCallback> userSelectionObserverProvider) {
        return new BusinessStorageManagerMembersInjector(
                aaObserverProvider, userSelectionObserverProvider);
    }

    @Override
    public void injectMembers(BusinessStorageManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Writes the fields directly, which works only because they are package-private and this
        // class shares their package. A null instance has already been rejected above, before any
        // provider is asked.
        instance.aaStorageObserver = aaObserverProvider.get();
        instance.userSelectionStorageObserver = userSelectionObserverProvider.get();
    }
}
