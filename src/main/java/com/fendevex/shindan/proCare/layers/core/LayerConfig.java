/*
 * Empty base type shared by the per-layer configuration classes.
 */
package com.fendevex.shindan.proCare.layers.core;

public abstract class LayerConfig {}
