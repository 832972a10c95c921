/*
 * Implements the async DAO component. The builder takes a module or creates a default one, the
 * constructor wires a factory over that module, and getCrudDao asks the factory each time. No
 * caching wraps the provider, so every getCrudDao call returns a new AsyncCrudDaoImpl.
 */
package com.fendevex.shindan.proCare.daoAsync;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.fendevex.shindan.proCare.dao.CrudDao;

public final class DaoAsyncComponentImpl implements DaoAsyncComponent {

    /**
     * Unscoped: each get() runs the module's provides method again.
     */
    private Provider<CrudDao> providesAsyncCrudDaoProvider;

    private DaoAsyncComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.providesAsyncCrudDaoProvider =
                DaoAsyncFactory.create(builder.daoAsyncModule);
    }

    @Override
    public CrudDao getCrudDao() {
        return providesAsyncCrudDaoProvider.get();
    }

    public static final class Builder {
        private DaoAsyncComponent.DaoAsyncModule daoAsyncModule;

        private Builder() {}

        public DaoAsyncComponent build() {
            // The module takes no arguments, so a default one is created when none was set.
            if (daoAsyncModule == null) {
                this.daoAsyncModule = new DaoAsyncComponent.DaoAsyncModule();
            }
            return new DaoAsyncComponentImpl(this);
        }

        public Builder setDaoAsyncModule(DaoAsyncComponent.DaoAsyncModule daoAsyncModule) {
            this.daoAsyncModule = Preconditions.checkNotNull(daoAsyncModule);
            return this;
        }
    }
}
