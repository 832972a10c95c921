/*
 * Serves the module's data observer as a Dagger Factory, calling provideDataObserver on every get
 * without caching.
 */
package com.fendevex.shindan.proCare.di3;

import com.fendevex.shindan.proCare.observer.ErrorObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataObserverProvider implements Factory<ErrorObserver> {
    private final AppComponent.AppModule module;

    public DataObserverProvider(AppComponent.AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ErrorObserver get() {
        return provideDataObserver();
    }

    public ErrorObserver provideDataObserver() {
        // A null from the module raises NullPointerException here, rather than handing null to
        // AppHolder or to the component getter.
        return Preconditions.checkNotNull(
                module.provideDataObserver(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ErrorObserver> create(AppComponent.AppModule module) {
        return new DataObserverProvider(module);
    }
}
