package com.fendevex.diagnostics.sdk.businessComponents.base;

import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;
import com.fendevex.diagnostics.sdk.utils.CpuInfo;
import com.dordefen.bonsai.Bonsai;

import java.util.Vector;

/**
 * AtomicActivityManager - AtomicActivity queue manager, all diagnostic actions
 * must be executed as atomic activity
 */
public final class AtomicActivityManager {
    /**
     * single manager instance
     */
    private static AtomicActivityManager instance;

    /**
     * logcat tag
     */
    private final String tag = "AtomicActivityManager";

    /**
     * thread count constant, not read anywhere
     */
    private final int threadCount = 2;

    /**
     * tasks queue - used only for parallel actions
     */
    private Vector<AtomicActivity> parallelQueue = new Vector<>();

    /**
     * tasks queue - used only for sync actions
     */
    private Vector<AtomicActivity> syncQueue = new Vector<>();

    /**
     * control concurrent modify queue
     */
    private Object lock = new Object();

    /**
     * sync queue executor
     */
    private SyncExecutor syncExecutor;

    /**
     * parallel executors
     */
    private Vector<ParallelExecutor> parallelExecutors;

    /**
     * "waitingForFocus" mean that SDK app is not "visible" -> wait for focus
     */
    private boolean waitingForFocus;

    /**
     * private constructor: create manager's thread and start threads initial
     * running all the queue will be consumed
     *
     * @see ParallelExecutor#run() & SyncExecutor#run()
     */
    private AtomicActivityManager(int numOfThreads) {
        // The sync executor is always created, so serial actions still have a consumer, and so
        // does every action when no parallel executors exist.
        syncExecutor = new SyncExecutor();
        syncExecutor.start();
        // With zero or fewer threads parallelExecutors stays null, and addAtomicActivityToPerform
        // then routes every action to the sync queue.
        if (numOfThreads > 0) {
            parallelExecutors = new Vector<>(numOfThreads);
            // Starts twice the requested count: numOfThreads 2 gives four executors, indexed 1 to
            // 4.
            for (int i = 1; i <= numOfThreads * 2; i++) {
                ParallelExecutor parallelExecutor = new ParallelExecutor(i);
                parallelExecutor.start();
                parallelExecutors.add(parallelExecutor);
            }
        }
    }

    /**
     * getInstance() - return manager's single instance
     *
     * @return single manager instance, or null if not initialized
     */
    public synchronized static AtomicActivityManager getInstance() {
        return instance;
    }

    /**
     * init - kill the existing instance (if any) and create a new one
     *
     * @param numOfThreads number of threads
     */
    public synchronized static void init(int numOfThreads) {
        // The previous instance is killed first so its executors stop looping before the reference
        // is replaced.
        if (instance != null) {
            instance.kill();
        }
        instance = new AtomicActivityManager(numOfThreads);
    }

    /**
     * init - kill the existing instance (if any) and create a new one
     */
    public synchronized static void init() {
        if (instance != null) {
            instance.kill();
        }
        // The pool follows the processor count, which the constructor doubles.
        int numOfThreads = CpuInfo.getProcessorCount();
        instance = new AtomicActivityManager(numOfThreads);
    }

    /**
     * getParallelAtomicActivityToPerform() - return to ParallelExecutor next
     * action to perform
     *
     * @return next AtomicActivity from queue, if empty queue - wait
     */
    public synchronized AtomicActivity getParallelAtomicActivityToPerform() {
        // Waits on the instance monitor, the one that addAtomicActivityToPerform notifies and
        // kill() notifies all. After kill() nulls parallelQueue, a woken thread throws here and
        // gets null.
        try {
            // A loop, not an if: another parallel executor woken at the same time may have taken
            // the item first.
            while (parallelQueue.isEmpty()) {
                wait();
            }
            return parallelQueue.remove(0);
        } catch (Exception e) {
            // Unknown error, don't throw managed exception, return null
            return null;
        }
    }

    /**
     * getSyncAtomicActivityToPerform() - return to SyncExecutor next action to
     * perform
     *
     * @return next AtomicActivity from queue, if empty queue - wait
     */
    public AtomicActivity getSyncAtomicActivityToPerform() {
        try {
            // The sync queue has its own lock, so focus handling can wait and notify without
            // holding the instance monitor.
            synchronized (lock) {
                // Blocks while paused for focus even when items are queued;
                // notifyFocusChanged(true) clears the flag and wakes this wait.
                while (syncQueue.isEmpty() || waitingForFocus) {
                    lock.wait();
                }
                // A head that needs focus stays in the queue. The flag is set and null returned,
                // so the executor loops back into the wait above.
                if (syncQueue.get(0).isActionNeedFocus()) {
                    Bonsai.d(tag, "is need");
                    waitingForFocus = true;
                    AtomicActivity atomicActivity = syncQueue.get(0);
                    atomicActivity.atomicActivityCallback.saveAtomicActivityStatus(atomicActivity.uuid, AtomicActivityElementStatus.WAITING_FOR_FOCUS);
                    return null;
                } else {
                    return syncQueue.remove(0);
                }
            }
        } catch (Exception e) {
            // Unknown error, don't throw managed exception, return null
            return null;
        }
    }

    /**
     * addAtomicActivityToPerform() - consumer method used by producers(diagnostic
     * components/controllers) to add actions(AtomicActivities) to manager queues.
     *
     * @param atomicActivityToPerform - new AtomicActivity to perform
     * @see ParallelExecutor#run() & SyncExecutor#run()
     */
    public synchronized void addAtomicActivityToPerform(AtomicActivity atomicActivityToPerform) {

        if (atomicActivityToPerform == null) {
            return;
        }
        // PENDING is recorded before queuing, so it is saved before any executor can take the
        // item.
        atomicActivityToPerform.atomicActivityCallback.saveAtomicActivityStatus(atomicActivityToPerform.uuid, AtomicActivityElementStatus.PENDING);

        // Serial actions, and all actions when no parallel executors exist, go to the single sync
        // thread, which runs them one at a time in FIFO order.
        if (atomicActivityToPerform.action.isSerialAction() || (parallelExecutors == null)) {
            // Lock order here and in kill() is the instance monitor, then lock.
            synchronized (lock) {
                Bonsai.d(tag, "sync");
                Bonsai.i(tag, "addSyncAtomicActivityToPerform - " + atomicActivityToPerform.action.actionID);

                syncQueue.add(atomicActivityToPerform);
                // Only the sync executor waits on lock, so notify is enough.
                lock.notify();
            }
        } else {
            Bonsai.d(tag, "parallel");
            Bonsai.i(tag, "addAtomicActivityToPerform - " + atomicActivityToPerform.action.actionID);

            parallelQueue.add(atomicActivityToPerform);
            // One item needs one consumer, so notify wakes a single waiting parallel executor.
            notify();
        }
    }

    /**
     * Called when the SDK UI focus changes.
     *
     * @param hasFocus boolean represent if SDK UI applications is on focus
     */
    public void notifyFocusChanged(boolean hasFocus) {
        synchronized (lock) {

            // Losing focus pauses only when the running sync action needs focus; otherwise nothing
            // changes.
            if (!hasFocus) {
                if (syncExecutor.isCurrentNeedFocus()) {
                    waitingForFocus = true;
                    AtomicActivity atomicActivity = syncExecutor.getCurrent();
                    if (atomicActivity != null) {
                        // The interrupted action goes back to the head, so it runs before later
                        // items once focus returns.
                        syncQueue.add(0, atomicActivity);
                        atomicActivity.atomicActivityCallback.saveAtomicActivityStatus(atomicActivity.uuid, AtomicActivityElementStatus.WAITING_FOR_FOCUS);
                        syncExecutor.cancelCurrent();
                    }
                }
            } else {
                waitingForFocus = false;
                lock.notify();
            }
        }
    }

    /**
     * cancelAllAction() - used for manager instance clean all actions
     */
    public void cancelAllAction() {
        // Empties the queues and cancels in-flight actions, but the executors keep running and the
        // manager stays usable.
        synchronized (this) {
            Bonsai.i(tag, "cancelAllAction()");

            if (parallelQueue != null) {
                parallelQueue.removeAllElements();
            }

            if (syncQueue != null) {
                syncQueue.removeAllElements();
            }

            if (parallelExecutors != null) {
                for (ParallelExecutor parallelExecutor : parallelExecutors) {
                    parallelExecutor.cancelCurrent();
                }
            }

            if (syncExecutor != null) {
                syncExecutor.cancelCurrent();
            }
        }
    }

    /**
     * kill() - close the manager and his threads
     */
    public void kill() {
        synchronized (this) {
            Bonsai.i(tag, "kill()");

            // The queues are set to null, so this instance cannot be reused after kill().
            if (parallelQueue != null) {
                parallelQueue.removeAllElements();
                parallelQueue = null;
            }

            if (syncQueue != null) {
                syncQueue.removeAllElements();
                syncQueue = null;
            }

            if (parallelExecutors != null) {
                for (ParallelExecutor parallelExecutor : parallelExecutors) {
                    parallelExecutor.shutdown();
                }
                // notifyAll, not notify, so every parallel executor blocked in wait() wakes, sees
                // running == false and exits.
                notifyAll();
                parallelExecutors.removeAllElements();
                parallelExecutors = null;
            }

            if (syncExecutor != null) {
                syncExecutor.shutdown();
                // lock must be held to notify on it; this wakes the sync executor blocked on the
                // queue.
                synchronized (lock) {
                    lock.notifyAll();
                }
                syncExecutor = null;
            }

            // getInstance() returns null until init runs again.
            instance = null;
        }
    }
}
