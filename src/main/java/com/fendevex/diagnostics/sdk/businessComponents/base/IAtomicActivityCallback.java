package com.fendevex.diagnostics.sdk.businessComponents.base;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;

/**
 * Told of an atomic activity's progress, and keeps its status and results.
 */
public interface IAtomicActivityCallback {

    void onAtomicActivityStarted(AtomicActivity atomicActivity);

    void onAtomicActivityFinished(AtomicActivity atomicActivity);

    void onAtomicActivityError(AtomicActivity atomicActivity, AtomicActivityError error);

    AtomicActivityElementStatus getAtomicActivityStatus(String uuid);

    void saveAtomicActivity(AtomicActivity atomicActivity);

    void saveAtomicActivityStatus(String uuid, AtomicActivityElementStatus atomicActivityElementStatus);
}
