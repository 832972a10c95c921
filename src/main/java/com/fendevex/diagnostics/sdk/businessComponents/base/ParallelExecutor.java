package com.fendevex.diagnostics.sdk.businessComponents.base;

import android.os.Looper;

import com.dordefen.bonsai.Bonsai;

/**
 * AtomicActivityExecutorParallel - Parallel action executor held and used by
 * manager
 * <p>
 * Parallel means that the actions currently held in this activity executor can
 * be perform in parallel with other parallel actions
 **/
class ParallelExecutor extends Thread {

    /**
     * logcat TAG
     */
    private final String tag = "AtomicActivityExecutorParallel";

    /**
     * consumer's index
     */
    private int index;

    /**
     * AtomicActivity execution loop control
     */
    private volatile boolean running;

    /**
     * the parallel action currently in progress
     */
    private volatile AtomicActivity currentActivity;

    /**
     * constructor
     */
    public ParallelExecutor(int index) {
        this.index = index;
        this.running = true;
    }

    /**
     * The second part of onCreate of a handler thread, actually starts looping
     * (consuming) of controllers.
     */
    @Override
    public void run() {
        // Gives this thread a Looper, so code run here that creates a Handler finds one.
        Looper.prepare();

        Bonsai.i(tag, "Executor #" + index + " start");

        // Checked only between iterations; shutdown() takes effect after the current wait or
        // execute returns.
        while (running) {
            // Throwable is caught so a failing action is logged and the thread keeps consuming.
            try {
                // Blocks in the manager until an item is queued; null means the wait ended by an
                // exception, as after kill().
                currentActivity = AtomicActivityManager
                        .getInstance().getParallelAtomicActivityToPerform();
                if (currentActivity != null) {

                    Bonsai.i(tag, "Executor #" + index + " start execute action #" + currentActivity.action.actionID);
                    currentActivity.execute();
                    Bonsai.i(tag, "Executor #" + index + " finished execute action #" + currentActivity.action.actionID);

                    currentActivity = null;
                }
            } catch (Throwable e) {
                Bonsai.e(tag, "error", e);
            }
        }

        Bonsai.i(tag, "Executor #" + index + " finished running...");
    }

    /**
     * cancelCurrent() - cancel current action
     */
    public void cancelCurrent() {
        // A local copy, because the run loop can set currentActivity to null between the check and
        // cancel().
        AtomicActivity activity = this.currentActivity;
        if (activity != null) {
            activity.cancel();
        }
    }

    /**
     * shutdown() - shutdown this thread & cancel any pending and existing activities
     */
    public void shutdown() {
        // Cleared before cancelling, so the loop does not fetch another item once the cancelled
        // action returns.
        this.running = false;
        AtomicActivity activity = this.currentActivity;
        if (activity != null) {
            activity.cancel();
        }
    }
}
