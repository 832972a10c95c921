package com.fendevex.shindan.proCare.layers.network;

import com.fendevex.shindan.DiagnosticsMode;
import com.fendevex.shindan.proCare.config.AppConfig;
import com.fendevex.shindan.proCare.di2.WorkFlowEngine;
import com.fendevex.shindan.proCare.layers.screen.ScreenId;
import com.fendevex.shindan.proCare.workflow.errors.WorkflowError;
import com.fendevex.shindan.proCare.workflow.model.WorkflowResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Losing and regaining the network during a session, and the CABLE mode's local port. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetworkApp.class)
public class ConnectionTest {

    @Test
    public void lostConnectionShowsTheErrorAndResumesTheSession() throws Exception {
        WorkFlowEngine engine = NetworkApp.engine();
        List<WorkflowResult> results = new CopyOnWriteArrayList<>();
        engine.observeResults().subscribe(results::add);
        NetworkApp.connectivity(true);
        NetworkApp.authenticated(engine, NetworkApp.licensed());
        NetworkApp.idleUntil(() -> hasScreen(results, ScreenId.TESTING_SCREEN_ID));
        int seen = NetworkApp.flow.answers().size();

        NetworkApp.connectivity(false);
        NetworkApp.idleUntil(() -> hasError(results, WorkflowError.NETWORK));
        NetworkApp.connectivity(true);
        NetworkApp.idleUntil(() -> NetworkApp.flow.answers().size() > seen);
        assertEquals("resumeSession {\"peerId\":\"" + NetworkApp.flow.peerId() + "\"}", NetworkApp.flow.answers().get(seen));
    }

    @Test
    public void cableModeBridgesTheLocalPortToTheFlowClient() throws Exception {
        NetworkApp.engine();
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        String socketPort = AppConfig.ServerConfig.socketPort;
        String baseUrl = AppConfig.ServerConfig.baseUrl;
        DiagnosticsMode mode = AppConfig.client;
        // the app's settings for a cable run: its flow client goes to its own local port
        AppConfig.ServerConfig.socketPort = String.valueOf(port);
        AppConfig.ServerConfig.baseUrl = "http://127.0.0.1:" + port;
        AppConfig.client = DiagnosticsMode.CABLE;
        RetrofitNetworkProvider provider = new RetrofitNetworkProvider(new RetrofitProtocol());
        try {
            Thread start = new Thread(provider::isAvailable);
            start.start();
            // the computer's end of the cable opens two connections to the phone's port ...
            try (Socket first = connect(port); Socket second = connect(port)) {
                start.join(10000);
                first.setSoTimeout(10000);
                // ... and the app's own Socket.IO client, pointed at that port, is piped to the first one
                String request = new BufferedReader(new InputStreamReader(first.getInputStream())).readLine();
                assertTrue(request, request.startsWith("GET /socket.io/?EIO=3"));
            }
        } finally {
            AppConfig.client = mode;
            AppConfig.ServerConfig.socketPort = socketPort;
            AppConfig.ServerConfig.baseUrl = baseUrl;
            NetworkApp.close(ReflectionHelpers.getField(provider, "socket"));
            ReflectionHelpers.<ServerSocket>getField(provider, "serverSocket").close();
        }
    }

    private static Socket connect(int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (IOException refused) {
                if (i == 100) {
                    throw refused;
                }
                Thread.sleep(50);
            }
        }
    }

    private static boolean hasScreen(List<WorkflowResult> results, ScreenId id) {
        for (WorkflowResult result : results) {
            if (result.getScreen() == id) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasError(List<WorkflowResult> results, WorkflowError error) {
        for (WorkflowResult result : results) {
            if (result.getError() == error) {
                return true;
            }
        }
        return false;
    }
}
