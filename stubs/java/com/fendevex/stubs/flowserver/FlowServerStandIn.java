package com.fendevex.stubs.flowserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for the flow server (a server that commands the devices), which can't be had
 * here: a Socket.IO server on 127.0.0.1 at path /distributor. Point the app at it with
 * AppConfig.ServerConfig.baseUrl = start(port). For CABLE mode, startForCable and connectCable
 * play the PC side.
 * <ul>
 * <li>startSession opens a session (new sessionId and peerId) and sends the first workload of the
 * scenario as workloadUpdated {"context":{"sessionId","peerId"},"status":{"errorCode":0},"data":workload}.</li>
 * <li>Each processWorkload answer is recorded. The next workload of the scenario is sent once every
 * action of the current one is answered: a result ({"Results":[{"CorrelationId":..}]}) with the
 * action's CorrelationId, which for a screen where the user chooses (CHOICE_SCREENS) must carry
 * the choice (DynamicPrologueResult); a plain acknowledgement of such a screen does not count.
 * AllTestsCompletedID is answered by the testing screen's closing selection.</li>
 * <li>resumeSession is recorded.</li>
 * </ul>
 * The scenario is a JSON array of workloads, each {"Actions":[OperationRequest, ...]}: screens by
 * their DynamicPrologue ScreenID with their elements, tests by the SDK action id in
 * Operation.OperationCode (scenario.json beside this class, or the file given).
 */
public class FlowServerStandIn {

    private final ObjectMapper mapper = new ObjectMapper();
    private final List<Object> workloads;
    private static final Set<String> CHOICE_SCREENS = new HashSet<>(Arrays.asList("DeviceInfoID",
            "SelectionScreenID", "CosmeticConditionScreenID", "LockedStatusScreenID", "ResultsScreenWithPriceID",
            "ResultsScreenWithNoPriceID", "AllTestsCompletedID"));

    private final List<String> answers = new CopyOnWriteArrayList<>();
    /** CorrelationIds of the current workload's actions still unanswered, and those needing a choice. */
    private final Set<String> awaited = new HashSet<>();
    private final Set<String> choices = new HashSet<>();
    private SocketIOServer server;
    private int next;
    private String sessionId;
    private String peerId;
    private boolean echo;

    public FlowServerStandIn(String scenarioJson) throws IOException {
        workloads = mapper.readValue(scenarioJson, new TypeReference<List<Object>>() { });
    }

    /** Serves scenario.json beside this class. */
    public FlowServerStandIn() throws IOException {
        this(read(FlowServerStandIn.class.getResourceAsStream("scenario.json")));
    }

    /**
     * Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL, e.g.
     * "http://127.0.0.1:8003".
     */
    public String start(int port) throws IOException {
        return start(port, "/distributor", false);
    }

    /**
     * As the PC side of the app's CABLE mode, which has no startSession: Socket.IO at the default
     * path /socket.io, and each client that connects gets a new session and its first workload.
     */
    public String startForCable(int port) throws IOException {
        return start(port, "/socket.io", true);
    }

    private String start(int port, String context, boolean sessionOnConnect) throws IOException {
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(0)) {
                port = probe.getLocalPort();
            }
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setContext(context);
        server = new SocketIOServer(config);
        server.addEventListener("startSession", Object.class, (client, data, ack) -> {
            record("startSession", data, ack);
            openSession(client);
        });
        if (sessionOnConnect) {
            server.addConnectListener(this::openSession);
        }
        server.addEventListener("processWorkload", Object.class, (client, data, ack) -> {
            record("processWorkload", data, ack);
            if (answers(data)) {
                sendNext(client);
            }
        });
        server.addEventListener("resumeSession", Object.class, (client, data, ack) -> record("resumeSession", data, ack));
        server.start();
        return "http://127.0.0.1:" + port;
    }

    private void openSession(SocketIOClient client) {
        synchronized (this) {
            next = 0;
            sessionId = UUID.randomUUID().toString();
            peerId = UUID.randomUUID().toString();
        }
        sendNext(client);
    }

    /**
     * The PC end of the USB cable in CABLE mode: opens the two connections the app waits for on
     * its local port (127.0.0.1:phonePort), which it bridges to its own Socket.IO connections.
     * The HTTP requests arriving on each are relayed, one after the other, to this server and
     * answered on the same kept-alive connection (this server closes its connections after each
     * polling answer; the app's bridge takes just two).
     */
    public void connectCable(int phonePort) throws IOException {
        for (int i = 0; i < 2; i++) {
            Socket phone = new Socket("127.0.0.1", phonePort);
            Thread relay = new Thread(() -> relay(phone), "cable");
            relay.setDaemon(true);
            relay.start();
        }
    }

    private void relay(Socket phone) {
        try (Socket connection = phone) {
            InputStream in = new java.io.BufferedInputStream(connection.getInputStream());
            String requestLine;
            while ((requestLine = readLine(in)) != null && !requestLine.isEmpty()) {
                String[] request = requestLine.split(" ");
                HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:"
                        + server.getConfiguration().getPort() + request[1]).openConnection();
                http.setRequestMethod(request[0]);
                int length = 0;
                for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                    String name = line.substring(0, line.indexOf(':')).trim();
                    String value = line.substring(line.indexOf(':') + 1).trim();
                    if (name.equalsIgnoreCase("Content-Length")) {
                        length = Integer.parseInt(value);
                    } else if (!name.equalsIgnoreCase("Host") && !name.equalsIgnoreCase("Connection")
                            && !name.equalsIgnoreCase("Accept-Encoding")) {
                        http.setRequestProperty(name, value);
                    }
                }
                byte[] body = new byte[length];
                for (int read = 0; read < length; ) {
                    read += in.read(body, read, length - read);
                }
                if (length > 0) {
                    http.setDoOutput(true);
                    http.getOutputStream().write(body);
                }
                int code = http.getResponseCode();
                byte[] reply = readBytes(code < 400 ? http.getInputStream() : http.getErrorStream());
                StringBuilder head = new StringBuilder("HTTP/1.1 " + code + " " + http.getResponseMessage() + "\r\n");
                for (String name : new String[] {"Content-Type", "Set-Cookie", "Access-Control-Allow-Origin"}) {
                    if (http.getHeaderField(name) != null) {
                        head.append(name).append(": ").append(http.getHeaderField(name)).append("\r\n");
                    }
                }
                head.append("Content-Length: ").append(reply.length).append("\r\n\r\n");
                connection.getOutputStream().write(head.toString().getBytes("ISO-8859-1"));
                connection.getOutputStream().write(reply);
                connection.getOutputStream().flush();
            }
        } catch (IOException e) {
            // the cable was unplugged
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                return null;
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    public void stop() {
        server.stop();
    }

    /** What the clients sent so far, in order, each as "event json". */
    public List<String> answers() {
        return new ArrayList<>(answers);
    }

    /** The peer id of the session opened last (null before the first startSession). */
    public synchronized String peerId() {
        return peerId;
    }

    private void record(String event, Object data, AckRequest ack) throws IOException {
        String answer = event + " " + mapper.writeValueAsString(data);
        answers.add(answer);
        if (echo) {
            System.out.println(answer);
        }
        if (ack.isAckRequested()) {
            ack.sendAckData();
        }
    }

    /** Crosses off the actions the answer answers; true once none is left. */
    private synchronized boolean answers(Object data) {
        Object results = data instanceof Map ? ((Map<?, ?>) data).get("Results") : null;
        if (results instanceof List) {
            for (Object result : (List<?>) results) {
                Map<?, ?> fields = (Map<?, ?>) result;
                Object id = fields.get("CorrelationId");
                if (!choices.contains(id) || fields.get("DynamicPrologueResult") != null) {
                    awaited.remove(id);
                }
            }
        }
        return awaited.isEmpty();
    }

    private void sendNext(SocketIOClient client) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        synchronized (this) {
            if (next >= workloads.size()) {
                return;
            }
            Map<String, Object> context = new LinkedHashMap<>();
            context.put("sessionId", sessionId);
            context.put("peerId", peerId);
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("errorCode", 0);
            envelope.put("context", context);
            envelope.put("status", status);
            Object workload = workloads.get(next++);
            envelope.put("data", workload);
            awaited.clear();
            choices.clear();
            for (Object action : (List<?>) ((Map<?, ?>) workload).get("Actions")) {
                Object id = ((Map<?, ?>) action).get("CorrelationId");
                Object prologue = ((Map<?, ?>) action).get("DynamicPrologue");
                awaited.add((String) id);
                if (prologue instanceof Map && CHOICE_SCREENS.contains(((Map<?, ?>) prologue).get("ScreenID"))) {
                    choices.add((String) id);
                }
            }
        }
        client.sendEvent("workloadUpdated", envelope);
    }

    private static String read(InputStream in) throws IOException {
        return new String(readBytes(in), "UTF-8");
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        try (InputStream input = in) {
            java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = input.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toByteArray();
        }
    }

    /** java ... FlowServerStandIn [port [scenario.json]] (default 8003 and the bundled scenario) */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8003;
        FlowServerStandIn standIn = args.length > 1
                ? new FlowServerStandIn(new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8"))
                : new FlowServerStandIn();
        standIn.echo = true;
        System.out.println("flow server stand-in at " + standIn.start(port) + "/distributor");
    }
}
