package com.fendevex.stubs.diagnosticsservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's web service (DiagnosticsApiService.svc), which can't be had here. Plain
 * HTTP on 127.0.0.1; point the SDK at it with ServerAddress.setBaseUrl(start(port)).
 * <ul>
 * <li>ReportRemoteSession stores each report it receives (reports(), or GET /reports) and answers
 * with an empty body; a report without SessionId, HashedDeviceId or Cycles, or ending before it
 * starts, gets 400.</li>
 * <li>IsBatteryRemovable, HasSDSlot and GetBatteryHealthSupported answer for the posted Vendor and
 * Model from devices.csv (0 = unknown device, 1 = yes, 2 = no).</li>
 * <li>GetMaliciousApplications returns the posted applications whose AppId or Hash stands in
 * reputation.csv.</li>
 * <li>GetBatteryHealth grades the posted measurement series (see grade()).</li>
 * </ul>
 * Any other request, or a body that is not the expected JSON, gets 400 or 404.
 */
public class DiagnosticsServiceStandIn implements AutoCloseable {

    private static final String SERVICE = "/DiagnosticsApiService.svc/";

    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final Map<String, String[]> devices = new HashMap<>();
    private final Map<String, String[]> reputations = new HashMap<>();
    private HttpServer server;

    public DiagnosticsServiceStandIn() throws IOException {
        // devices.csv: Vendor,Model,BatteryRemovable,SdSlot,BatteryHealthSupported,BatteryAnalysisTimeoutMs
        for (String[] row : readCsv("devices.csv")) {
            devices.put(deviceKey(row[0], row[1]), row);
        }
        // reputation.csv: PackageNameOrMd5,ApplicationName,Reputation
        for (String[] row : readCsv("reputation.csv")) {
            reputations.put(row[0].toLowerCase(Locale.ROOT), row);
        }
    }

    /**
     * Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL, e.g.
     * "http://127.0.0.1:8080".
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** The report bodies received so far, in order. */
    public List<String> reports() {
        return new ArrayList<>(reports);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("DiagnosticsApiService stand-in at " + new DiagnosticsServiceStandIn().start(port));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("GET") && path.equals("/reports")) {
                reply(exchange, 200, "[" + String.join(",", reports) + "]");
                return;
            }
            if (!exchange.getRequestMethod().equals("POST") || !path.startsWith(SERVICE)) {
                reply(exchange, 404, "");
                return;
            }
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonObject request;
            try {
                request = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                reply(exchange, 400, "request is not a JSON object");
                return;
            }
            JsonObject answer;
            switch (path.substring(SERVICE.length())) {
                case "ReportRemoteSession":
                    // Success is an empty body.
                    boolean stored = storeReport(request, body);
                    reply(exchange, stored ? 200 : 400, stored ? "" : "incomplete report");
                    return;
                case "IsBatteryRemovable":
                    answer = deviceAnswer(request, "IsRemovable", 2);
                    break;
                case "HasSDSlot":
                    answer = deviceAnswer(request, "HasSdSlot", 3);
                    break;
                case "GetBatteryHealthSupported":
                    answer = supportedAnswer(request);
                    break;
                case "GetMaliciousApplications":
                    answer = reputationAnswer(request);
                    break;
                case "GetBatteryHealth":
                    answer = grade(request);
                    break;
                default:
                    reply(exchange, 404, "");
                    return;
            }
            if (answer == null) {
                reply(exchange, 400, "missing fields");
                return;
            }
            reply(exchange, 200, new Gson().toJson(answer));
        } catch (RuntimeException e) {
            reply(exchange, 500, String.valueOf(e));
        }
    }

    private boolean storeReport(JsonObject report, String body) {
        if (text(report, "SessionId") == null || text(report, "HashedDeviceId") == null
                || !report.has("Cycles") || !report.get("Cycles").isJsonArray()
                || text(report, "StartDate") == null || text(report, "EndDate") == null
                || report.get("EndDate").getAsLong() < report.get("StartDate").getAsLong()) {
            return false;
        }
        reports.add(body);
        return true;
    }

    /** 1 when the device's column says yes, 2 when no, 0 for a device not in the file. */
    private JsonObject deviceAnswer(JsonObject request, String key, int column) {
        String[] device = device(request);
        if (device == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty(key, device.length == 0 ? 0 : yes(device[column]) ? 1 : 2);
        return answer;
    }

    private JsonObject supportedAnswer(JsonObject request) {
        String[] device = device(request);
        if (device == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        boolean supported = device.length > 0 && yes(device[4]);
        answer.addProperty("IsSupported", supported);
        if (supported) {
            answer.addProperty("BatteryAnalysisTimeout", Long.parseLong(device[5].trim()));
        }
        return answer;
    }

    /** Null when the request names no model or vendor; an empty row for an unknown device. */
    private String[] device(JsonObject request) {
        String vendor = text(request, "Vendor");
        String model = text(request, "Model");
        if (vendor == null || model == null) {
            return null;
        }
        String[] device = devices.get(deviceKey(vendor, model));
        return device == null ? new String[0] : device;
    }

    private JsonObject reputationAnswer(JsonObject request) {
        if (!request.has("Applications") || !request.get("Applications").isJsonArray()) {
            return null;
        }
        JsonArray found = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("Applications")) {
            JsonObject application = element.getAsJsonObject();
            String packageName = text(application, "AppId");
            String hash = text(application, "Hash");
            String[] entry = packageName == null ? null : reputations.get(packageName.toLowerCase(Locale.ROOT));
            if (entry == null && hash != null) {
                entry = reputations.get(hash.toLowerCase(Locale.ROOT));
            }
            if (entry != null) {
                JsonObject match = new JsonObject();
                match.addProperty("PackageName", packageName);
                match.addProperty("ApplicationName", entry[1]);
                match.addProperty("Reputation", entry[2]);
                found.add(match);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("Applications", found);
        return answer;
    }

    /**
     * Grades the measurement taken under load. Dv holds each sample's voltage drop (mV), Dt its
     * length (ms) and DmA the charge drawn in it (mAh, as wifi + mobile + gps + cpu). With that
     * charge and the BatteryCapacity known, a sound cell falls about 1000 mV over its whole
     * capacity, so expected drop / measured drop is the share of capacity left: Good from 0.8,
     * Fair from 0.6, else Bad. Without them (no power profile on the device) the drop rate
     * decides: up to 15 mV a minute Good, up to 30 Fair, else Bad. Unknown without samples.
     */
    private JsonObject grade(JsonObject request) {
        if (!request.has("Dv") || !request.has("DmA") || !request.has("Dt")) {
            return null;
        }
        JsonArray dv = request.getAsJsonArray("Dv");
        JsonArray dt = request.getAsJsonArray("Dt");
        JsonArray dma = request.getAsJsonArray("DmA");
        if (dv.size() != dma.size() || dv.size() != dt.size()) {
            return null;
        }
        double drop = 0;
        double millis = 0;
        double charge = 0;
        for (int i = 0; i < dv.size(); i++) {
            drop += dv.get(i).getAsDouble();
            millis += dt.get(i).getAsDouble();
            JsonObject drawn = dma.get(i).getAsJsonObject();
            for (String part : new String[] {"wifi", "mobile", "gps", "cpu"}) {
                charge += drawn.has(part) ? drawn.get(part).getAsDouble() : 0;
            }
        }
        double capacity = 0;
        try {
            capacity = Double.parseDouble(text(request, "BatteryCapacity"));
        } catch (RuntimeException e) {
            // no capacity: graded by the drop rate
        }
        String health = "Unknown";
        if (drop > 0 && charge > 0 && capacity > 0) {
            double left = (1000 * charge / capacity) / drop;
            health = left >= 0.8 ? "Good" : left >= 0.6 ? "Fair" : "Bad";
        } else if (millis > 0) {
            double perMinute = drop / (millis / 60000);
            health = perMinute <= 15 ? "Good" : perMinute <= 30 ? "Fair" : "Bad";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("BatteryHealth", health);
        return answer;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return null;
        }
        String text = value.getAsString();
        return text.isEmpty() ? null : text;
    }

    private static boolean yes(String cell) {
        return cell.trim().equalsIgnoreCase("yes");
    }

    private static String deviceKey(String vendor, String model) {
        return vendor.trim().toLowerCase(Locale.ROOT) + "\n" + model.trim().toLowerCase(Locale.ROOT);
    }

    /** Rows of a data file beside this class; lines starting with # are comments. */
    private static List<String[]> readCsv(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        InputStream in = DiagnosticsServiceStandIn.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " not on the class path");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split(",", -1));
                }
            }
        }
        return rows;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
