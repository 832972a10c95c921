/*
 * Gives the lookup ids for the end-session screen's description text and close button, and
 * toString returns each id.
 */
package com.fendevex.shindan.proCare.layers.screen.endSession;

public enum EndSessionKey {

    DESCRIPTION_TEXT("DescriptionEndSessionID"),
    CLOSE_BUTTON("CloseButtonID");

    private final String value;

    EndSessionKey(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
