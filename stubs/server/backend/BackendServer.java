/*
 * Stand-in for the app's backend (the manage/* HTTP API, its event stream and the IM service),
 * which can't be had. A small HTTP server on 127.0.0.1 that keeps its state in memory, seeded from
 * seed.json beside this file; every answer is computed from that state and the request. Each
 * feature registers its endpoints from its own *Routes class.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public class BackendServer {
    /** The app answers a missing or unknown token with this code (HttpSubscriber: LoginOutEvent). */
    public static final int CODE_TOKEN_EXPIRED = 10401;
    public static final int CODE_BANNED = 20110;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_NOT_FOUND = 404;

    private final HttpServer http;
    private final int port;
    private final JSONObject state;
    private final List<Endpoint> endpoints = new ArrayList<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<EventSink> sinks = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        this.port = port;
        state = seed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::dispatch);
        FileRoutes.register(this);
        AuthRoutes.register(this);
        AttendanceRoutes.register(this);
        GiftRoutes.register(this);
        PrivateRoutes.register(this);
        ImRoutes.register(this);
        ChatRoutes.register(this);
        NoticeRoutes.register(this);
        AppRoutes.register(this);
        TaskRoutes.register(this);
        DataRoutes.register(this);
    }

    /**
     * Starts a server with a fresh copy of the seed data. All servers of one JVM share a port
     * (system property customer.http.port, picked once), since the app reads its server address
     * once.
     */
    public static synchronized BackendServer start() {
        try {
            String port = System.getProperty("customer.http.port");
            if (port == null) {
                try (ServerSocket socket = new ServerSocket(0)) {
                    port = String.valueOf(socket.getLocalPort());
                }
                System.setProperty("customer.http.port", port);
            }
            BackendServer server = new BackendServer(Integer.parseInt(port));
            server.http.start();
            System.setProperty("customer.http.server", server.url());
            System.setProperty("customer.im.nav", "127.0.0.1:" + port);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject seed() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            DataRoutes.moveToThisWeek(seed);
            return seed;
        }
    }

    /** Back to the seed data, with no one logged in and no stream open (each test starts from there). */
    public void reset() {
        try {
            JSONObject seed = seed();
            synchronized (state) {
                state.clear();
                state.putAll(seed);
            }
            tokens.clear();
            closeStreams();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        closeStreams();
        http.stop(0);
    }

    private void closeStreams() {
        synchronized (sinks) {
            for (EventSink sink : sinks) {
                sink.close();
            }
            sinks.clear();
        }
    }

    /** The address of a media file the server holds (files/NAME), as answers give it. */
    public String fileUrl(String name) {
        return "http://127.0.0.1:" + port + "/files/" + name;
    }

    /** The API root, as the app's HTTP_SERVER setting wants it. */
    public String url() {
        return "http://127.0.0.1:" + port + "/api/";
    }

    /** The whole state; callers lock on it while they change or read it. */
    public JSONObject state() {
        return state;
    }

    // ---------------------------------------------------------------- endpoints

    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /** An answer that isn't JSON (a file). */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public interface StreamHandler {
        void open(Call call, EventSink sink) throws ApiError;
    }

    /** Registers METHOD path (segments in braces are path parameters); auth requires a token. */
    public void route(String method, String path, boolean auth, Handler handler) {
        endpoints.add(new Endpoint(method, path, auth, handler, null));
    }

    /** A server-sent event stream: the connection stays open until either side closes it. */
    public void stream(String path, boolean auth, StreamHandler handler) {
        endpoints.add(new Endpoint("GET", path, auth, null, handler));
    }

    /** Sends an event to every open stream that accepts it. */
    public void broadcast(String event, Object data, java.util.function.Predicate<EventSink> to) {
        String text = data instanceof String ? (String) data : JSON.toJSONString(data);
        synchronized (sinks) {
            sinks.removeIf(sink -> sink.closed);
            for (EventSink sink : sinks) {
                if (to.test(sink)) {
                    sink.send(event, text);
                }
            }
        }
    }

    // ---------------------------------------------------------------- tokens and staff

    public String issueToken(String staffId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, staffId);
        return token;
    }

    /** Logs a staff member in as the login endpoint does and returns the token (for tests). */
    public String login(String username, String password) {
        synchronized (state) {
            JSONObject staff = find(state.getJSONArray("staff"), "username", username);
            if (staff == null || !staff.getString("password").equals(password)) {
                throw new IllegalArgumentException("no such account: " + username);
            }
            return issueToken(staff.getString("staff_id"));
        }
    }

    public void revokeToken(String token) {
        tokens.remove(token);
    }

    public JSONObject staff(String staffId) {
        return find(state.getJSONArray("staff"), "staff_id", staffId);
    }

    /** The first object of the array whose key equals value, or null. */
    public static JSONObject find(JSONArray array, String key, Object value) {
        if (array == null) return null;
        for (int i = 0; i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (value != null && value.toString().equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- dispatch

    private void dispatch(HttpExchange exchange) throws IOException {
        String full = exchange.getRequestURI().getRawPath();
        String path = full.startsWith("/api/") ? full.substring(5) : full.substring(1);
        String method = exchange.getRequestMethod();
        Object answer;
        int code = 0;
        String msg = "";
        try {
            Endpoint endpoint = null;
            Map<String, String> pathParams = null;
            // Literal paths win over ones with parameters (notices/unread-count over notices/{id}).
            for (boolean literal : new boolean[]{true, false}) {
                for (Endpoint e : endpoints) {
                    if (e.literal == literal && endpoint == null && (pathParams = e.match(method, path)) != null) {
                        endpoint = e;
                    }
                }
            }
            if (endpoint == null) {
                throw new ApiError(CODE_NOT_FOUND, "No such endpoint: " + method + " " + path);
            }
            Call call = new Call(exchange, method, path, pathParams);
            if (endpoint.auth) {
                authenticate(call);
            }
            if (endpoint.stream != null) {
                openStream(exchange, endpoint, call);
                return;
            }
            synchronized (state) {
                answer = endpoint.handler.handle(call);
            }
            if (answer instanceof Raw) {
                Raw raw = (Raw) answer;
                exchange.getResponseHeaders().set("Content-Type", raw.contentType);
                exchange.sendResponseHeaders(200, raw.bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(raw.bytes);
                }
                return;
            }
        } catch (ApiError e) {
            answer = e.data;
            code = e.code;
            msg = e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = null;
            code = 500;
            msg = "Server error: " + e;
        }
        JSONObject envelope = new JSONObject(true);
        envelope.put("success", code == 0);
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", answer);
        byte[] bytes = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void authenticate(Call call) throws ApiError {
        String header = call.header("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
        String staffId = token == null ? null : tokens.get(token);
        if (staffId == null) {
            throw new ApiError(CODE_TOKEN_EXPIRED, "Your login has expired, please log in again");
        }
        JSONObject staff;
        synchronized (state) {
            staff = staff(staffId);
        }
        JSONObject banned = staff.getJSONObject("banned");
        if (banned != null) {
            throw new ApiError(CODE_BANNED, "Account banned", banned);
        }
        call.token = token;
        call.staff = staff;
    }

    private void openStream(HttpExchange exchange, Endpoint endpoint, Call call) throws IOException {
        EventSink sink = new EventSink(exchange, call);
        try {
            endpoint.stream.open(call, sink);
        } catch (ApiError e) {
            byte[] bytes = e.getMessage().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(e.code == CODE_TOKEN_EXPIRED ? 401 : 400, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        synchronized (sinks) {
            sinks.add(sink);
        }
        try {
            sink.done.await();
        } catch (InterruptedException ignored) {
        }
        exchange.close();
    }

    // ---------------------------------------------------------------- types

    public static class ApiError extends Exception {
        final int code;
        final Object data;

        public ApiError(int code, String message) {
            this(code, message, null);
        }

        public ApiError(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** One request: its parameters (query and form fields), JSON body, headers and caller. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> pathParams;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        private final HttpExchange exchange;
        /** The caller's token and staff record, for endpoints that need a login. */
        public String token;
        public JSONObject staff;

        Call(HttpExchange exchange, String method, String path, Map<String, String> pathParams) throws IOException {
            this.exchange = exchange;
            this.method = method;
            this.path = path;
            this.pathParams = pathParams;
            parseForm(exchange.getRequestURI().getRawQuery());
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body);
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(key, value);
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return params.get(name);
        }

        public String require(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(CODE_BAD_REQUEST, "Missing " + name);
            }
            return value;
        }

        /** The body as a JSON object; an empty object when there is none. */
        public JSONObject json() throws ApiError {
            if (body.isEmpty()) return new JSONObject();
            try {
                return JSON.parseObject(body);
            } catch (RuntimeException e) {
                throw new ApiError(CODE_BAD_REQUEST, "Malformed JSON body");
            }
        }
    }

    /** An open event stream. */
    public static class EventSink {
        public final Call call;
        private final HttpExchange exchange;
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile boolean closed;

        EventSink(HttpExchange exchange, Call call) {
            this.exchange = exchange;
            this.call = call;
        }

        synchronized void send(String event, String data) {
            if (closed) return;
            try {
                OutputStream out = exchange.getResponseBody();
                out.write(("event: " + event + "\ndata: " + data + "\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            closed = true;
            done.countDown();
        }
    }

    private static class Endpoint {
        final String method;
        final String[] segments;
        final boolean auth;
        final boolean literal;
        final Handler handler;
        final StreamHandler stream;

        Endpoint(String method, String path, boolean auth, Handler handler, StreamHandler stream) {
            this.method = method;
            this.segments = path.split("/");
            this.auth = auth;
            this.literal = !path.contains("{");
            this.handler = handler;
            this.stream = stream;
        }

        Map<String, String> match(String method, String path) {
            String[] parts = path.split("/");
            if (!this.method.equals(method) || parts.length != segments.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String segment = segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    params.put(segment.substring(1, segment.length() - 1), URLDecoder.decode(parts[i], StandardCharsets.UTF_8));
                } else if (!segment.equals(parts[i])) {
                    return null;
                }
            }
            return params;
        }
    }
}
