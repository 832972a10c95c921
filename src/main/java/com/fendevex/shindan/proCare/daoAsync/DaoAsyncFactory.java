/*
 * Adapts the async module's provides method to Dagger's Factory interface. A component can obtain
 * a CrudDao through either get() or createCrudDao().
 */
package com.fendevex.shindan.proCare.daoAsync;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.fendevex.shindan.proCare.dao.CrudDao;

public final class DaoAsyncFactory implements Factory {

    private final DaoAsyncComponent.DaoAsyncModule module;

    @Override
    public Object get() {
        return createCrudDao();
    }

    public DaoAsyncFactory(DaoAsyncComponent.DaoAsyncModule module) {
        assert module != null;
        this.module = module;
    }

    public CrudDao createCrudDao() {
        // If the module returns null, checkNotNull throws a NullPointerException with this message
        // instead of passing the null along.
        return Preconditions.checkNotNull(module.provideAsyncCrudDao(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CrudDao> create(DaoAsyncComponent.DaoAsyncModule module) {
        return new DaoAsyncFactory(module);
    }
}
