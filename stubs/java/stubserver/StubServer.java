/*
 * Stand-in for the remote services that the app and its libraries talk to (the ad server, the
 * ranking server, Twitter's API): not the real services. One HTTP server on 127.0.0.1:80; the
 * hosts file beside it (stubs/hosts, given to the JVM as -Djdk.net.hosts.file) points the code's
 * host names here. A request is answered by the endpoint named by the last segment of its path
 * (".action" dropped); each area registers its endpoints in its own class. Every request is
 * recorded, and GET /__recorded lists them, one "name body" line each, so that tests loaded in any
 * class loader can read them.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {

    /** A request as the endpoints see it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** An answer: status, content type and bytes. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(String contentType, String body) {
            return new Response(200, contentType, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Endpoint {
        Response handle(Request request) throws IOException;
    }

    public static final int PORT = 80;
    private static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();
    private static final List<String> RECORDED = new ArrayList<>();
    private static HttpServer server;

    private StubServer() {
    }

    public static void register(String name, Endpoint endpoint) {
        ENDPOINTS.put(name, endpoint);
    }

    /** Starts the server once per JVM; a server that another class loader started is reused. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
        } catch (BindException e) {
            if (recorded() != null) {
                return;
            }
            throw e;
        }
        AdEndpoints.register();
        AdExtraEndpoints.register();
        TwitterEndpoints.register();
        RankingEndpoints.register();
        created.createContext("/", StubServer::serve);
        created.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        created.start();
        server = created;
    }

    /** The requests recorded so far, read over HTTP; null when no server answers. */
    public static List<String> recorded() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/__recorded").openConnection();
            List<String> lines = new ArrayList<>();
            for (String line : new String(readAll(c.getInputStream()), StandardCharsets.UTF_8).split("\n")) {
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
            return lines;
        } catch (IOException e) {
            return null;
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".action")) {
            name = name.substring(0, name.length() - ".action".length());
        }
        Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders(), readAll(exchange.getRequestBody()));
        Response response;
        if (path.equals("/__recorded")) {
            synchronized (RECORDED) {
                response = Response.text("text/plain", String.join("\n", RECORDED));
            }
        } else {
            synchronized (RECORDED) {
                RECORDED.add(name + " " + request.bodyText().replace('\n', ' '));
            }
            Endpoint endpoint = ENDPOINTS.get(name);
            response = endpoint == null ? new Response(404, "text/plain", new byte[0]) : endpoint.handle(request);
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    /** The fields of a form body or a query string. */
    public static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on 127.0.0.1:" + PORT);
    }
}
