/*
 * Empty abstract base through which concrete DAOs become CrudDao instances.
 */
package com.fendevex.shindan.proCare.dao;

public abstract class DaoBase implements CrudDao {
}
