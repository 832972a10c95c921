package com.fendevex.diagnostics.sdk.businessComponents.base;

/**
 * An element of a test plan: a single atomic activity or a set of them.
 */
public class AtomicActivityElement {

    public String uuid;
}
