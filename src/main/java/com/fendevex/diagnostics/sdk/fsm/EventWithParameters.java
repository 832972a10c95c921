/*
 * Pairs an event with the argument types it expects. validateParameters hands the fired arguments
 * and those types to OperationParameterUtils, which checks them before the machine handles the
 * event.
 */
package com.fendevex.diagnostics.sdk.fsm;

public abstract class EventWithParameters<TState, TEvent> {

    private final TEvent underlyingEvent;
    private final Class<?>[] argumentTypes;

    public EventWithParameters(TEvent underlyingEvent, Class<?>... argumentTypes) {
        this.underlyingEvent = underlyingEvent;
        this.argumentTypes = argumentTypes;
    }

    public TEvent getEvent() {
        return this.underlyingEvent;
    }

    public void validateParameters(Object[] args) {
        OperationParameterUtils.validate(args, argumentTypes);
    }
}
