/*
 * A generic state machine that keeps its current state either in an internal holder or through a
 * caller-supplied getter and setter. Per-state representations and event configurations come from
 * the shared configuration. Firing an event validates its arguments, then asks the current state's
 * representation for a handler. If there is none, the unhandled-event operation runs. Otherwise
 * the handler supplies a destination, and the machine exits the old representation, stores the new
 * state and enters the new representation, in that order.
 */
package com.fendevex.diagnostics.sdk.fsm.special;

import com.fendevex.diagnostics.sdk.fsm.EventBehaviour;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters2;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters3;
import com.fendevex.diagnostics.sdk.fsm.Func;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.Operation2;
import com.fendevex.diagnostics.sdk.fsm.OutputVariable;
import com.fendevex.diagnostics.sdk.fsm.StateReference;
import com.fendevex.diagnostics.sdk.fsm.Transition;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.List;

public class FSM<S, E> {

    protected final String TAG = "FSM";
    protected final FSMConfiguration<S, E> config;
    protected final Operation1<S> stateMutator;
    protected final Func<S> stateAccessor;
    /**
     * The default rejects unknown events by throwing an exception that names the state and the
     * event; onUnhandledOperation replaces it.
     */
    protected Operation2<S, E> unhandledEventOperation = new Operation2<S, E>() {
        @Override
        public void perform(S state, E event) {
            throw new IllegalStateException(String.format("No valid leaving transitions are permitted from state '%s' for event '%s'. Consider ignoring the event.", state, event));
        }
    };

    /**
     * Construct a state machine which keeps its state inside it
     */
    public FSM(S initialState, final FSMConfiguration<S, E> config) {
        this.config = config;

        // Both closures capture this one holder, so reads through stateAccessor see every write
        // made through stateMutator.
        final StateReference<S> stateReference = new StateReference<>();
        stateReference.setState(initialState);

        this.stateAccessor = new Func<S>() {
            @Override
            public S call() {
                return stateReference.getState();
            }
        };

        this.stateMutator = new Operation1<S>() {
            @Override
            public void perform(S s) {
                stateReference.setState(s);
            }
        };
    }

    /**
     * Construct a state machine which uses an {@link Func} to read its inner state
     */
    public FSM(S initialState, Func<S> stateAccessor, Operation1<S> stateMutator, FSMConfiguration<S, E> config) {
        this.config = config;
        this.stateAccessor = stateAccessor;
        this.stateMutator = stateMutator;
        // The initial state is pushed through the mutator, so whatever the external storage held
        // before is overwritten at construction.
        this.stateMutator.perform(initialState);
    }

    public S getState() {
        return stateAccessor.call();
    }

    private void setState(S s) {
        stateMutator.perform(s);
    }

    public List<E> getPermittedEvents() {
        return getCurrentRepresentation().getPermittedEvents();
    }

    StateRepresentation<S, E> getCurrentRepresentation() {
        // The representation is looked up again from the configuration on every call, so after
        // setState the same call resolves the new state's representation.
        StateRepresentation<S, E> representation = config.getRepresentation(getState());
        if (representation == null) {
            // For a state that has no configured representation, a new one wrapping the state is
            // built on each call and is not stored back into the configuration.
            representation = new StateRepresentation<S, E>(getState());
        }
        return representation;
    }

    public void fire(E trigger) {
        publicFire(trigger);
    }

    /**
     * The typed overloads only unwrap the event and forward the arguments as a varargs array; the
     * generic parameters tie the argument types to the event at compile time.
     */
    public <TArg1> void fire(EventWithParameters1<TArg1, S, E> trigger, TArg1 arg1) {
        publicFire(trigger.getEvent(), arg1);
    }

    public <TArg1, TArg2> void fire(EventWithParameters2<TArg1, TArg2, S, E> trigger, TArg1 arg1, TArg2 arg2) {
        publicFire(trigger.getEvent(), arg1, arg2);
    }

    public <TArg1, TArg2, TArg3> void fire(EventWithParameters3<TArg1, TArg2, TArg3, S, E> trigger, TArg1 arg1, TArg2 arg2, TArg3 arg3) {
        publicFire(trigger.getEvent(), arg1, arg2, arg3);
    }

    protected void publicFire(E event, Object... args) {
        Bonsai.d(TAG, "Firing " + event);
        EventWithParameters<S, E> eventConfiguration = config.getEventConfiguration(event);
        // Events without a parameter configuration skip argument validation entirely.
        if (eventConfiguration != null) {
            eventConfiguration.validateParameters(args);
        }

        EventBehaviour<S, E> handler = getCurrentRepresentation().tryFindHandler(event);
        if (handler == null) {
            unhandledEventOperation.perform(getCurrentRepresentation().getUnderlyingState(), event);
            // Returning here leaves the state unchanged, even when a replacement operation does
            // not throw.
            return;
        }

        S source = this.getState();
        // The handler reports its target through this output variable; the boolean result decides
        // whether any transition happens.
        OutputVariable<S> destination = new OutputVariable<>();
        if (handler.resultsInTransitionFrom(source, args, destination)) {
            Transition<S, E> transition = new Transition<>(source, destination.get(), event);
            // The order matters: exit runs on the source's representation, setState switches the
            // state, and only then does getCurrentRepresentation resolve to the destination. For
            // example, moving from A to B exits A and then enters B with the fired args. Moving
            // setState earlier would run exit on B.
            getCurrentRepresentation().exit(transition);
            setState(destination.get());
            getCurrentRepresentation().enter(transition, args);
        }
    }

    /**
     * Override the default behaviour of throwing an exception when an unhandled event is fired
     *
     * @param unhandledTriggerOperation An operation to handle unhandled triggers
     */
    public void onUnhandledOperation(Operation2<S, E> unhandledTriggerOperation) {
        // A null operation is rejected here, so publicFire never calls a null operation.
        if (unhandledTriggerOperation == null) throw new IllegalStateException("unhandledEventOperation");
        this.unhandledEventOperation = unhandledTriggerOperation;
    }

    /**
     * Returns true if the machine is in the given state
     */
    public boolean isInState(S state) {
        return getCurrentRepresentation().isIncludedIn(state);
    }

    /**
     * Returns true if the machine can fire the given event
     */
    public boolean canFire(E trigger) {
        return getCurrentRepresentation().canHandle(trigger);
    }

    @Override
    public String toString() {
        // For state A with permitted events X and Y, the result is "FSM {{ State = A,
        // PermittedEvents = {{ X, Y }}}}". Java's format does not treat braces specially, so the
        // doubled braces appear literally.
        List<E> permittedEvents = getPermittedEvents();
        List<String> permittedEventsStrings = new ArrayList<>();

        for (E event : permittedEvents) {
            permittedEventsStrings.add(event.toString());
        }

        StringBuilder sb = new StringBuilder();
        String separator = "";
        // The separator is empty before the first name, so no leading comma appears. With no
        // permitted events, the inner list is empty.
        for (String eventName : permittedEventsStrings) {
            sb.append(separator);
            sb.append(eventName);
            separator = ", ";
        }

        return String.format("FSM {{ State = %s, PermittedEvents = {{ %s }}}}", getState(), sb.toString());
    }
}
