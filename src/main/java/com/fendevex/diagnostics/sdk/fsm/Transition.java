package com.fendevex.diagnostics.sdk.fsm;

public class Transition<S, E> {

    private final S source;
    private final S destination;
    private final E event;

    public Transition(S source, S destination, E event) {
        this.source = source;
        this.destination = destination;
        this.event = event;
    }

    public S getSource() {
        return source;
    }

    public S getDestination() {
        return destination;
    }

    public E getEvent() {
        return event;
    }
}
