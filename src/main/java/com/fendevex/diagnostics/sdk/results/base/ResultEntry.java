package com.fendevex.diagnostics.sdk.results.base;

/**
 * A result item with a name and pass/fail marks. ResultJsonBuilder lists the names of the marked
 * entries under "failed".
 */
public class ResultEntry extends ResultItem {

    private boolean failed = false;

    public ResultEntry() {
    }

    public ResultEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Appends to the value, comma separated.
     */
    public void addValue(String value) {
        this.value = this.value == null ? value : this.value + "," + value;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setError(boolean error) {
        this.failed = error;
    }

    public void setFlag(boolean flag) {
        this.failed = flag;
    }

    public boolean isFailed() {
        return failed;
    }
}
