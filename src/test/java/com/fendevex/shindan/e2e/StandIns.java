package com.fendevex.shindan.e2e;

import com.fendevex.diagnostics.sdk.utils.ServerAddress;
import com.fendevex.shindan.AppConstants;
import com.fendevex.shindan.DiagnosticsMode;
import com.fendevex.shindan.proCare.config.AppConfig;
import com.fendevex.shindan.proCare.layers.network.RetrofitNetworkProvider;
import com.fendevex.stubs.brandingservice.BrandingServiceStandIn;
import com.fendevex.stubs.diagnosticsservice.DiagnosticsServiceStandIn;
import com.fendevex.stubs.flowserver.FlowServerStandIn;
import com.fendevex.stubs.licenceservice.LicenceServiceStandIn;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The replacement servers of stubs/ on 127.0.0.1, and the app's server settings pointed at them
 * (set before the app starts: its network layer reads them once).
 */
final class StandIns {

    final LicenceServiceStandIn licence = new LicenceServiceStandIn();
    final BrandingServiceStandIn branding;
    final FlowServerStandIn flow;
    final DiagnosticsServiceStandIn diagnostics;

    StandIns(FlowServerStandIn flow) throws IOException {
        this(flow, 0);
    }

    /**
     * With a cable port: CABLE mode, where the app's socket goes to its own local port, which the
     * flow server's PC side bridges to it (FlowServerStandIn.connectCable).
     */
    StandIns(FlowServerStandIn flow, int cablePort) throws IOException {
        this.flow = flow;
        branding = new BrandingServiceStandIn();
        diagnostics = new DiagnosticsServiceStandIn();
        RetrofitNetworkProvider.licenseUrl = licence.start(0);
        RetrofitNetworkProvider.customizationUrl = branding.start(0);
        RetrofitNetworkProvider.diagnosticUrl = diagnostics.start(0);
        ServerAddress.setBaseUrl(RetrofitNetworkProvider.diagnosticUrl);
        if (cablePort == 0) {
            AppConfig.ServerConfig.baseUrl = flow.start(0);
        } else {
            flow.startForCable(0);
            AppConfig.client = DiagnosticsMode.CABLE;
            AppConfig.ServerConfig.socketPort = String.valueOf(cablePort);
            AppConfig.ServerConfig.baseUrl = "http://127.0.0.1:" + cablePort;
        }
    }

    /** The workloads of the bundled scenario that show these screens, as a scenario of their own. */
    static String scenarioOf(String... screenIds) throws IOException {
        JsonArray all;
        try (Reader in = new InputStreamReader(FlowServerStandIn.class.getResourceAsStream("scenario.json"), "UTF-8")) {
            all = JsonParser.parseReader(in).getAsJsonArray();
        }
        JsonArray picked = new JsonArray();
        for (String id : screenIds) {
            for (JsonElement workload : all) {
                if (workload.toString().contains("\"ScreenID\":\"" + id + "\"")) {
                    picked.add(workload);
                }
            }
        }
        return picked.toString();
    }

    /** Stops the stand-ins, once the app is forgotten (Session.forgetApp). */
    void stop() {
        Session.forgetApp();
        AppConfig.client = AppConstants.DEFAULT_MODE;
        flow.stop();
        licence.stop();
        branding.stop();
        diagnostics.close();
    }
}
