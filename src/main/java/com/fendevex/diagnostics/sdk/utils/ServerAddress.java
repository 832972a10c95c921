package com.fendevex.diagnostics.sdk.utils;

import java.net.URI;

/**
 * Where the SDK's web-service requests go. Each request names its service's address; after
 * setBaseUrl("http://127.0.0.1:8080") every request goes to that server instead, with the same
 * path. A null or empty base keeps the named addresses.
 */
public class ServerAddress {

    private static volatile String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String resolve(String url) {
        String base = baseUrl;
        if (base == null || base.isEmpty()) {
            return url;
        }
        URI target = URI.create(url);
        String query = target.getRawQuery();
        return base + target.getRawPath() + (query == null ? "" : "?" + query);
    }
}
