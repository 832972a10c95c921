package com.fendevex.diagnostics.sdk.fsm;

public interface Func1<T1, R> {
    R call(T1 arg1);
}
