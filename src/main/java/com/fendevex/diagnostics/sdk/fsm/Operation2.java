package com.fendevex.diagnostics.sdk.fsm;

/**
 * An FSM action taking two arguments.
 */
public interface Operation2<T1, T2> {
    void perform(T1 arg1, T2 arg2);
}
