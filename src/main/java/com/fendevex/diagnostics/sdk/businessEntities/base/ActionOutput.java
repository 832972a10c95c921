package com.fendevex.diagnostics.sdk.businessEntities.base;

/**
 * One output value of an action, as the app reads it from ActionResults.getOutputValues().
 */
public class ActionOutput {

    private final int id;
    private final String value;
    private boolean isError = false;

    public ActionOutput(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getID() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public boolean isError() {
        return isError;
    }
}
