/*
 * A plain stand-in for the Dorlebex ad server, not the real one: `java stubs/DorlebexAdServer.java PORT`.
 * It answers the SDK's init request, refusing an empty publisher id or token, and the banner style of
 * its one style version; any other version gets 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class DorlebexAdServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/init", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            boolean ok = query != null && query.matches("publisherId=[^&]+&token=[^&]+");
            send(exchange, 200, "{\"status\":{\"isSuccessful\":" + ok + "},\"data\":" + (!ok ? "null"
                    : "{\"styleVersion\":3,\"serverUrl\":\"http://localhost:" + port + "/\",\"fallbackUrl\":"
                    + "\"http://127.0.0.1:" + port + "/\",\"sdkConfig\":{\"connectionTimeout\":5000}}") + "}");
        });
        server.createContext("/styles/", exchange -> {
            boolean known = exchange.getRequestURI().getPath().equals("/styles/3");
            send(exchange, known ? 200 : 404, !known ? "{}" : "{\"banner\":{\"text\":\"Good night, sleep tight!\","
                    + "\"textColor\":\"#FFFFFF\",\"backgroundColor\":\"#283593\"}}");
        });
        server.start();
        System.out.println("Dorlebex stand-in ad server on http://localhost:" + port + "/");
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
