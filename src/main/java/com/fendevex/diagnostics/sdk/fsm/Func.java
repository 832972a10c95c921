package com.fendevex.diagnostics.sdk.fsm;

public interface Func<T> {
    T call();
}
