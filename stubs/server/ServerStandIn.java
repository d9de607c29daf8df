/*
 * Stand-in for the service's server, for one app id and secret: 401 for a wrong Authorization, 400
 * for a body that is not a JSON object; else it stores the body and answers its "time" and "count".
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerStandIn {
    /** The port of MRGServiceParams' default server address; 0 takes any free one. */
    public static final int DEFAULT_PORT = 8080;

    private final HttpServer server;
    private final List<JSONObject> stored = new ArrayList<>();

    public ServerStandIn(int port, String appId, String secret) throws IOException {
        final String authorization = "Basic " + Base64.getEncoder().encodeToString((appId + ":" + secret).getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    answer(exchange, 401, "{}");
                    return;
                }
                JSONObject request;
                try {
                    request = new JSONObject(body);
                } catch (JSONException e) {
                    answer(exchange, 400, "{}");
                    return;
                }
                int count;
                synchronized (stored) {
                    stored.add(request);
                    count = stored.size();
                }
                System.out.println("server: stored #" + count + " " + exchange.getRequestURI().getPath() + " " + request);
                answer(exchange, 200, "{\"time\":" + System.currentTimeMillis() / 1000 + ",\"count\":" + count + "}");
            }
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public List<JSONObject> requests() {
        synchronized (stored) {
            return new ArrayList<>(stored);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
