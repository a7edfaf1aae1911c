// STAND-IN for the app's backend server (https://backend.example/api/, not reachable here).
// Start it with: java stubs/backend/BackendServer.java PORT DATA_DIR
// GET /api/rashiresult  today's result (Asia/Calcutta date): DATA_DIR/<yyyy-MM-dd>.json holds that
//                       day's texts as one JSON object (aries, taurus, gemini, cork, leo, ...);
//                       answered as {"RashiList":[{"date":"<yyyy-MM-dd>", ...texts}]}, or {} when
//                       there is no file for today.
// GET /api/latestvideos DATA_DIR/videos.json, a JSON array of {id, name, url, thumbnail}; [] without it.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;

public class BackendServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Backend stand-in serving " + args[1] + " at http://127.0.0.1:"
                + server.getAddress().getPort() + "/api/");
    }

    /** Serves dataDir on the loopback address; port 0 takes a free port. */
    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/rashiresult", exchange -> {
            String today = LocalDate.now(ZoneId.of("Asia/Calcutta")).toString();
            String texts = read(new File(dataDir, today + ".json"), null);
            String body = "{}";
            if (texts != null) {
                String fields = texts.trim().replaceAll("^\\{|\\}$", "").trim();
                body = "{\"RashiList\":[{\"date\":\"" + today + "\"" + (fields.isEmpty() ? "" : "," + fields) + "}]}";
            }
            send(exchange, body);
        });
        server.createContext("/api/latestvideos", exchange -> send(exchange, read(new File(dataDir, "videos.json"), "[]")));
        server.start();
        return server;
    }

    private static String read(File file, String missing) throws IOException {
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : missing;
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
