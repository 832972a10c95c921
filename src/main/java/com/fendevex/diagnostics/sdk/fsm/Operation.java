package com.fendevex.diagnostics.sdk.fsm;

/**
 * An FSM entry action without arguments.
 */
public interface Operation {
    void perform();
}
