package com.fendevex.stubs.licenceservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's licence service (POST /v2/tah/client/authentication), which can't be had
 * here. It always refuses: every activation code gets {"errorCode":1}, the code the app reads as
 * an invalid code. No key, code or setting makes it accept. Plain HTTP on 127.0.0.1; point the app
 * at it with RetrofitNetworkProvider.licenseUrl = start(port).
 */
public class LicenceServiceStandIn {

    private static final String PATH = "/v2/tah/client/authentication";
    private static final String REFUSAL = "{\"errorCode\":1}";

    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /**
     * Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL, e.g.
     * "http://127.0.0.1:8001".
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The request bodies received so far, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        requests.add(readBody(exchange.getRequestBody()));
        byte[] body = REFUSAL.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /** java ... LicenceServiceStandIn [port] (default 8001) */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8001;
        System.out.println("licence service stand-in (always refuses) at " + new LicenceServiceStandIn().start(port));
    }
}
