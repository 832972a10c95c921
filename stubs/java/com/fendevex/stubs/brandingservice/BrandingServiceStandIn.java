package com.fendevex.stubs.brandingservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's customization service, which can't be had here. Plain HTTP on 127.0.0.1;
 * point the app at it with RetrofitNetworkProvider.customizationUrl = start(port).
 * <ul>
 * <li>POST /configurationData/getMultiConfigurationsData with a BRANDING_TEMPLATE request answers
 * the branding JSON of the data file (branding.json beside this class, or the file given), with
 * every "{base}" in it replaced by this server's base URL.</li>
 * <li>GET /images/NAME answers the image file images/NAME beside this class.</li>
 * </ul>
 * Any other request gets 400 or 404.
 */
public class BrandingServiceStandIn {

    private static final String CONFIGURATIONS = "/configurationData/getMultiConfigurationsData";
    private static final String IMAGES = "/images/";

    private final String brandingJson;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private String baseUrl;
    private HttpServer server;

    /** Serves the given branding JSON. */
    public BrandingServiceStandIn(String brandingJson) {
        this.brandingJson = brandingJson;
    }

    /** Serves branding.json beside this class. */
    public BrandingServiceStandIn() throws IOException {
        this(new String(readAll(BrandingServiceStandIn.class.getResourceAsStream("branding.json")), StandardCharsets.UTF_8));
    }

    /**
     * Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL, e.g.
     * "http://127.0.0.1:8002".
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** The configuration requests received so far, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && CONFIGURATIONS.equals(path)) {
            String request = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            requests.add(request);
            if (!request.contains("\"BRANDING_TEMPLATE\"")) {
                reply(exchange, 400, null, null);
                return;
            }
            reply(exchange, 200, "application/json", brandingJson.replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8));
        } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(IMAGES) && !path.contains("..")) {
            InputStream image = BrandingServiceStandIn.class.getResourceAsStream("images/" + path.substring(IMAGES.length()));
            if (image == null) {
                reply(exchange, 404, null, null);
                return;
            }
            reply(exchange, 200, "image/png", readAll(image));
        } else {
            reply(exchange, 404, null, null);
        }
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = input.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toByteArray();
        }
    }

    /** java ... BrandingServiceStandIn [port [branding.json]] (default 8002 and the bundled file) */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8002;
        BrandingServiceStandIn standIn = args.length > 1
                ? new BrandingServiceStandIn(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8))
                : new BrandingServiceStandIn();
        System.out.println("branding service stand-in at " + standIn.start(port));
    }
}
