/*
 * Callback through which a layer reports which LayerState finished initializing.
 */
package com.fendevex.shindan.proCare.layers.core;

public interface LayerListener {
    void onResult(BaseLayer.LayerState state);
}
