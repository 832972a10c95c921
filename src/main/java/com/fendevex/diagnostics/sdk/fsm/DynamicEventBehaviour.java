/*
 * An event behaviour whose target state is computed at fire time. The destination function
 * receives the fired arguments, and its result is written into the output variable, so a
 * transition always results.
 */
package com.fendevex.diagnostics.sdk.fsm;

public class DynamicEventBehaviour<S, E> extends EventBehaviour<S, E> {

    private final Func1<Object[], S> destination;

    public DynamicEventBehaviour(E underlyingEvent, Func1<Object[], S> destination, FuncBoolean guard) {
        super(underlyingEvent, guard);
        this.destination = destination;
    }

    @Override
    public boolean resultsInTransitionFrom(S source, Object[] args, OutputVariable<S> destinationSetter) {

        // The source state is not consulted; the destination depends only on args, so the same
        // event can lead to different states depending on its parameters.
        S calculatedDestination = this.destination.call(args);
        destinationSetter.set(calculatedDestination);
        return true;
    }
}
