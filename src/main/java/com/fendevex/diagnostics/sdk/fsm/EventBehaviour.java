package com.fendevex.diagnostics.sdk.fsm;

/**
 * What a state does when an event is fired in it.
 */
public abstract class EventBehaviour<S, E> {

    private final E event;
    private final FuncBoolean guard;

    protected EventBehaviour(E event, FuncBoolean guard) {
        this.event = event;
        this.guard = guard;
    }

    public E getEvent() {
        return event;
    }

    public boolean isGuardConditionMet() {
        return guard.call();
    }

    /**
     * @return true when the event leads to a transition, whose destination is then set
     */
    public abstract boolean resultsInTransitionFrom(S source, Object[] args, OutputVariable<S> destination);
}
