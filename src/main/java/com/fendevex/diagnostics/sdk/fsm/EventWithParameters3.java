package com.fendevex.diagnostics.sdk.fsm;

public class EventWithParameters3<TArg0, TArg1, TArg2, S, E> extends EventWithParameters<S, E> {

    public EventWithParameters3(E underlyingEvent, Class<TArg0> classArg0, Class<TArg1> classArg1, Class<TArg2> classArg2) {
        super(underlyingEvent, classArg0, classArg1, classArg2);
    }
}
