/*
 * Loads the description text on binding and also holds a selected index that callers set and read.
 */
package com.fendevex.shindan.proCare.layers.screen.testDescription;

import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;

public class TestDescriptionScreenModel extends ScreenLayer{

    private String description;
    /**
     * Starts at -1 before any setSelectedIndex call. onBind never touches it, so a value set
     * earlier survives a rebind.
     */
    private int selectedIndex = -1;

    @Override
    protected void onBind() {
        description = getText(TestDescriptionKey.TEST_DESCRIPTION_ID.toString());

    }

    public String getDescription() {
        return description;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
