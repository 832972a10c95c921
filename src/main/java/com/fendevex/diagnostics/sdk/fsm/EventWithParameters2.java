package com.fendevex.diagnostics.sdk.fsm;

public class EventWithParameters2<TArg0, TArg1, S, E> extends EventWithParameters<S, E> {

    public EventWithParameters2(E underlyingEvent, Class<TArg0> classArg0, Class<TArg1> classArg1) {
        super(underlyingEvent, classArg0, classArg1);
    }
}
