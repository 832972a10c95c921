package com.fendevex.diagnostics.sdk.businessEntities.base;

/**
 * Status of an atomic activity, kept by its IAtomicActivityCallback.
 */
public enum AtomicActivityElementStatus {
    PENDING,
    RUNNING,
    WAITING_FOR_FOCUS,
    SUCCESS,
    NOT_SUPPORTED,
    MISSING_OR_INVALID,
    FAIL,
    ERROR,
    FINISHED
}
