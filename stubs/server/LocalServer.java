// Stand-in for the app's own server (the HTTP API behind app.network.ApiConfig, app.api.ApiConfig,
// AppSpecificUtil.getBaseApplicationUrl(), and its websockets), which can't be had. It runs in the
// process on free ports of 127.0.0.1 and answers every endpoint from a small in-memory store and
// from what the requests send, in the app's envelope {"code":0,"msg":"success","data":...}.
// start() sets the setting the app reads ("smm.server", "smm.server.ws": see ApiConfig.serverUrl).
//
// The store: a request's resource is its path with the verbs of the last segment dropped
// ("/clubcenter/post/add" and "/clubcenter/post/list" -> "/clubcenter/post"; "get_user_info" and
// "modify_user_info" -> "user_info"). A write (a POST whose last segment has no read verb) stores
// its form fields or JSON body as a record with an "id" (a record that write() is given keeps its own) and answers it as data (a file upload, a multipart body,
// as a record of the file's url and key, "upload/" and its id); a delete removes
// the records whose id is the request's id, or one of its first *_id or *_ids field (comma-separated); a read answers the records whose fields match the request's
// parameters: as {"list":[..],"count":n,"total":n} for list-like paths, else as the latest record
// (or {}). shape() sets another data shape for a path; protobuf requests get what a part's
// protoRoute answers, else an empty message.
// The socket answers each {"cmd":..} with {"cmd":..,"code":0,"msg":"success"}; push() sends to
// every open socket.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public class LocalServer {
    private static final List<String> READ = Arrays.asList("get", "query", "list", "info", "detail",
            "details", "search", "check", "show", "all", "latest", "current", "config");
    private static final List<String> DELETE = Arrays.asList("del", "delete", "remove", "cancel");
    private static final List<String> WRITE = Arrays.asList("add", "save", "create", "update", "modify",
            "set", "edit", "submit", "publish", "send", "new", "upload", "apply", "import");
    private static final List<String> PAGING = Arrays.asList("page", "size", "page_size", "pagesize",
            "limit", "index", "offset", "pageno", "page_no", "pagenum", "token", "user_token",
            "auth_token", "msg_time", "param", "parameter");

    private static final Map<String, List<JsonObject>> store = new HashMap<>();
    private static final Map<String, String> shapes = new LinkedHashMap<>();
    private static final Map<String, Route> routes = new LinkedHashMap<>();

    /** A part's answer for its paths: given what the store answered (after a write, the stored record). */
    public interface Route {
        JsonElement answer(String method, JsonObject params, JsonElement stored);
    }

    /** Routes requests whose path ends with pathSuffix through route (the parts' files install theirs at start); returns the route it replaces. */
    public static synchronized Route route(String pathSuffix, Route route) {
        return routes.put(pathSuffix, route);
    }

    private static final Map<String, ProtoRoute> protoRoutes = new LinkedHashMap<>();

    /** A part's protobuf answer (the reply message's bytes) for its paths, from the request's parameters. */
    public interface ProtoRoute {
        byte[] answer(JsonObject params);
    }

    public static synchronized void protoRoute(String pathSuffix, ProtoRoute route) {
        protoRoutes.put(pathSuffix, route);
    }

    private static synchronized byte[] protoAnswer(String path, JsonObject params) {
        for (Map.Entry<String, ProtoRoute> r : protoRoutes.entrySet()) {
            if (matches(path, r.getKey())) {
                params.addProperty("_path", path);
                return r.getValue().answer(params);
            }
        }
        return new byte[0];
    }

    private static synchronized JsonElement routed(String method, String path, JsonObject params) {
        JsonElement stored = answer(method, path, params);
        for (Map.Entry<String, Route> r : routes.entrySet()) {
            if (matches(path, r.getKey())) {
                params.addProperty("_path", path);
                return r.getValue().answer(method, params, stored);
            }
        }
        return stored;
    }

    /** A route key ending with "/" stands for the paths that contain it (an id follows it). */
    private static boolean matches(String path, String key) {
        return key.endsWith("/") ? path.contains(key) : path.endsWith(key);
    }
    private static long nextId = 1;
    private static HttpServer http;
    private static WebSocketServer sockets;

    /**
     * Starts the server once (later calls return the same port) and points the app at it: on the
     * loopback ports that the settings smm.server / smm.server.ws already name (the test run sets
     * them, so that the app's URLs are local whichever class loads first), else on free ones.
     */
    public static synchronized int start() {
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", port("smm.server")), 0);
                http.createContext("/", LocalServer::handle);
                FoundServer.install();
                NewsServer.install();
                PriceServer.install();
                BusinessServer.install();
                MallServer.install();
                GroupServer.install();
                AdServer.install();
                MineServer.install();
                UiServer.install();
                UiServer.serve(http);
                FoundServer.serve(http);
                PriceServer.serve(http);
                http.setExecutor(Executors.newCachedThreadPool());
                http.start();
                CountDownLatch ready = new CountDownLatch(1);
                sockets = new Sockets(ready, port("smm.server.ws"));
                sockets.setReuseAddr(true);
                sockets.start();
                ready.await();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("smm.server", "http://127.0.0.1:" + http.getAddress().getPort());
            System.setProperty("smm.server.ws", "ws://127.0.0.1:" + sockets.getPort());
        }
        return http.getAddress().getPort();
    }

    private static int port(String setting) {
        String url = System.getProperty(setting);
        return url == null ? 0 : java.net.URI.create(url).getPort();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            try {
                sockets.stop();
            } catch (InterruptedException ignored) {
            }
            http = null;
            sockets = null;
        }
    }

    /**
     * Sets how reads of paths ending with pathSuffix shape their data: "array" (the records),
     * "list:KEY" ({KEY:[records],"count":n,"total":n}) or "object" (the latest record).
     */
    public static synchronized void shape(String pathSuffix, String shape) {
        shapes.put(pathSuffix, shape);
    }

    /** The records stored under a resource (see above), oldest first. */
    public static synchronized List<JsonObject> records(String resource) {
        List<JsonObject> list = store.get(resource);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static synchronized void clear() {
        store.clear();
        nextId = 1;
        MineServer.current = "";
    }

    /** Stores a record as a POST of these fields to path would (a part's starting data). */
    public static synchronized JsonElement write(String path, JsonObject fields) {
        JsonElement record = answer("POST", path, fields);
        // A written record keeps the id it names, so that other records can refer to it by that id.
        if (fields.has("id") && record.isJsonObject() && !fields.get("id").equals(record.getAsJsonObject().get("id"))) {
            record.getAsJsonObject().add("id", fields.get("id"));
            if (fields.get("id").getAsJsonPrimitive().isNumber()) {
                nextId = Math.max(nextId, fields.get("id").getAsLong() + 1);
            }
        }
        return record;
    }

    /** Sends a text message to every open socket. */
    public static void push(String message) {
        if (sockets != null) {
            sockets.broadcast(message);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String accept = ex.getRequestHeaders().getFirst("Accept");
            JsonObject params = params(ex);
            if (accept != null && accept.contains("protobuf")) {
                out = protoAnswer(ex.getRequestURI().getPath(), params);
                type = "application/x-protobuf";
            } else {
                JsonObject reply = new JsonObject();
                reply.addProperty("code", ex.getRequestURI().getPath().startsWith(AdServer.ADS) ? 200 : NewsServer.zone(ex.getRequestURI().getPath()) ? 100000 : 0);
                reply.addProperty("msg", "success");
                reply.add("data", routed(ex.getRequestMethod(), ex.getRequestURI().getPath(), params));
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 1);
            reply.addProperty("msg", String.valueOf(e));
            out = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Answers in the envelope {"Code":0,"Data":data} that the app's older (v2) replies use. */
    static void answerV2(HttpExchange ex, JsonElement data) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", 0);
        reply.add("Data", data);
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static synchronized JsonElement answer(String method, String path, JsonObject params) {
        String[] parts = path.split("/");
        String last = parts.length == 0 ? "" : parts[parts.length - 1];
        List<String> words = Arrays.asList(last.toLowerCase().split("[_\\-]"));
        String resource = resource(path);
        List<JsonObject> records = store.computeIfAbsent(resource, k -> new ArrayList<>());
        if (words.stream().anyMatch(DELETE::contains)) {
            List<String> ids = Arrays.asList((params.has("id") ? params.get("id").getAsString() : idParam(params)).split(","));
            records.removeIf(r -> r.has("id") && ids.contains(r.get("id").getAsString()));
            return new JsonObject();
        }
        boolean write = "POST".equals(method) && params.size() > 0
                && (words.stream().anyMatch(WRITE::contains) || words.stream().noneMatch(READ::contains));
        if (write) {
            JsonObject record = params.deepCopy();
            for (String key : PAGING) {
                record.remove(key);
            }
            JsonObject old = record.has("id") ? find(records, record.get("id").getAsString()) : null;
            if (old != null) {
                record.entrySet().forEach(e -> old.add(e.getKey(), e.getValue()));
                return old;
            }
            record.addProperty("id", nextId++);
            record.addProperty("created_time", System.currentTimeMillis() / 1000);
            records.add(record);
            return record;
        }
        JsonArray matching = new JsonArray();
        for (JsonObject r : records) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> p : params.entrySet()) {
                // An empty parameter filters nothing.
                if (!PAGING.contains(p.getKey()) && r.has(p.getKey()) && p.getValue().isJsonPrimitive()
                        && !p.getValue().getAsString().isEmpty()
                        && r.get(p.getKey()).isJsonPrimitive()
                        && !r.get(p.getKey()).getAsString().equals(p.getValue().getAsString())) {
                    match = false;
                }
            }
            if (match) {
                matching.add(r);
            }
        }
        String shape = last.contains("list") || last.contains("search") ? "list:list" : "object";
        for (Map.Entry<String, String> s : shapes.entrySet()) {
            if (path.endsWith(s.getKey())) {
                shape = s.getValue();
            }
        }
        if (shape.equals("array")) {
            return matching;
        }
        if (shape.startsWith("list:")) {
            JsonObject data = new JsonObject();
            data.add(shape.substring(5), matching);
            data.addProperty("count", matching.size());
            data.addProperty("total", matching.size());
            return data;
        }
        return matching.size() == 0 ? new JsonObject() : matching.get(matching.size() - 1);
    }

    /** The path with the verbs of its last segment dropped. */
    static String resource(String path) {
        int slash = path.lastIndexOf('/');
        List<String> noun = new ArrayList<>();
        for (String w : path.substring(slash + 1).split("[_\\-]")) {
            String lw = w.toLowerCase();
            if (!READ.contains(lw) && !WRITE.contains(lw) && !DELETE.contains(lw) && !lw.isEmpty()) {
                noun.add(w);
            }
        }
        return path.substring(0, Math.max(slash, 0)) + (noun.isEmpty() ? "" : "/" + String.join("_", noun));
    }

    private static String idParam(JsonObject params) {
        for (Map.Entry<String, JsonElement> p : params.entrySet()) {
            if ((p.getKey().endsWith("_id") || p.getKey().endsWith("_ids")) && p.getValue().isJsonPrimitive()) {
                return p.getValue().getAsString();
            }
        }
        return "";
    }

    private static JsonObject find(List<JsonObject> records, String id) {
        for (JsonObject r : records) {
            if (r.has("id") && r.get("id").getAsString().equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** Query parameters, then the form fields or JSON object of the body. */
    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject params = new JsonObject();
        addForm(params, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
        } else if (type.contains("multipart")) {
            params.addProperty("url", "http://127.0.0.1:" + http.getAddress().getPort() + "/upload/" + nextId);
            // The stored file's key, which the app reads from the upload's answer (data.key) and hands on.
            params.addProperty("key", "upload/" + nextId);
        } else if (!text.isEmpty()) {
            addForm(params, text);
        }
        return params;
    }

    private static void addForm(JsonObject params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!key.isEmpty()) {
                params.addProperty(key, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static class Sockets extends WebSocketServer {
        private final CountDownLatch ready;

        Sockets(CountDownLatch ready, int port) {
            super(new InetSocketAddress("127.0.0.1", port));
            this.ready = ready;
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            try {
                JsonObject in = JsonParser.parseString(message).getAsJsonObject();
                if (in.has("cmd")) {
                    JsonObject reply = new JsonObject();
                    reply.add("cmd", in.get("cmd"));
                    reply.addProperty("code", 0);
                    reply.addProperty("msg", "success");
                    conn.send(new Gson().toJson(reply));
                }
            } catch (RuntimeException ignored) {
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                ready.countDown();
            }
        }

        @Override
        public void onStart() {
            ready.countDown();
        }
    }
}
