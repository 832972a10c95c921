/*
 * Opens the greenDAO database and, on a schema upgrade, migrates the DAO classes that the
 * DaoLookup lists for the old version through the shared MigrationHelper. The constructor sets
 * that singleton's executor, so whichever helper was built last decides the executor every
 * migration uses.
 */
package com.fendevex.shindan.proCare.database.helper;

import android.content.Context;
import android.support.annotation.Nullable;

import com.fendevex.shindan.dal.storage.dao.entities.DaoMaster;
import com.fendevex.shindan.proCare.dao2.DaoLookup;
import com.fendevex.shindan.proCare.migration.MigrationHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.concurrent.ThreadPoolExecutor;

import javax.inject.Inject;

import org.greenrobot.greendao.database.Database;

public class CelleSqlOpenHelper extends DaoMaster.UpgradeHelper {


    private final String tag = "CelleSqlOpenHelper";

    private final DaoLookup daoLookup;

    @Inject
    public CelleSqlOpenHelper(Context context, String name, DaoLookup daoLookup, ThreadPoolExecutor threadPoolExecutor) {
        super(context, name);
        this.daoLookup = daoLookup;
        // This overwrites any executor set earlier on the process-wide MigrationHelper instance.
        MigrationHelper.getInstance().setExecutor(threadPoolExecutor);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Bonsai.d(tag, "onUpgrade: oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        // The classes are keyed by oldVersion; with DaoMapping, only an oldVersion of 1 gives an
        // array, and any other value passes null to migrate.
        MigrationHelper.getInstance().migrate(db, daoLookup.getDaoClasses(oldVersion));
    }

    // Opens the encrypted database when a password is given.
    public Database getDatabase(@Nullable String dbPassword) {
        // Any non-null password goes to the base helper's encrypted readable accessor; null
        // returns the plain writable database.
        return  dbPassword != null ?
                getEncryptedReadableDb(dbPassword) :
                getWritableDb();
    }
}
