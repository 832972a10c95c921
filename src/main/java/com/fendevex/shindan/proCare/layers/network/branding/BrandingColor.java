/*
 * Wraps one named branding color. It stores the hex text after CustomizationUtils normalizes it,
 * and turns it into an Android ARGB int when asked. All five int getters return the same
 * Color.parseColor result, worked out again on each call.
 */
package com.fendevex.shindan.proCare.layers.network.branding;

import android.graphics.Color;

import com.fendevex.shindan.proCare.utils.CustomizationUtils;

/**
 * color class holding app customization colors
 */
public class BrandingColor {
    private String hexValue;
    private String name;

    public BrandingColor(String name, String hexValue) {
        this.hexValue = CustomizationUtils.normalizeHexColor(hexValue);
        this.name = name;
    }

    public int getArgb() {
        return Color.parseColor(hexValue);
    }

    public int getValue() {
        return getArgb();
    }

    public int toInt() {
        return getArgb();
    }

    public int getColorInt() {
        return getArgb();
    }

    public int getColor() {
        return getArgb();
    }
}
