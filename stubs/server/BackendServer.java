/*
 * Stand-in for the app's backend (the payment / NFC servers), which can't be had here: a small HTTP
 * server on 127.0.0.1 that serves the endpoints the app calls from data it keeps. Each area of the app adds the
 * endpoints its code calls in a handler class of its own (server.<Area>Endpoints implementing
 * Endpoints), found by name below. Started by the start command and the tests.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendServer {

    /** The system property that holds the backend's base URL once the server runs. */
    public static final String URL_PROPERTY = "nfc.backend.url";

    /** The header with the hex SHA-256 of the body that the app's requests carry. */
    public static final String DIGEST_HEADER = "x-body-digest";

    /** The areas' endpoint classes; a missing one is skipped. */
    private static final String[] ENDPOINTS = {
        "server.BaseEndpoints", "server.SeEndpoints", "server.SdkEndpoints", "server.SwipeEndpoints",
        "server.CardsEndpoints",
    };

    /** One endpoint: answers a request with a response body (JSON; HTML for a path ending in .html). */
    public interface Route {
        String answer(Request request) throws Exception;
    }

    /** An area's endpoints, registered on start. */
    public interface Endpoints {
        void register(BackendServer server);
    }

    /**
     * A request as a route sees it: method, path, query and form parameters, raw body (as text and
     * as the bytes received, for binary uploads), headers.
     */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        public final byte[] bytes;
        public final Map<String, String> headers;

        Request(String method, String path, Map<String, String> params, byte[] bytes, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.bytes = bytes;
            this.headers = headers;
        }
    }

    private static BackendServer sInstance;

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The last request received on each path, as the backend's access log would show it. */
    private final Map<String, Request> lastRequests = new ConcurrentHashMap<>();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
        server.start();
    }

    /** Starts the server once and points the app at it; returns the base URL (no trailing slash). */
    public static synchronized String start() {
        if (sInstance == null) {
            try {
                sInstance = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            for (String name : ENDPOINTS) {
                try {
                    ((Endpoints) Class.forName(name).getDeclaredConstructor().newInstance()).register(sInstance);
                } catch (ClassNotFoundException e) {
                    // That area has no endpoints.
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Each Robolectric sandbox has its own server; the program of the sandbox being set up
        // talks to that one.
        System.setProperty(URL_PROPERTY, sInstance.url());
        return sInstance.url();
    }

    public static synchronized BackendServer get() {
        start();
        return sInstance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The text of a data file the backend ships (stubs/server/data/NAME), read from the project
     * folder the program runs in.
     */
    public static String data(String name) {
        try {
            return new String(Files.readAllBytes(new File("stubs/server/data", name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend data file " + name, e);
        }
    }

    /** Serves a path (leading slash optional) with a route. */
    public void route(String path, Route route) {
        routes.put(path.startsWith("/") ? path : "/" + path, route);
    }

    /** The route serving a path (leading slash optional), or null. */
    public Route routeOf(String path) {
        return routes.get(path.startsWith("/") ? path : "/" + path);
    }

    /** The last request received on a path (leading slash optional), or null. */
    public Request lastRequest(String path) {
        return lastRequests.get(path.startsWith("/") ? path : "/" + path);
    }

    void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Route route = routes.get(path);
        int status = 200;
        String answer;
        try {
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            String body = new String(bytes, StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("application/x-www-form-urlencoded")) {
                parse(body, params);
            }
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            Request request = new Request(exchange.getRequestMethod(), path, params, bytes, headers);
            lastRequests.put(path, request);
            String digest = headers.get(DIGEST_HEADER);
            if (digest != null && !digest.equals(sha256(body))) {
                // The body is not the one the app signed: refused like the backend does.
                answer = "{\"code\":\"10003\",\"msg\":\"request digest mismatch\"}";
            } else if (route == null) {
                status = 404;
                answer = "{\"code\":\"404\",\"msg\":\"no such endpoint " + path + "\"}";
            } else {
                answer = route.answer(request);
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"code\":\"500\",\"msg\":\"" + e + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (path.endsWith(".html") ? "text/html" : "application/json")
                + ";charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sha256(String body) throws Exception {
        StringBuilder out = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8))) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
