package com.fendevex.diagnostics.sdk.fsm.special;

import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters2;
import com.fendevex.diagnostics.sdk.fsm.FuncBoolean;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.Operation2;
import com.fendevex.diagnostics.sdk.fsm.Transition;
import com.fendevex.diagnostics.sdk.fsm.TransitioningEventBehaviour;

/**
 * Returned by FSMConfiguration.configure; each method adds to the state and returns this
 * configuration, so calls chain.
 */
public class StateConfiguration<S, E> {

    private static final FuncBoolean NO_GUARD = new FuncBoolean() {
        @Override
        public boolean call() {
            return true;
        }
    };

    private final StateRepresentation<S, E> representation;

    StateConfiguration(StateRepresentation<S, E> representation) {
        this.representation = representation;
    }

    /**
     * Firing event in this state moves the machine to destination.
     */
    public StateConfiguration<S, E> permit(E event, S destination) {
        representation.addEventBehaviour(new TransitioningEventBehaviour<S, E>(event, destination, NO_GUARD));
        return this;
    }

    /**
     * Firing event in this state leaves it and enters it again, running its entry actions.
     */
    public StateConfiguration<S, E> permitReentry(E event) {
        return permit(event, representation.getUnderlyingState());
    }

    /**
     * Runs entryAction whenever the machine enters this state.
     */
    public StateConfiguration<S, E> onEntry(final Operation entryAction) {
        representation.addEntryAction(new Operation2<Transition<S, E>, Object[]>() {
            @Override
            public void perform(Transition<S, E> transition, Object[] args) {
                entryAction.perform();
            }
        });
        return this;
    }

    /**
     * Runs entryAction when the machine enters this state through event.
     */
    public StateConfiguration<S, E> onEntryFrom(final E event, final Operation entryAction) {
        representation.addEntryAction(new Operation2<Transition<S, E>, Object[]>() {
            @Override
            public void perform(Transition<S, E> transition, Object[] args) {
                if (transition.getEvent().equals(event)) {
                    entryAction.perform();
                }
            }
        });
        return this;
    }

    /**
     * Runs entryAction with the event's argument when the machine enters this state through it.
     */
    public <TArg0> StateConfiguration<S, E> onEntryFrom(final EventWithParameters1<TArg0, S, E> event, final Operation1<TArg0> entryAction, final Class<TArg0> classArg0) {
        representation.addEntryAction(new Operation2<Transition<S, E>, Object[]>() {
            @Override
            public void perform(Transition<S, E> transition, Object[] args) {
                if (transition.getEvent().equals(event.getEvent())) {
                    entryAction.perform(classArg0.cast(args[0]));
                }
            }
        });
        return this;
    }

    /**
     * Runs entryAction with the event's two arguments when the machine enters this state through
     * it.
     */
    public <TArg0, TArg1> StateConfiguration<S, E> onEntryFrom(final EventWithParameters2<TArg0, TArg1, S, E> event, final Operation2<TArg0, TArg1> entryAction, final Class<TArg0> classArg0, final Class<TArg1> classArg1) {
        representation.addEntryAction(new Operation2<Transition<S, E>, Object[]>() {
            @Override
            public void perform(Transition<S, E> transition, Object[] args) {
                if (transition.getEvent().equals(event.getEvent())) {
                    entryAction.perform(classArg0.cast(args[0]), classArg1.cast(args[1]));
                }
            }
        });
        return this;
    }
}
