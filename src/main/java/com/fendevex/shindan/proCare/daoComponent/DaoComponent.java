/*
 * Declares the Dagger component that hands out the DaoManager, using a module built from a
 * database and a CrudDao. When the module is constructed it opens a DaoMaster and one DaoSession
 * over the database. It exposes those two, the database and the CrudDao as bindings. The
 * dao_manager binding returns the process-wide DaoManagerImpl singleton after initializing it with
 * the module's database and CrudDao.
 */
package com.fendevex.shindan.proCare.daoComponent;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import org.greenrobot.greendao.database.Database;

import com.fendevex.shindan.dal.storage.dao.entities.DaoMaster;
import com.fendevex.shindan.dal.storage.dao.entities.DaoSession;
import com.fendevex.shindan.proCare.dao.CrudDao;
import com.fendevex.shindan.proCare.dao.DaoManager;

@Component(modules = {DaoComponent.DaoModule.class})
public interface DaoComponent {

    @Named("dao_manager")
    DaoManager getDaoManager();

    @Module
    class DaoModule {

        private final Database database;
        private final DaoMaster entityTableManager;
        private final DaoSession entitySession;
        private final CrudDao crudDao;

        public DaoModule(Database database, CrudDao crudDao) {
            this.database = database;
            this.crudDao = crudDao;
            // The session comes from the table manager, so the manager is built first; each module
            // creates both exactly once.
            entityTableManager = new DaoMaster(database);
            entitySession = entityTableManager.newSession();
        }

        @Provides
        public CrudDao provideCrudDao() {
            return crudDao;
        }

        @Provides
        public Database provideDatabase() {
            return database;
        }

        @Provides
        public DaoMaster provideEntityTableManager() {
            return entityTableManager;
        }

        @Provides
        public DaoSession provideEntitySession() {
            return entitySession;
        }

        @Provides
        @Named("dao_manager")
        public DaoManager provideDaoManager() {
            // initialize replaces the singleton's fields, so every module that provides the
            // manager redirects the one shared instance to its own database.
            DaoManagerImpl instance = DaoManagerImpl.getInstance();
            instance.initialize(database, crudDao);
            return instance;
        }
    }
}
