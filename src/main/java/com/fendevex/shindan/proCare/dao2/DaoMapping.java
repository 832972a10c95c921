/*
 * Keeps a map from schema version to the DAO classes present in that version, and returns the
 * array for a requested version.
 */
package com.fendevex.shindan.proCare.dao2;

import com.fendevex.shindan.dal.storage.dao.entities.MonitorResultDao;
import com.fendevex.shindan.dal.storage.dao.entities.ReportDao;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.greendao.AbstractDao;

public class DaoMapping implements DaoLookup {

    Map<Integer, Class<? extends AbstractDao<?,?>>[]> daoMap;

    @Inject
    public DaoMapping(int version) {
        // The constructor argument only sets the HashMap's initial capacity and is not a key: for
        // example, version 3 gives capacity 3 while the only entry stays under key 1.
        daoMap = new HashMap<>(version);
        // Describe all of your entities so they will be migrated too.
        daoMap.put(1, new Class[] {ReportDao.class, MonitorResultDao.class});
    }


    @Override
    public Class<? extends AbstractDao<?, ?>>[] getDaoClasses(int version){
        // This returns null for any version that was not put in the constructor, which means every
        // version except 1.
        return daoMap.get(version);
    }
}
