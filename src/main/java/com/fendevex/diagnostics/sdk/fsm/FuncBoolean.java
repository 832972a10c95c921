package com.fendevex.diagnostics.sdk.fsm;

/**
 * Guard of an event behaviour: the event is handled only while it returns true.
 */
public interface FuncBoolean {
    boolean call();
}
