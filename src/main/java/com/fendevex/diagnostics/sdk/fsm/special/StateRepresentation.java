package com.fendevex.diagnostics.sdk.fsm.special;

import com.fendevex.diagnostics.sdk.fsm.EventBehaviour;
import com.fendevex.diagnostics.sdk.fsm.Operation2;
import com.fendevex.diagnostics.sdk.fsm.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * One state of an FSM: the behaviours of the events it permits and its entry actions.
 */
public class StateRepresentation<S, E> {

    private final S state;
    private final List<EventBehaviour<S, E>> eventBehaviours = new ArrayList<>();
    private final List<Operation2<Transition<S, E>, Object[]>> entryActions = new ArrayList<>();

    public StateRepresentation(S state) {
        this.state = state;
    }

    public S getUnderlyingState() {
        return state;
    }

    void addEventBehaviour(EventBehaviour<S, E> behaviour) {
        eventBehaviours.add(behaviour);
    }

    void addEntryAction(Operation2<Transition<S, E>, Object[]> action) {
        entryActions.add(action);
    }

    /**
     * @return the first behaviour of the event whose guard is met, or null
     */
    public EventBehaviour<S, E> tryFindHandler(E event) {
        for (EventBehaviour<S, E> behaviour : eventBehaviours) {
            if (behaviour.getEvent().equals(event) && behaviour.isGuardConditionMet()) {
                return behaviour;
            }
        }
        return null;
    }

    public boolean canHandle(E event) {
        return tryFindHandler(event) != null;
    }

    public List<E> getPermittedEvents() {
        List<E> permitted = new ArrayList<>();
        for (EventBehaviour<S, E> behaviour : eventBehaviours) {
            if (behaviour.isGuardConditionMet() && !permitted.contains(behaviour.getEvent())) {
                permitted.add(behaviour.getEvent());
            }
        }
        return permitted;
    }

    /**
     * Runs the entry actions, in the order they were configured.
     */
    public void enter(Transition<S, E> transition, Object[] args) {
        for (Operation2<Transition<S, E>, Object[]> action : entryActions) {
            action.perform(transition, args);
        }
    }

    /**
     * States have no exit actions; nothing is done on leaving one.
     */
    public void exit(Transition<S, E> transition) {
    }

    public boolean isIncludedIn(S state) {
        return this.state.equals(state);
    }
}
