package com.fendevex.diagnostics.sdk.fsm;

/**
 * Holds a value a method hands back through its argument.
 */
public class OutputVariable<T> {

    private T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
