/*
 * Exposes DaoModule.provideDaoManager through Dagger's Factory interface. get() delegates to
 * createDaoManager, which turns a null manager into a NullPointerException.
 */
package com.fendevex.shindan.proCare.daoComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.fendevex.shindan.proCare.dao.DaoManager;

public final class DaoManagerFactory implements Factory {

    private final DaoComponent.DaoModule module;

    @Override
    public Object get() {
        return createDaoManager();
    }

    /**
     * The module must be non-null; the assert checks this only when assertions are enabled.
     */
    public DaoManagerFactory(DaoComponent.DaoModule module) {
        assert module != null;
        this.module = module;
    }

    public DaoManager createDaoManager() {
        return Preconditions.checkNotNull(module.provideDaoManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DaoManager> create(DaoComponent.DaoModule module) {
        return new DaoManagerFactory(module);
    }
}
