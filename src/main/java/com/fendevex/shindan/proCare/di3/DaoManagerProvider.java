/*
 * Adapts AppModule.provideDaoManager to Dagger's Factory: each get calls the module again and
 * turns a null result into a NullPointerException with the message below.
 */
package com.fendevex.shindan.proCare.di3;

import com.fendevex.shindan.proCare.dao.DaoManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DaoManagerProvider implements Factory<DaoManager> {
    private final AppComponent.AppModule module;

    public DaoManagerProvider(AppComponent.AppModule module) {
        // Enforced only when assertions are enabled; otherwise a null module fails on the first
        // get.
        assert module != null;
        this.module = module;
    }

    @Override
    public DaoManager get() {
        return provideDaoManager();
    }

    public DaoManager provideDaoManager() {
        return Preconditions.checkNotNull(
                module.provideDaoManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DaoManager> create(AppComponent.AppModule module) {
        return new DaoManagerProvider(module);
    }
}
