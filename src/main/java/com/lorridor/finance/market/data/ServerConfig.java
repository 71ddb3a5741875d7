package com.lorridor.finance.market.data;

import java.net.URI;

/**
 * The one server setting: every client builds its URLs from {@link #getServer()}.
 * The quote servers ("hq" and "flag_yb") sit under their own path on that server.
 */
public class ServerConfig {

    private static String server = "http://127.0.0.1:8765";

    public static String getServer() {
        return server;
    }

    public static void setServer(String address) {
        server = address.endsWith("/") ? address.substring(0, address.length() - 1) : address;
    }

    /** Host name of the server, for the UDP live feed. */
    public static String getHost() {
        return URI.create(server).getHost();
    }

    /** Port of the server; the UDP live feed listens on the same number. */
    public static int getPort() {
        URI uri = URI.create(server);
        int port = uri.getPort();
        return port != -1 ? port : ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
    }

    /** Keeps the path and query of a fixed address and takes scheme and host from the setting. */
    public static String rebase(String url) {
        URI uri = URI.create(url);
        String rest = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        return server + rest + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    public static String getBaseUrl(String flag) {
        return server + ("flag_yb".equals(flag) ? "/yb/" : "/hq/");
    }

    public static String getEndpoint(String flag) {
        return server;
    }

    public static String getAuthToken(String flag) {
        return "flag_yb".equals(flag) ? "yb-token" : "hq-token";
    }

    public static String getKey(String flag) {
        return "flag_yb".equals(flag) ? "yb-key" : "hq-key";
    }

    public static String getClientId(String flag) {
        return "android";
    }

    public static String getSecret(String flag) {
        return "client-secret";
    }
}
