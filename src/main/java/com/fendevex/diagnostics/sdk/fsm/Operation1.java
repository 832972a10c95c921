package com.fendevex.diagnostics.sdk.fsm;

/**
 * An FSM action taking the first argument of its event.
 */
public interface Operation1<T> {
    void perform(T arg1);
}
