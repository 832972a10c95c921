/*
 * Thread-safe FIFO of workload actions that also remembers the correlation id of the last
 * screen-model or action-type entry taken. Callers peek at the head's kind, take entries one by
 * one, and clear the queue to reset it.
 */
package com.fendevex.shindan.proCare.workflow.model;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WorkloadQueue {

    private final Queue<WorkloadAction> queue;
    private String lastCorrelationId;

    public WorkloadQueue() {
        queue = new ConcurrentLinkedQueue<>();
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    /**
     * Returns null when the queue is empty.
     */
    public WorkloadAction takeNext() {
        WorkloadAction next = null;

        if (!isEmpty()) {
            next = queue.poll();
        }

        // Activity-set entries leave lastCorrelationId as it was; only screen-model and
        // action-type entries update it.
        if (next != null && (next.hasScreenModel() || next.hasActionType())) {
            lastCorrelationId = next.getCorrelationId();
        }

        return next;
    }

    public boolean peekIsScreenModel() {
        // The emptiness check and the peek are separate calls, so another thread polling in
        // between can make peek return null.
        return !isEmpty() && queue.peek().hasScreenModel();
    }

    public boolean peekIsAtomicActivitySet() {
        return !isEmpty() && queue.peek().hasAtomicActivitySet();
    }

    public boolean peekIsActionType() {
        return !isEmpty() && queue.peek().hasActionType();
    }

    public boolean addWorkload(final Workload workload) {
        // A null action list throws NullPointerException, as does any null element, since
        // ConcurrentLinkedQueue refuses nulls.
        return queue.addAll(workload.getActions());
    }

    public String getLastCorrelationId() {
        return lastCorrelationId;
    }

    public void clear() {
        queue.clear();
        // After clear the id is an empty string, whereas before any take it is null.
        lastCorrelationId = "";
    }
}
