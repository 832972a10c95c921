/*
 * Runs on its own thread, started by ThreadPoolManager, taking activities from the pending queue.
 * Each one either goes back to the tail, when ActionConflicts reports a conflict, or is handed to
 * the serial or parallel pool. It shares the stuckActionIds set, the runningActions map and one
 * lock object with ThreadPoolManager and both pools, and their notifyAll calls on that lock end
 * the scheduler's timed waits early.
 */
package com.fendevex.diagnostics.sdk.businessComponents;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityBase;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityFlow;
import com.fendevex.diagnostics.sdk.businessEntities.action.conflicts.ActionConflicts;
import com.dordefen.bonsai.Bonsai;

import java.util.concurrent.BlockingQueue;

/**
 * SDK activities scheduler
 * <p>
 * Responsible for ordering activities for execution, according ActionConflicts
 */
public class ActivityScheduler implements Runnable {

    private static final String tag = "AASchedulerRunnable";
    /**
     * Upper bound of 1000 ms on each wait, so the loop resumes even when no pool or enqueue call
     * notifies the lock.
     */
    private static final long waitMillis = 1 * 1000;
    private final BlockingQueue<AtomicActivityBase> queue;
    private boolean running;
    private final Object lock;

    public ActivityScheduler(final BlockingQueue<AtomicActivityBase> queue, final Object lock) {
        this.queue = queue;
        this.running = true;

        this.lock = lock;
    }

    @Override
    public void run() {
        while (running) {
            try {
                // get next action from the queue
                AtomicActivityBase activity = queue.take();

                if (ActionConflicts.isConflicting(activity)) {
                    // re-insert to end of queue if conflicts exist
                    Bonsai.d(tag, "action " + activity.getActionId() + " conflict exist! re-inserting to queue for later execution");
                    queue.put(activity);

                    // detect actions stuck due to repeated conflicts
                    if (++activity.mNumExecRetries > 3 && !ThreadPoolManager.getInstance().stuckActionIds.contains(activity.getActionId())) {
                        // The retry counter rises on every conflict, so the id is marked stuck on
                        // the fourth one, when the counter goes from 3 to 4 and 4 > 3.
                        ThreadPoolManager.getInstance().stuckActionIds.add(activity.getActionId());
                    }

                    // deadlock: wait until a running action signals
                    if (isDeadlocked()) {
                        synchronized (lock) {
                            // Waits up to waitMillis, or until a pool's beforeExecute or afterExecute,
                            // or enqueue, calls notifyAll on this same lock.
                            lock.wait(waitMillis);
                            lock.notifyAll();
                        }
                    }

                } else {
                    // release stuck flows
                    if (activity.mNumExecRetries > 3 && ThreadPoolManager.getInstance().stuckActionIds.contains(activity.getActionId())) {
                        // Once a stuck activity is free of conflicts its id leaves the set, so it
                        // stops counting toward isDeadlocked.
                        ThreadPoolManager.getInstance().stuckActionIds.remove(activity.getActionId());
                    }
                    if (activity instanceof AtomicActivity) {
                        // Serial actions go to the pool with at most one thread and run one at a
                        // time; flows always go to the parallel pool.
                        if (activity.action.isSerialAction()) {
                            ThreadPoolManager.getInstance().submitSerial(activity);
                        } else {
                            ThreadPoolManager.getInstance().submitParallel(activity);
                        }
                    } else if (activity instanceof AtomicActivityFlow) {
                        ThreadPoolManager.getInstance().submitParallel(activity);
                    }
                    // release lock with timeout to prevent deadlocks
                    synchronized (lock) {
                        // Even after a submit, the scheduler pauses up to a second, or until a
                        // pool starts or ends a task, before taking the next activity.
                        lock.wait(waitMillis);
                        lock.notifyAll();
                    }
                }
            } catch (InterruptedException e) {
                Bonsai.e(tag, "error retrieving atomic activity (interrupted)!", e);
            }
        }
    }

    /**
     * True when there are at least as many stuck ids as queued activities and something is still
     * running. For example, 2 stuck ids, 2 queued and 1 running gives true, so the scheduler waits
     * instead of cycling through the same conflicting items.
     */
    private boolean isDeadlocked() {
        return ThreadPoolManager.getInstance().stuckActionIds.size() >= queue.size() && !ThreadPoolManager.getInstance().runningActions.isEmpty();
    }

}
