package com.fendevex.shindan.proCare.layers.network.branding;

/**
 * helper for setting button text style property
 */
public enum TextStyleProperty {
        /**
         * Names the TextStyle fields that ButtonStyle.setProperty can override.
         */
        weight,
        size,
        color,
        name
    }
