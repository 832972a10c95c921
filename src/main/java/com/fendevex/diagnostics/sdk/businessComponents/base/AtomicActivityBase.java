package com.fendevex.diagnostics.sdk.businessComponents.base;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;

/**
 * What the scheduler queues and the thread pools run: one action (AtomicActivity) or a flow
 * (AtomicActivityFlow).
 */
public abstract class AtomicActivityBase extends AtomicActivityElement implements Runnable {

    public String name;
    public Action action;
    public IAtomicActivityCallback atomicActivityCallback;
    public AtomicActivityElementStatus atomicActivityElementStatus;

    /**
     * Times ActivityScheduler re-queued this activity because of a conflict.
     */
    public int mNumExecRetries = 0;

    public abstract void execute();

    public abstract void setAtomicActivityCallback(IAtomicActivityCallback atomicActivityCallback);

    public abstract void notifyOnStarted();

    public abstract void notifyOnFinished();

    public abstract void notifyOnError(AtomicActivityError error);

    public abstract int getActionId();
}
