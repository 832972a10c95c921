/*
 * Holds one button's branding: its key, linked text style, fill, hover and border colors, and
 * width and height, filled in piece by piece by BrandingConfig.applyButton. Text style changes go
 * through setProperty, which works on a private copy so the shared TextStyle in the config stays
 * unchanged. getTextStyle returns that copy ahead of the linked style.
 */
package com.fendevex.shindan.proCare.layers.network.branding;

/**
 * structure holding app customization button style
 */
public class ButtonStyle {
    private String key;
    private TextStyle textStyle;
    private BrandingColor fillColor;
    private BrandingColor fillColorHover;
    private BrandingColor borderColor;
    private TextStyle textStyleOverride;
    private int width;
    private int height;

    public ButtonStyle(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public BrandingColor getFillColor() {
        return fillColor;
    }

    public void setFillColor(BrandingColor fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * Once any override exists, later setTextStyle calls no longer affect what this returns.
     */
    public TextStyle getTextStyle() {
        if(textStyleOverride!=null)
            return textStyleOverride;
        return textStyle;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    public BrandingColor getFillColorHover() {
        return fillColorHover;
    }

    public void setFillColorHover(BrandingColor fillColorHover) {
        this.fillColorHover = fillColorHover;
    }

    public BrandingColor getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(BrandingColor borderColor) {
        this.borderColor = borderColor;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    //change text style property by creating a new override style
    public void setProperty(TextStyleProperty prop, Object value) {
        // The first call copies textStyle; later calls change that same override, so earlier properties stay.
        // textStyle must already be set, or copy() throws NullPointerException.
        if(textStyleOverride==null)
            textStyleOverride = textStyle.copy();
        // Each case casts value to the type its property needs: String for name, BrandingColor for
        // color, Integer for size and weight; a mismatched value throws ClassCastException.
        switch(prop) {
            case name:
                textStyleOverride.setName((String) value);
                break;
            case color:
                textStyleOverride.setColor((BrandingColor)value);
                break;
            case size:
                textStyleOverride.setSize((int)value);
                break;
            case weight:
                textStyleOverride.setWeight((int)value);
                break;
        }
    }
}
