/*
 * Concrete CrudDao with no operations; it holds only a tag string.
 */
package com.fendevex.shindan.proCare.daoAsyncImpl;

import com.fendevex.shindan.proCare.dao.DaoBase;

public class AsyncCrudDaoImpl extends DaoBase {
    private final String tag = "DaoCRUDAsyncImpl";
}
