// Stand-in for the app's JSON web API (http://media-api.example/api/... and
// http://backend.example/api/...), which can't be had here. It is not that server: it serves a
// content folder that whoever runs it writes, and answers both hosts alike.
//
// Run: java stubs/ApiServer.java PORT CONTENT_DIR   (listens on loopback only)
// Point the app at it with the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
//
// /api/NAME            {"success":"1","data":<CONTENT_DIR/NAME.json>}, or success "0" where there is none
// /api/login           checks username and password (GET: query, POST: form body) against CONTENT_DIR/users.txt,
//                      one "username password id" a line: {"success":"1","data":{"id":...}}, else success "0"
// /api/downloads,      counts the hit, prints the count and answers {"success":"1"}
// /api/updateview/...
// any other path       the file CONTENT_DIR/path (the pictures)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    static Path content;
    static final Map<String, Integer> hits = new HashMap<>();

    public static void main(String[] args) throws IOException {
        content = Paths.get(args[1]).toAbsolutePath();
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("API stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply;
        if (path.equals("/api/downloads") || path.startsWith("/api/updateview/")) {
            int count;
            synchronized (hits) {
                count = hits.merge(path, 1, Integer::sum);
            }
            System.out.println("hit " + path + " " + count);
            reply = "{\"success\":\"1\"}";
        } else if (path.equals("/api/login")) {
            reply = login(exchange);
        } else if (path.startsWith("/api/")) {
            Path file = content.resolve(path.substring(5) + ".json");
            reply = Files.isRegularFile(file)
                    ? "{\"success\":\"1\",\"data\":" + new String(Files.readAllBytes(file), StandardCharsets.UTF_8) + "}"
                    : "{\"success\":\"0\",\"message\":\"Nothing here.\"}";
        } else {
            Path file = content.resolve(path.substring(1));
            boolean found = Files.isRegularFile(file);
            send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0], "image/png");
            return;
        }
        send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    static String login(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String params;
        try (InputStream in = exchange.getRequestBody()) {
            params = exchange.getRequestMethod().equals("POST")
                    ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery();
        }
        for (String pair : String.valueOf(params).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        for (String line : Files.readAllLines(content.resolve("users.txt"))) {
            String[] user = line.trim().split("\\s+");
            if (user.length == 3 && user[0].equals(form.get("username")) && user[1].equals(form.get("password"))) {
                return "{\"success\":\"1\",\"data\":{\"id\":\"" + user[2] + "\"}}";
            }
        }
        return "{\"success\":\"0\",\"message\":\"Wrong user name or password.\"}";
    }

    static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
