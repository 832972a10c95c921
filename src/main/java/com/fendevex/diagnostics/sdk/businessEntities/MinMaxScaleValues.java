package com.fendevex.diagnostics.sdk.businessEntities;

/**
 * Bounds of a signal-strength scale; both stay 0 when the network type has none.
 */
public class MinMaxScaleValues {

    public int minValue;

    public int maxValue;
}
