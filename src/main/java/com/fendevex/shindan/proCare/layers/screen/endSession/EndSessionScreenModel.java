/*
 * On binding, reads the session id, the description text and the close button's title, and stores
 * each in a field that the getters return. Each value comes from a separate lookup keyed by
 * EndSessionKey, and all of them stay null until onBind runs.
 */
package com.fendevex.shindan.proCare.layers.screen.endSession;

import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;

public class EndSessionScreenModel extends ScreenLayer {

    private String description;
    private String closeButtonId;
    private String sessionId;

    @Override
    protected void onBind() {
        loadSessionId();
        loadDescription();
        loadCloseButton();
    }

    private void loadCloseButton() {
        // Only the button's title is kept, and it is stored under the name closeButtonId.
        closeButtonId = getButton(EndSessionKey.CLOSE_BUTTON.toString()).getTitle();
    }

    private void loadSessionId() {
        sessionId = readSessionId();
    }

    private void loadDescription() {
        description = getText(EndSessionKey.DESCRIPTION_TEXT.toString());
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCloseButtonId() {
        return closeButtonId;
    }

    public String getDescription() {
        return description;
    }
}
