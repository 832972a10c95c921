/*
 * Empty data-access interface; the injection components here provide values of this type.
 */
package com.fendevex.shindan.proCare.dao;

public interface CrudDao {
}
