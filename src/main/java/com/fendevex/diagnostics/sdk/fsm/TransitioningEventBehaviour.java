package com.fendevex.diagnostics.sdk.fsm;

/**
 * The behaviour configured by permit and permitReentry: a transition to a fixed state.
 */
public class TransitioningEventBehaviour<S, E> extends EventBehaviour<S, E> {

    private final S destination;

    public TransitioningEventBehaviour(E event, S destination, FuncBoolean guard) {
        super(event, guard);
        this.destination = destination;
    }

    @Override
    public boolean resultsInTransitionFrom(S source, Object[] args, OutputVariable<S> destination) {
        destination.set(this.destination);
        return true;
    }
}
