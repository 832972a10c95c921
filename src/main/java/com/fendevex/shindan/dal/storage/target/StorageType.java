/*
 * Picks which backend AtomicActivityStorage looks up: RAM selects the in-memory one and PERSISTENT
 * selects the file-based one.
 */
package com.fendevex.shindan.dal.storage.target;

public enum StorageType {
    RAM,
    PERSISTENT
}
