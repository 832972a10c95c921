/*
 * Mutable font style record holding a name, weight, size and BrandingColor, filled field by field
 * while the branding config is parsed.
 */
package com.fendevex.shindan.proCare.layers.network.branding;

public class TextStyle {

    private int weight;
    private int size;
    private BrandingColor color;
    private String name;

    public TextStyle(String aName) {
        name = aName;
    }

    public TextStyle(int aWeight, int aSize, BrandingColor aColor, String aName) {
        weight = aWeight;
        size = aSize;
        color = aColor;
        name = aName;
    }

    public int getWeight() {
        return weight;
    }

    public void setName(String aName) {
        name = aName;
    }

    public void setColor(BrandingColor aColor) {
        color = aColor;
    }

    public void setWeight(int aWeight) {
        weight = aWeight;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int aSize) {
        size = aSize;
    }

    public BrandingColor getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    /**
     * Shallow copy: the new style points to the same BrandingColor object, and changing the copy's
     * fields, setColor included, leaves the original unchanged.
     */
    public TextStyle copy() {
        return new TextStyle(weight,size,color,name);
    }
}
