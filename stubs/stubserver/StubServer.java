/* Stand-in for the app's server (not to be had here): a small HTTP server on 127.0.0.1 that keeps
 * its state in memory, seeded from the seed-*.json files, and answers each path the app calls from that state
 * and the request, in the app's envelope {code, message, data}. Started by the tests and the start. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {
    /** Answers a request with the payload of a successful envelope, or throws ApiException. */
    public interface Handler {
        Object handle(Request request) throws ApiException;
    }

    /** A failure the server reports in the envelope: code and message. */
    public static class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its path and its parameters (query and form, already decrypted). */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Store store;

        Request(String method, String path, Map<String, String> params, Store store) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.store = store;
        }

        public String param(String name) throws ApiException {
            String value = params.get(name);
            if (value == null) {
                throw new ApiException(400, "缺少参数 " + name);
            }
            return value;
        }

        public String param(String name, String defaultValue) {
            String value = params.get(name);
            return value == null ? defaultValue : value;
        }

        public long longParam(String name) throws ApiException {
            try {
                return Long.parseLong(param(name));
            } catch (NumberFormatException e) {
                throw new ApiException(400, "参数错误 " + name);
            }
        }

        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(param(name, String.valueOf(defaultValue)));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        /** The signed-in user that the request's uid and ticket name; 401 without a valid ticket. */
        public JsonObject user() throws ApiException {
            return Auth.userOf(this);
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    public volatile Store store;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        reset();
    }

    /** Starts a server with the seed data on a free port of 127.0.0.1. */
    public static StubServer start() {
        try {
            StubServer stub = new StubServer();
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops all state and starts again from the seed data. */
    public synchronized void reset() {
        store = new Store();
        Auth.register(this);
        RoomRoutes.register(this);
        HomeRoutes.register(this);
        MarketRoutes.register(this);
        PayRoutes.register(this);
        WithdrawRoutes.register(this);
        FaceRoutes.register(this);
        FileRoutes.register(this);
        PraiseRoutes.register(this);
        BillsRoutes.register(this);
        GiftRoutes.register(this);
        SettingRoutes.register(this);
        ProfileRoutes.register(this);
        TreasureRoutes.register(this);
        LogRoutes.register(this);
        MainRoutes.register(this);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, Object> envelope = new LinkedHashMap<>();
        int status = 200;
        Handler handler = routes.get(path);
        if (handler == null) {
            status = 404;
            envelope.put("code", 404);
            envelope.put("message", "no such path: " + path);
        } else {
            try {
                Map<String, String> params = Protocol.params(exchange.getRequestURI().getRawQuery(),
                        readBody(exchange.getRequestBody()));
                Object data;
                Store current = store;
                synchronized (current) {
                    data = handler.handle(new Request(exchange.getRequestMethod(), path, params, current));
                }
                envelope.put("code", 200);
                envelope.put("message", "success");
                envelope.put("data", data);
            } catch (ApiException e) {
                envelope.put("code", e.code);
                envelope.put("message", e.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                envelope.put("code", 500);
                envelope.put("message", String.valueOf(e));
            }
        }
        byte[] body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
