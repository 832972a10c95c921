/*
 * Empty interface under which the DAO component hands out its manager.
 */
package com.fendevex.shindan.proCare.dao;

public interface DaoManager {
}
