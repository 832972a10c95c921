package com.fendevex.diagnostics.sdk.businessComponents.base;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;

/**
 * Atomic activity that runs a flow. The flow reports the events of its atomic activities to this
 * object, which forwards them to its own callback.
 */
public class AtomicActivityFlow extends AtomicActivityBase implements IAtomicActivityCallback {

    private final String tag = "AtomicActivitySet";
    public final Flow flow;
    private final int actionId;

    /**
     * ctor: create an atomic activity - need to receive a flow object, a uuid.

     * @param uuid - the uuid for this activity
     * @param flow - the flow object
     */
    public AtomicActivityFlow(int actionId, String uuid, Flow flow)
    {
        this.uuid = uuid;
        this.flow = flow;
        this.actionId = actionId;
    }

    @Override
    public void execute()
    {
        // The flow reports its activities' events to this object, which forwards them. This object
        // raises no started or finished event of its own here.
        flow.start(this);
    }

    @Override
    public void setAtomicActivityCallback(IAtomicActivityCallback atomicActivityObserver)
    {
        this.atomicActivityCallback = atomicActivityObserver;
    }

    /**
     * Save and status calls from inner activities are dropped. Only started, finished and error
     * events are forwarded.
     */
    @Override
    public void saveAtomicActivity(AtomicActivity atomicActivity)
    {
        //Nothing to do here.
    }

    @Override
    public void notifyOnStarted()
    {
        //Nothing to do here.
    }

    @Override
    public void notifyOnFinished()
    {
        //Nothing to do here.
    }

    @Override
    public void notifyOnError(AtomicActivityError error)
    {
        //Nothing to do here.
    }

    @Override
    public void saveAtomicActivityStatus(String uuid, AtomicActivityElementStatus atomicActivityElementStatus)
    {
        //Nothing to do here.
    }

    /**
     * Always returns null, so an inner activity's finally block never sees WAITING_FOR_FOCUS. The
     * FINISHED status it then saves is dropped.
     */
    @Override
    public AtomicActivityElementStatus getAtomicActivityStatus(String uuid)
    {
        //No status is kept here.
        return null;
    }

    @Override
    public void onAtomicActivityStarted(AtomicActivity atomicActivity)
    {
        // atomicActivityCallback must be set before the flow starts. Forwarded events carry the
        // inner activity, not this flow.
        atomicActivityCallback.onAtomicActivityStarted(atomicActivity);
    }

    @Override
    public void onAtomicActivityFinished(AtomicActivity atomicActivity)
    {
        atomicActivityCallback.onAtomicActivityFinished(atomicActivity);
    }

    @Override
    public void onAtomicActivityError(AtomicActivity atomicActivity, AtomicActivityError error)
    {
        atomicActivityCallback.onAtomicActivityError(atomicActivity, error);
    }

    @Override
    public void run() {
        execute();
    }

    @Override
    public int getActionId() {
        // This is the id given at construction, not one read from an action.
        return this.actionId;
    }
}
