/*
 * Maps a schema version to the greenDAO DAO classes that belong to it.
 */
package com.fendevex.shindan.proCare.dao2;

import org.greenrobot.greendao.AbstractDao;

public interface DaoLookup {
    Class<? extends AbstractDao<?,?>>[] getDaoClasses(int version);
}
