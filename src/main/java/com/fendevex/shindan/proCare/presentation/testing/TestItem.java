/*
 * Holds one test's display name plus two flags, both false at first: shown, set once the name has
 * been put on screen, and removed, set once the test has finished.
 */
package com.fendevex.shindan.proCare.presentation.testing;

public class TestItem {

    String name;
    boolean shown = false;
    boolean removed = false;

    public TestItem(String name) {
        this.name = name;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public String getName() {
        return name;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isRemoved() {
        return removed;
    }
}
