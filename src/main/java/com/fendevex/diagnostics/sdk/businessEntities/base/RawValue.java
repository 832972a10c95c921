package com.fendevex.diagnostics.sdk.businessEntities.base;

/**
 * One keyed input value of InputValues.
 */
public class RawValue {

    public String mInputID;
    public String mInputValue;

    public RawValue(String id, String value) {
        this.mInputID = id;
        this.mInputValue = value;
    }
}
