package com.fendevex.shindan.e2e;

import com.fendevex.stubs.flowserver.FlowServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * CABLE mode (AppConfig.client CABLE): the app waits on its local TCP port for the PC side, whose
 * two connections carry the app's own Socket.IO connection to the flow server; no login.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CableModeTest {

    @Test
    public void flowServerReachedOverTheCable() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        StandIns standIns = new StandIns(new FlowServerStandIn(StandIns.scenarioOf("DeviceInfoID", "EndSessionID")), port);
        try {
            Session session = new Session(standIns);
            // the PC plugs in once the app listens on its port
            int phonePort = port;
            Session.idleUntil(() -> {
                try {
                    standIns.flow.connectCable(phonePort);
                    return true;
                } catch (ConnectException notListeningYet) {
                    return false;
                }
            });
            session.view(session.await("DeviceInfoFragment"), "ringButton").performClick();
            session.await("EndSessionFragment");

            assertEquals(Arrays.asList("DeviceInfoFragment", "EndSessionFragment"),
                    session.screens.subList(session.screens.size() - 2, session.screens.size()));
            assertFalse(session.screens.contains("LoginFragment"));
            session.heard("\"screen-device-info\"", "\"selectedValue\":\"next\"");
            assertTrue(standIns.licence.requests().isEmpty());
        } finally {
            standIns.stop();
        }
    }
}
