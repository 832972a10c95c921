package com.fendevex.diagnostics.sdk.businessComponents.base;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Extension for the {@link Action} class, to use when the results are submitted
 * asynchronously and the action waits for them, with a timeout.
 */
public abstract class ActionNotify<T extends  ActionInputsWithTimeout, S extends ActionResults> extends Action<T, S> {

    /**
     *  performAction() = executeCodeBeforeWait() - code to be executed before calling wait.
     *  if there's no results -> wait() for notify, scheduling onTimeOut() after the timeout
     */

    /* The results variable which received and override when notify() is called*/
    private S results;
    /**
     * A new Timer is created for each wait. submitResults and onCancel cancel it so that onTimeOut
     * does not fire after results arrive.
     */
    private Timer timer;
    /**
     * Set by submitResults and reset at the start of performAction. Once set, the timer skips
     * onTimeOut.
     */
    private boolean resultSubmitted = false;

    private final Object lock = new Object();


    /**
     * Return the timeout
     * @return timeout
     */
    protected int getTimeOut() {
        // Passed to Timer.schedule as a delay in milliseconds.
        return actionInputs.timeout;
    }

    /**
     * Code to be executed at the beginning of performAction, before calling wait().
     * The flow of wait is:
     * 1. The action has performed
     * 2. The thread is waiting
     * 3. Results have arrived (cancel of notify -> the thread continue
     */
    protected abstract void executeCodeBeforeWait() throws Exception;

    /**
     * Default implementation of performAction.
     * It runs executeCodeBeforeWait and then waits for results.
     */
    @Override
    public final void performAction() throws Exception {
        // Cleared first so that results left from a previous run are not taken as this run's.
        results = null;
        resultSubmitted = false;
        executeCodeBeforeWait();
        synchronized (lock) {
            // Checked under the lock because executeCodeBeforeWait may already have submitted
            // results. Waiting after that notify would block with nothing left to wake it.
            if (results == null) {
                scheduleTimeOut();
                // Only submitResults wakes this wait, directly or through onCancel. onTimeOut must
                // lead to a submitResults call, or the thread stays blocked here.
                lock.wait();
            }
        }
        this.actionResults = results;
    }

    /**
     * should perform the handshake to cancel the running on the sub class side.
     */
    protected abstract void cancel();

    @Override
    protected final void onCancel() {
        if (timer != null)
            timer.cancel();
        cancel();
        // Submitting the current results wakes performAction. If none arrived, actionResults
        // becomes null and execute reports a general error.
        submitResults(results);
    }

    /**
     * Called by the sub class when the actionResults arrive.
     */
    public final void submitResults(final S results) {
        if (timer != null)
            timer.cancel();
        synchronized (lock) {
            resultSubmitted = true;
            this.results = results;
            lock.notify();
        }
    }

    /**
     * called when action timeout is passed.
     * The sub class should implement what to do in this case
     */
    protected abstract void onTimeOut();

    /**
     * The delay is getTimeOut() milliseconds. For example, a timeout of 5000 calls onTimeOut after
     * 5 seconds unless results were submitted first.
     */
    protected void scheduleTimeOut() {
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!resultSubmitted)
                    onTimeOut();
            }
        }, getTimeOut());
    }

}
