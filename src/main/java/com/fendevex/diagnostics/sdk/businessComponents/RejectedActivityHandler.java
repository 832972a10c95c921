package com.fendevex.diagnostics.sdk.businessComponents;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityBase;
import com.dordefen.bonsai.Bonsai;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 *  Logic for handling rejected activity.
 */
public class RejectedActivityHandler implements RejectedExecutionHandler {

    private static final String tag = "RejectedExecutionHandlerImpl";
    private final int maxRetries;
    public ConcurrentHashMap<Integer, Integer> retryCounts;

    public RejectedActivityHandler(final int retryMaxCount) {
        this.maxRetries = retryMaxCount;
        this.retryCounts = new ConcurrentHashMap<Integer, Integer>();
    }

    @Override
    public void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
        Bonsai.e(tag, r.toString() + " is rejected");
        // Only AtomicActivityBase runnables may reach executors that use this handler; anything
        // else throws ClassCastException.
        AtomicActivityBase activity = (AtomicActivityBase) r;

        final int actionId = activity.getActionId();

        // A first rejection records a count of 1 and re-enqueues. Later, the stored
        // count plus one is compared with maxRetries: with 2 from ThreadPoolManager, 1 + 1 is not
        // above 2, so the count is raised and the activity is re-enqueued.
        if (retryCounts.containsKey(actionId)) {
            final int val = retryCounts.get(actionId);
            if (val + 1 > maxRetries) {
                retryCounts.remove(actionId);

                Bonsai.e(tag, "rejectedExecution: " + activity.getActionId());

                // invoke onError handlers
                activity.notifyOnError(AtomicActivityError.GENERAL_ERROR);
            } else {
                retryCounts.put(actionId, val + 1);
                ThreadPoolManager.getInstance().enqueue(activity);
            }
        } else {
            // first rejection of this action
            retryCounts.put(actionId, 1);
            ThreadPoolManager.getInstance().enqueue(activity);
        }
    }
}
