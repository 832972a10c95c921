package com.fendevex.diagnostics.sdk.utils;

/**
 * Where the SDK's web-service requests go. Each caller keeps its own service URL; while baseUrl
 * is set (e.g. "http://127.0.0.1:8080"), the scheme and host of that URL are replaced by it and
 * the path is kept.
 */
public class ServerSettings {

    /**
     * Null sends each request to the URL its caller names.
     */
    public static volatile String baseUrl = null;

    public static String url(String serviceUrl) {
        String base = baseUrl;
        if (base == null) {
            return serviceUrl;
        }
        int pathStart = serviceUrl.indexOf('/', serviceUrl.indexOf("://") + 3);
        return base + (pathStart < 0 ? "" : serviceUrl.substring(pathStart));
    }
}
