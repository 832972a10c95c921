/*
 * On binding, reads the session id, three texts and the back button's title for the pairing
 * screen, and the getters return each one. Values stay null until onBind has run.
 */
package com.fendevex.shindan.proCare.layers.screen.pairing;

import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;

public class PairingScreenModel extends ScreenLayer{

    private String sessionId;
    private String description;
    private String pairingCode;
    private String backButtonId;
    private String needHelpLink;

    @Override
    protected void onBind() {
        loadSessionId();
        loadText();
        loadBackButton();
    }

    private void loadBackButton() {
        // Only the button's title is kept, and it is stored under the name backButtonId.
        backButtonId = getButton(PairingKey.BACK_BUTTON.toString()).getTitle();
    }

    private void loadSessionId() {
        sessionId = readSessionId();
    }

    /**
     * The pairing code and the help link are both read as plain texts through getText, the same
     * way as the description.
     */
    private void loadText() {
        description = getText(PairingKey.DESCRIPTION_TEXT.toString());
        pairingCode = getText(PairingKey.PAIRING_CODE.toString());
        needHelpLink = getText(PairingKey.NEED_HELP_LINK.toString());
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getBackButtonId() {
        return backButtonId;
    }

    public String getDescription() {
        return description;
    }

    public String getPairingCode() {
        return pairingCode;
    }

    public String getNeedHelpLink() {
        return needHelpLink;
    }
}
