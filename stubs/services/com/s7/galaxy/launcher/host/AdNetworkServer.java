/*
 * Stand-in for the ad network's HTTP servers: serves, on loopback, the offers it is given on the
 * v1 (/api_flow/v1/offers) and v2 (/v1/online) paths, and install counts on /count?id=... (0,
 * that is unpaid, unless setInstallCount was called). The code names the network's hosts, so
 * while it runs the JVM's http.proxyHost/http.proxyPort point every http:// request at it.
 */
package com.s7.galaxy.launcher.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdNetworkServer implements AutoCloseable {
    private final HttpServer server;
    private final List<URI> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> installCounts = new ConcurrentHashMap<>();
    private volatile String v1Offers = "[]";
    private volatile String v2Offers = "[]";

    public AdNetworkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** The offers of each API, as JSON arrays. */
    public void setOffers(String v1Json, String v2Json) {
        v1Offers = v1Json;
        v2Offers = v2Json;
    }

    public void setInstallCount(String uniqueId, int count) {
        installCounts.put(uniqueId, count);
    }

    /** Every request's URI, in the order they came. */
    public List<URI> requests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        requests.add(uri);
        String path = uri.getPath();
        String body;
        if (path.endsWith("/api_flow/v1/offers")) {
            body = "{\"offers\":" + v1Offers + "}";
        } else if (path.endsWith("/v1/online")) {
            body = "{\"offers\":" + v2Offers + "}";
        } else if (path.endsWith("/count") && uri.getQuery() != null && uri.getQuery().startsWith("id=")) {
            body = installCounts.getOrDefault(uri.getQuery().substring(3), 0) + ",";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
