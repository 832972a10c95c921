/*
 * Base for layers that run as Runnables, holding an optional listener and the states that layers
 * report.
 */
package com.fendevex.shindan.proCare.layers.core;

public abstract class BaseLayer<T> implements Runnable {
    public final LayerListener listener;

    public BaseLayer(LayerListener listener) {
        this.listener = listener;
    }

    public enum LayerState {
        Data, Business, Cross;
    }
}
