/*
 * Holds one shared DaoMaster, DaoSession and CrudDao behind a lazily created singleton.
 * getInstance alone leaves all three fields null until initialize sets them from a database and a
 * CrudDao.
 */
package com.fendevex.shindan.proCare.daoComponent;

import javax.inject.Inject;

import org.greenrobot.greendao.database.Database;

import com.fendevex.shindan.dal.storage.dao.entities.DaoMaster;
import com.fendevex.shindan.dal.storage.dao.entities.DaoSession;
import com.fendevex.shindan.proCare.dao.CrudDao;
import com.fendevex.shindan.proCare.dao.DaoManager;

public class DaoManagerImpl implements DaoManager {

    /**
     * Declared volatile so that a thread seeing a non-null instance also sees a fully constructed
     * object under double-checked locking.
     */
    private static volatile DaoManagerImpl instance;

    @Inject
    DaoSession entitySession;

    @Inject
    DaoMaster entityTableManager;

    @Inject
    CrudDao crudDao;

    // double-checked locking singleton
    public static DaoManagerImpl getInstance() {
        if (instance == null) {
            synchronized (DaoManagerImpl.class) {
                if (instance == null) {
                    instance = new DaoManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new DaoMaster and session over the given database, replacing whatever was
     * set before.
     */
    public void initialize(Database db, CrudDao crudDao) {
        this.entityTableManager = new DaoMaster(db);
        this.entitySession = entityTableManager.newSession();
        this.crudDao = crudDao;
    }

}
