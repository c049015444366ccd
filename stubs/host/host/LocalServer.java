/*
 * Stand-in for the app's backends: one small local HTTP server (JDK only) on a loopback port.
 * It is also the server setting: start() points the runtime's proxy (http/https/ftp .proxyHost
 * and .proxyPort, the setting the README names) at itself, so every backend address the code
 * uses (the *.example hosts, 203.0.113.10, ...) reaches it and nothing else is contacted.
 * Requests are answered by path: an API route when one is registered, else a static file under
 * stubs/server-data/static/<path>, else 404.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ContentHandler;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalServer {

    /** Where the server's shipped data lives (static files, data files of the API parts). */
    public static final File DATA = new File(System.getProperty("server.data", "stubs/server-data"));

    /** One API endpoint. */
    public interface Route {
        Response handle(Request request) throws IOException;
    }

    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String h = exchange.getRequestURI().getHost();
            host = h != null ? h : exchange.getRequestHeaders().getFirst("Host");
            path = exchange.getRequestURI().getPath();
            body = readAll(exchange.getRequestBody());
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    public static class Response {
        final int status;
        final String type;
        final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(String text) {
            return new Response(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response notFound() {
            return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static LocalServer running;
    /** The online parameters the analytics service hands out (Umeng's online settings), empty unless a run sets one. */
    private static final Map<String, String> onlineConfig = new java.util.concurrent.ConcurrentHashMap<>();

    public static void setOnlineConfig(String key, String value) {
        onlineConfig.put(key, value);
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();

    private LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        // Each part of the app registers the endpoints it calls.
        SsxApi.register(this);
        TiikuApi.register(this);
        LivingApi.register(this);
        KjbApi.register(this);
        QbankApi.register(this);
        QbankApi.registerReports(this);
        // The app's online parameters: the shipped ones, with those a run sets over them.
        route("/umeng/com.garvador.app.Tiiku.Duia.KJZC.json", r -> {
            com.google.gson.JsonObject params = new com.google.gson.JsonParser().parse(new String(staticFile(r.path).body, StandardCharsets.UTF_8)).getAsJsonObject();
            onlineConfig.forEach(params::addProperty);
            return Response.json(params.toString());
        });
        QbankListApi.register(this);
        server.start();
    }

    /**
     * Starts the server once per Robolectric sandbox (tests in another graphics mode run in their
     * own) and points the server setting at it.
     */
    public static synchronized LocalServer start() throws IOException {
        if (running == null) {
            running = new LocalServer(Integer.getInteger("server.port", 0));
        }
        for (String scheme : new String[] {"http", "https", "ftp"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(running.port()));
        }
        // Once per JVM, which takes one factory.
        if (System.getProperties().putIfAbsent("host.contentHandlerFactory", "set") == null) {
            // As on Android, URL.getContent() gives the body's stream whatever its type (the
            // JVM's own handlers would turn images into AWT image sources).
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        }
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange);
            Route route = routes.get(request.path);
            response = route != null ? route.handle(request) : staticFile(request.path);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static Response staticFile(String path) throws IOException {
        File file = new File(new File(DATA, "static"), path);
        if (path.contains("..") || !file.isFile()) {
            return Response.notFound();
        }
        // A .jsp page is served as the page it renders.
        String type = path.endsWith(".jsp") ? "text/html; charset=utf-8" : Files.probeContentType(file.toPath());
        return new Response(200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
