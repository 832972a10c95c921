package com.fendevex.diagnostics.sdk.fsm.special;

import com.fendevex.diagnostics.sdk.fsm.EventWithParameters;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters2;

import java.util.HashMap;
import java.util.Map;

/**
 * The states of an FSM, what each does on entry and which events it permits, and the argument
 * types of the events that carry arguments.
 */
public class FSMConfiguration<S, E> {

    private final Map<S, StateRepresentation<S, E>> stateConfiguration = new HashMap<>();
    private final Map<E, EventWithParameters<S, E>> eventConfiguration = new HashMap<>();

    /**
     * @return the state's representation, or null when the state was not configured
     */
    public StateRepresentation<S, E> getRepresentation(S state) {
        return stateConfiguration.get(state);
    }

    /**
     * Begin (or continue) the configuration of a state.
     */
    public StateConfiguration<S, E> configure(S state) {
        StateRepresentation<S, E> representation = stateConfiguration.get(state);
        if (representation == null) {
            representation = new StateRepresentation<>(state);
            stateConfiguration.put(state, representation);
        }
        return new StateConfiguration<>(representation);
    }

    public EventWithParameters<S, E> getEventConfiguration(E event) {
        return eventConfiguration.get(event);
    }

    public <TArg0> EventWithParameters1<TArg0, S, E> setEventParameters(E event, Class<TArg0> classArg0) {
        EventWithParameters1<TArg0, S, E> configuration = new EventWithParameters1<>(event, classArg0);
        eventConfiguration.put(event, configuration);
        return configuration;
    }

    public <TArg0, TArg1> EventWithParameters2<TArg0, TArg1, S, E> setEventParameters(E event, Class<TArg0> classArg0, Class<TArg1> classArg1) {
        EventWithParameters2<TArg0, TArg1, S, E> configuration = new EventWithParameters2<>(event, classArg0, classArg1);
        eventConfiguration.put(event, configuration);
        return configuration;
    }
}
