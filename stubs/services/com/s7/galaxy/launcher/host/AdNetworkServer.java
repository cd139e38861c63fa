/*
 * Stand-in for the ad network's HTTP servers: serves, on loopback, the offers it is given on the
 * v1 (/api_flow/v1/offers) and v2 (/v1/online) paths, and install counts on /count?id=... (0,
 * that is unpaid, unless setInstallCount was called). The code names the network's hosts, so
 * while it runs the JVM's http.proxyHost/http.proxyPort point every http:// request at it, and
 * https.proxyHost/https.proxyPort every https:// request at a tunnel to its TLS side, whose
 * certificate, made by keytool for the v1 host, the JVM trusts meanwhile.
 */
package com.s7.galaxy.launcher.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class AdNetworkServer implements AutoCloseable {
    private static final String TLS_HOST = "global.yyapi.net";
    private static SSLContext tls;
    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnel;
    private final SSLSocketFactory defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final List<URI> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> installCounts = new ConcurrentHashMap<>();
    private volatile String v1Offers = "[]";
    private volatile String v2Offers = "[]";

    public AdNetworkServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        tlsServer = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        tlsServer.createContext("/", this::handle);
        tlsServer.start();
        tunnel = new ServerSocket(0, 50, loopback);
        daemon(this::acceptTunnels);
        System.setProperty("https.proxyHost", loopback.getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
    }

    /** A TLS context whose one key, made once by the JDK's keytool, is also its one trusted certificate. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            Path store = Files.createTempDirectory("ad-network").resolve("server.p12");
            char[] password = "stand-in".toCharArray();
            try {
                Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keyalg", "RSA", "-alias", "server", "-dname", "CN=" + TLS_HOST,
                        "-ext", "SAN=dns:" + TLS_HOST, "-validity", "2", "-storetype", "PKCS12",
                        "-keystore", store.toString(), "-storepass", new String(password))
                        .redirectErrorStream(true).start();
                keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(store)) {
                    keys.load(in, password);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
                keyManagers.init(keys, password);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("SunX509");
                trustManagers.init(keys);
                tls = SSLContext.getInstance("TLS", "SunJSSE");
                tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** Answers each CONNECT, then passes the bytes both ways between the client and the TLS side. */
    private void acceptTunnels() {
        try {
            while (true) {
                Socket client = tunnel.accept();
                daemon(() -> {
                    try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getAddress().getPort())) {
                        InputStream in = client.getInputStream();
                        // Only the bytes up to the blank line that ends the CONNECT headers are
                        // read, and the host and port they name are never looked at. A real HTTPS
                        // proxy opens a connection to the host named in CONNECT, but every tunnel
                        // here goes to the loopback TLS side.
                        for (int ends = 0, b; ends < 4 && (b = in.read()) >= 0; ) {
                            ends = b == '\r' || b == '\n' ? ends + 1 : 0;
                        }
                        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        Thread back = daemon(() -> pass(target, client));
                        pass(client, target);
                        back.join();
                    } catch (IOException | InterruptedException e) {
                    }
                });
            }
        } catch (IOException closed) {
        }
    }

    private static void pass(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
        }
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
        if (exchange instanceof HttpsExchange) {
            uri = URI.create("https://" + exchange.getRequestHeaders().getFirst("Host") + uri);
        }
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
        tlsServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
    }
}
