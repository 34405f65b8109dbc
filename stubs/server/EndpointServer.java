/*
 * Stand-in for the server endpoint that Constants' https URLs name: a small HTTP server on
 * 127.0.0.1 that answers the login, the users online and the documents from stubs/accounts.json.
 * The app is pointed at it with Preferences.setServerEndpoint(context, server.getEndpoint()).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs an HTTP server on a free loopback port, chosen by binding port 0, and sends every path to
 * one handler: a form posted with name and password gets a random token that is kept only in
 * memory, and any other request must send that token as its Authorization header to get the other
 * online users or its own documents, else 401.
 */
public final class EndpointServer {
    private final HttpServer http;
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();

    public EndpointServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** What stands for "https://" + Constants.DEFAULT_SERVER_ENDPOINT. */
    public String getEndpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/v3/public";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        try {
            if (path.endsWith("/app_login.json")) {
                Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject user = Accounts.find(form.get("name"), form.get("password"));
                if (user == null) {
                    status = 401;
                    body = "Unauthorized";
                } else {
                    String token = UUID.randomUUID().toString();
                    sessions.put(token, user);
                    body = new JSONObject().put("token", token).toString();
                }
            } else {
                JSONObject me = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
                if (me == null) {
                    status = 401;
                    body = "Unauthorized";
                } else if (path.endsWith("/assistance/users/online")) {
                    body = onlineUsers(me).toString();
                } else if (path.endsWith("/mydocuments")) {
                    body = me.getJSONArray("documents").toString();
                } else {
                    status = 404;
                    body = "Not found";
                }
            }
        } catch (JSONException e) {
            status = 500;
            body = e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Every other user who is online, with the id that the QuickBlox stand-in knows. */
    private static JSONArray onlineUsers(JSONObject me) throws JSONException {
        JSONArray all = Accounts.users();
        JSONArray online = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject user = all.getJSONObject(i);
            if (user.getBoolean("online") && user.getInt("id") != me.getInt("id")) {
                online.put(new JSONObject()
                        .put("id", user.getInt("id"))
                        .put("name", user.getString("name"))
                        .put("location", user.getString("location"))
                        .put("device_type", user.getString("device_type"))
                        .put("partner", user.getString("partner")));
            }
        }
        return online;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
