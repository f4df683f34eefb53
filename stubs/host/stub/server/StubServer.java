/*
 * Stand-in for the game's servers (the game-server API that Api calls and the Kewan account
 * server that KeWanPloyHttp calls). One small HTTP server on 127.0.0.1: /api goes to GameApi,
 * /kewan to KewanApi. Each request is printed; replies are computed by those two classes from
 * the request and the state they keep.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class StubServer {
    /** The port that the manifest's HH_SDK_HOST and KEWAN_SDK_HOST name. */
    public static final int PORT = 18765;

    private static HttpServer server;
    /** Each request's parameters, read once (exchange attributes are shared by the context). */
    private static final Map<HttpExchange, Map<String, String>> PARAMS =
            Collections.synchronizedMap(new WeakHashMap<HttpExchange, Map<String, String>>());

    /** Starts the server once; a server already listening on the port is taken as this one. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException e) {
            log("port " + PORT + " is in use, taking it as the running stand-in");
            return;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/api", new GameApi());
        server.createContext("/kewan", new KewanApi());
        server.start();
        log("listening on http://127.0.0.1:" + PORT);
    }

    /** A reply of GameApi or KewanApi: its HTTP status and body. */
    static class Answer {
        final int http;
        final String body;

        Answer(int http, String body) {
            this.http = http;
            this.body = body;
        }
    }

    /** Query parameters and a form-encoded body, merged. The body is read once and kept. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = PARAMS.get(exchange);
        if (map == null) {
            map = new LinkedHashMap<String, String>();
            parse(exchange.getRequestURI().getRawQuery(), map);
            parse(read(exchange.getRequestBody()), map);
            PARAMS.put(exchange, map);
        }
        return map;
    }

    public static String header(HttpExchange exchange, String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String type = body.startsWith("<") ? "text/html" : "application/json";
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                + params(exchange) + " -> " + status + " " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
    }

    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
