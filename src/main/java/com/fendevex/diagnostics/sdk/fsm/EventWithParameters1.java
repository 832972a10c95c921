package com.fendevex.diagnostics.sdk.fsm;

public class EventWithParameters1<TArg0, S, E> extends EventWithParameters<S, E> {

    public EventWithParameters1(E underlyingEvent, Class<TArg0> classArg0) {
        super(underlyingEvent, classArg0);
    }
}
