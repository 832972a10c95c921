package com.fendevex.diagnostics.sdk.businessComponents.base;

import android.os.Looper;

import com.dordefen.bonsai.Bonsai;

/**
 * AtomicActivityExecutorSync - Synchronous action executor held and used by
 * manager
 * <p>
 * Serial means that the actions currently held in this activity executor can
 * only be performed serially with each other.
 **/
class SyncExecutor extends Thread {

    /**
     * logcat TAG
     */
    private final String tag = "AtomicActivityExecutorSync";

    /**
     * AtomicActivity execution loop control
     */
    private volatile boolean running = true;

    /**
     * the controller serial action currently in progress
     */
    private volatile AtomicActivity currentActivity;

    /**
     * The second part of onCreate of a handler thread, actually starts looping
     * (consuming) of controllers.
     */
    @Override
    public void run() {
        // Gives this thread a Looper, so code run here that creates a Handler finds one.
        Looper.prepare();

        Bonsai.i(tag, "start");

        while (running) {
            try {

                // Null comes back both on error and when the head needs focus; the loop then asks
                // again and waits until focus returns.
                currentActivity = AtomicActivityManager
                        .getInstance().getSyncAtomicActivityToPerform();
                if (currentActivity != null) {

                    Bonsai.i(tag, "start execute action #" + currentActivity.action.actionID);
                    currentActivity.execute();
                    Bonsai.i(tag, "finished execute action #" + currentActivity.action.actionID);

                    // Cleared after execution so isCurrentNeedFocus and cancelCurrent see no
                    // action between items.
                    currentActivity = null;
                }
            } catch (Throwable e) {
                currentActivity = null;
                Bonsai.e(tag, "error", e);
            }
        }

        Bonsai.i(tag, "finished running...");
    }

    /**
     * isCurrentNeedFocus() - Flag for focus necessity(for ui changed)
     *
     * @return true is current need focus
     */
    public boolean isCurrentNeedFocus() {
        // False when idle, so losing focus between actions does not pause the queue.
        if (currentActivity != null) {
            return currentActivity.isActionNeedFocus();
        }
        return false;
    }

    /**
     * getCurrent() - getter for current AtomicActivity
     *
     * @return AtomicActivity or null
     */
    public AtomicActivity getCurrent() {
        // notifyFocusChanged uses this to put the paused action back at the head of the sync
        // queue.
        return currentActivity;
    }

    /**
     * cancelCurrent() - cancel current action
     */
    public void cancelCurrent() {
        // Only signals the action; it stays current until execute returns.
        if (this.currentActivity != null) {
            this.currentActivity.cancel();
        }
    }

    /**
     * shutdown() - shutdown this thread & cancel any pending and existing activities
     */
    public void shutdown() {
        // The loop ends after the current action and the next queue wait return; kill() wakes that
        // wait with notifyAll on the lock.
        running = false;
        if (this.currentActivity != null) {
            this.currentActivity.cancel();
        }
    }
}
