// Stand-in for the app's backend server: keeps users by device id in memory and answers the app's four form POSTs.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class BackendServer {
    static class User {
        int id;
        String username, gender, qbId;
        boolean signedIn;
    }

    private static int lastId;
    private final Map<String, User> users = new HashMap<>();
    private final Set<String> banned = new HashSet<>();
    private final Random random = new Random();

    public static HttpServer start(int port, String... bannedDeviceIds) throws IOException {
        BackendServer backend = new BackendServer();
        backend.banned.addAll(Arrays.asList(bannedDeviceIds));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> backend.handle(exchange));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        HttpServer server = start(port, Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
        System.out.println("Backend listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        String deviceId = form.get("device_id");
        String json;
        if (deviceId == null || deviceId.isEmpty()) {
            json = reply(false, null, "device_id is required", null);
        } else if (path.equals("/login")) {
            if (banned.contains(deviceId)) {
                json = reply(false, true, "This device is banned", null);
            } else {
                User user = users.get(deviceId);
                if (user == null) {
                    user = new User();
                    user.id = ++lastId;
                    users.put(deviceId, user);
                }
                user.username = form.get("username");
                user.gender = form.get("gender");
                json = reply(true, false, "Logged in", "{\"userId\":" + user.id + "}");
            }
        } else if (path.equals("/update_qb_id")) {
            User user = users.get(deviceId);
            if (user == null || form.get("qb_id") == null) {
                json = reply(false, null, "Log in first and send qb_id", null);
            } else {
                user.qbId = form.get("qb_id");
                user.username = form.get("username");
                user.signedIn = true;
                json = reply(true, null, "QuickBlox id saved", null);
            }
        } else if (path.equals("/check_status")) {
            List<String> others = new ArrayList<>();
            for (Map.Entry<String, User> entry : users.entrySet()) {
                if (!entry.getKey().equals(deviceId) && entry.getValue().signedIn) {
                    others.add(entry.getValue().qbId);
                }
            }
            if (banned.contains(deviceId)) {
                json = reply(false, true, "This device is banned", null);
            } else if (others.isEmpty()) {
                json = reply(false, false, "No other user is online", null);
            } else {
                String qbId = others.get(random.nextInt(others.size()));
                json = reply(true, false, "User found", "{\"user_quick_block_id\":" + quote(qbId) + "}");
            }
        } else if (path.equals("/logout")) {
            User user = users.get(deviceId);
            if (user != null) user.signedIn = false;
            json = reply(true, null, "Logged out", null);
        } else {
            json = reply(false, null, "Unknown endpoint " + path, null);
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String reply(boolean status, Boolean isBanned, String message, String output) {
        return "{\"status\":" + status + (isBanned != null ? ",\"is_banned\":" + isBanned : "")
                + ",\"message\":" + quote(message) + (output != null ? ",\"output\":" + output : "") + "}";
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
