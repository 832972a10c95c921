package com.fendevex.diagnostics.sdk.businessComponents.action;

import com.fendevex.diagnostics.sdk.utils.ServerAddress;
import com.fendevex.stubs.diagnosticsservice.DiagnosticsServiceStandIn;

import java.io.IOException;

/**
 * The web-service stand-in of stubs/ on 127.0.0.1, for the tests of the jobs that post to it; the
 * SDK is pointed at it through ServerAddress until close.
 */
public class LocalServer extends DiagnosticsServiceStandIn {

    private boolean stopped;

    public LocalServer() throws IOException {
        ServerAddress.setBaseUrl(start(0));
    }

    /** Stops answering; the SDK still points at the address, where nothing listens now. */
    public void stop() {
        super.close();
        stopped = true;
    }

    @Override
    public void close() {
        if (!stopped) {
            super.close();
        }
        ServerAddress.setBaseUrl(null);
    }
}
