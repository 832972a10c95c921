/*
 * Value passed through the workflow, tagged with a PayloadType that tells receivers how to read
 * it, plus a numeric priority.
 */
package com.fendevex.shindan.proCare.workflow.model;

/**
 * Payload of workflow data.
 */
public class Payload<T> {

    /**
     * Type of payload holding the data.
     */
    public enum PayloadType {
        AUTHENTICATION_CODE,
        ATOMIC_ACTIVITIES,
        USER_SELECTION,
        AA_SET_CALLBACK,
        BUTTON,
        EMPTY,
        CORRELATION_ID,
        WORKFLOW_PAYLOAD_HANDLER_EVENT,
        FEATURES;
    }

    private T value;
    private PayloadType type;
    /**
     * Public and mutable; the two-argument constructor sets it to 0.
     */
    public int priority;

    public Payload(final T value, final PayloadType type) {
        this(value, type, 0);
    }

    public Payload(final T value, final PayloadType type, final int priority) {
        this.value = value;
        this.type = type;
        this.priority = priority;
    }

    public T getValue() {
        return value;
    }

    public PayloadType getType() {
        return type;
    }

    @Override
    public String toString() {
        // Prints only the value; type and priority are left out of the text.
        return "Payload{" +
                value + '}';
    }
}
