/*
 * Only reads the session id on binding and hands it out through getSessionId, which returns null
 * until binding.
 */
package com.fendevex.shindan.proCare.layers.screen.header;

import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;

public class HeaderScreenModel extends ScreenLayer{

    private String sessionId;

    @Override
    protected void onBind() {
        loadSessionId();
    }

    private void loadSessionId() {
        sessionId = readSessionId();
    }

    public String getSessionId() {
        return sessionId;
    }
}
