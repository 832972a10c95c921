package com.fendevex.diagnostics.sdk.businessComponents.action;

import com.fendevex.diagnostics.sdk.utils.ServerAddress;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP server on 127.0.0.1 for the tests of the jobs that post to a web service; the SDK is
 * pointed at it through ServerAddress. It answers each path with the status and body set for it
 * and keeps the last body posted to each path.
 */
public class LocalServer implements AutoCloseable {

    private final HttpServer server;
    private final Map<String, String[]> answers = new HashMap<>();
    public final Map<String, String> received = new HashMap<>();

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String service = path.substring(path.lastIndexOf('/') + 1);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            String[] answer;
            synchronized (this) {
                received.put(service, body.toString(StandardCharsets.UTF_8.name()));
                answer = answers.getOrDefault(service, new String[] {"404", ""});
            }
            byte[] bytes = answer[1].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        ServerAddress.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Answers requests to the named service (last path segment) with this status and body. */
    public synchronized LocalServer answer(String service, int status, String body) {
        answers.put(service, new String[] {String.valueOf(status), body});
        return this;
    }

    @Override
    public void close() {
        server.stop(0);
        ServerAddress.setBaseUrl(null);
    }
}
