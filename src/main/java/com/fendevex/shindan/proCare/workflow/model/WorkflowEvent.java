package com.fendevex.shindan.proCare.workflow.model;

import android.support.annotation.Nullable;

/**
 * Event of the workflow.
 */
public class WorkflowEvent {

    private final int type;
    /**
     * This class has no getter for data. The data is visible only through toString.
     */
    private final Object data;

    /**
     * Leaves data null.
     */
    public WorkflowEvent(final int type) {
        this(type, null);
    }

    /**
     * Constructor of WorkflowEvent.
     *
     * @param type Type of event being sent.
     * @param data Object that holds data of the event.
     */
    public WorkflowEvent(final int type, @Nullable final Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "WorkflowEvent{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }
}
