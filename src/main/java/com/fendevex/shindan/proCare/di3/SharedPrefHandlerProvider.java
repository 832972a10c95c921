/*
 * Wraps AppModule.provideSharedPrefHandler as a Dagger Factory; every get asks the module anew, so
 * nothing is cached between calls.
 */
package com.fendevex.shindan.proCare.di3;

import com.fendevex.shindan.dal.storage.prefs.api.BasePrefHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPrefHandlerProvider implements Factory<BasePrefHandler> {
    private final AppComponent.AppModule module;

    public SharedPrefHandlerProvider(AppComponent.AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public BasePrefHandler get() {
        return provideSharedPrefHandler();
    }

    public BasePrefHandler provideSharedPrefHandler() {
        // Rejects a null handler with NullPointerException, so AppHolder.sharedPrefHandler is
        // never null after a successful injection through this provider.
        return Preconditions.checkNotNull(
                module.provideSharedPrefHandler(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BasePrefHandler> create(AppComponent.AppModule module) {
        return new SharedPrefHandlerProvider(module);
    }
}
