package com.fendevex.diagnostics.sdk.fsm;

/**
 * Holds the state of an FSM that keeps its state inside it.
 */
public class StateReference<S> {

    private S state;

    public S getState() {
        return state;
    }

    public void setState(S state) {
        this.state = state;
    }
}
