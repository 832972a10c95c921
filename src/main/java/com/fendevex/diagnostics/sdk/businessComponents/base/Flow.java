package com.fendevex.diagnostics.sdk.businessComponents.base;

/**
 * Base flow class
 */
public abstract class Flow implements IAtomicActivityCallback {

    private final String tag = "Flow";

    /**
     * Public and not assigned in this class; null until something sets it.
     */
    public IAtomicActivityCallback mAtomicActivityCallback;

    /**
     * This method should configure the FSM of the flow
     */
    public abstract void configureFSM();

    public abstract void start(IAtomicActivityCallback iAtomicActivityCallback);
}
