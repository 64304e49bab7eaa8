// The server stand-in's answers for the driver's position (com.lanlenix.services.LocationBackgroundService
// posts each fix to /api/mobile/driver/order/current-location): each post is kept as a record of
// /api/mobile/driver/order/location (fields driverCurrentLatitude, driverCurrentLongitude) and answered.
// The client's order and notification lists (StoresApi) answer the bare records of the page asked
// (page, size: current orders are those of /api/mobile/client/order) with their number in the header
// x-total-count; a DELETE of notification/{id} or notification/all removes them. Each push token
// sent (.../firebase-registeration-token/{token}) is kept as a record of /api/mobile/push/token.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class UiServer {
    static final String LOCATION = "/api/mobile/driver/order/location";

    static void install() {
        LocalServer.route("/firebase-registeration-token/", (method, params, stored) -> {
            JsonObject sent = new JsonObject();
            sent.addProperty("path", params.get("_path").getAsString());
            return LocalServer.write("/api/mobile/push/token", sent);
        });
        LocalServer.route("/driver/order/current-location", (method, params, stored) -> {
            params.remove("_path");
            return LocalServer.write(LOCATION, params);
        });
    }

    static void serve(HttpServer http) {
        for (String list : new String[]{"/api/mobile/client/order/current", "/api/mobile/client/order/previous",
                "/api/mobile/client/notification"}) {
            http.createContext(list, UiServer::page);
        }
    }

    private static void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = String.valueOf(ex.getRequestURI().getQuery());
        String body = "{}";
        if ("DELETE".equals(ex.getRequestMethod())) {
            String list = path.substring(0, path.lastIndexOf('/')), id = path.substring(list.length() + 1);
            for (JsonObject r : LocalServer.records(list)) {
                if (id.equals("all") || id.equals(r.get("id").getAsString())) {
                    JsonObject gone = new JsonObject();
                    gone.add("id", r.get("id"));
                    LocalServer.write(list + "/remove", gone);
                }
            }
        } else {
            List<JsonObject> records = LocalServer.records(LocalServer.resource(path));
            int size = number(query, "size", records.size()), from = number(query, "page", 0) * size;
            JsonArray page = new JsonArray();
            records.subList(Math.min(from, records.size()), Math.min(from + size, records.size())).forEach(page::add);
            ex.getResponseHeaders().set("x-total-count", String.valueOf(records.size()));
            body = page.toString();
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static int number(String query, String name, int otherwise) {
        Matcher m = Pattern.compile("(^|&)" + name + "=(\\d+)").matcher(query);
        return m.find() ? Integer.parseInt(m.group(2)) : otherwise;
    }
}
