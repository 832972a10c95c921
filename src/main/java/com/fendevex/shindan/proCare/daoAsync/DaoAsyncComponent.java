/*
 * Declares a Dagger component with one binding, named async_impl, that supplies a CrudDao backed
 * by AsyncCrudDaoImpl. The nested module holds no state and builds a new instance on every call to
 * its provides method.
 */
package com.fendevex.shindan.proCare.daoAsync;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import com.fendevex.shindan.proCare.dao.CrudDao;
import com.fendevex.shindan.proCare.daoAsyncImpl.AsyncCrudDaoImpl;

@Component(modules = {DaoAsyncComponent.DaoAsyncModule.class})
public interface DaoAsyncComponent {

    @Named("async_impl")
    CrudDao getCrudDao();

    @Module
    class DaoAsyncModule {

        @Provides
        @Named("async_impl")
        public CrudDao provideAsyncCrudDao() {
            return new AsyncCrudDaoImpl();
        }
    }
}
