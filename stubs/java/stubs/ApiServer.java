/*
 * STAND-IN for the content server (CMS API), which is not part of this project.
 * A small HTTP server on this machine (JDK com.sun.net.httpserver) with in-memory state seeded from
 * stubs/data/*.json. Routes are registered by GovApi, DetailApi and NewsApi beside this file.
 * Run alone: java -cp <classes> stubs.ApiServer [port]; the port comes from configure.json's api_base.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {

    /** One request: path, query and form parameters merged into params, the user's access token. */
    public static class Request {
        public String path;
        public String method;
        public final Map<String, String> params = new HashMap<>();

        public String get(String key) {
            return params.get(key);
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (Exception e) {
                return def;
            }
        }

        /** Access token sent by the app (DataRequestUtil adds access_token when signed in); null when absent. */
        public String token() {
            String t = params.get("access_token");
            return t == null || t.isEmpty() ? null : t;
        }
    }

    /** Returns the response body: a JSON text (array, object or error object). */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The error object the app checks for, e.g. NO_ACCESS_TOKEN or USER_NOT_LOGIN. */
    public static String error(String code, String text) {
        JSONObject o = new JSONObject(true);
        o.put("ErrorCode", code);
        o.put("ErrorText", text);
        return o.toJSONString();
    }

    /** Reads stubs/data/name (relative to the project directory) as JSON. */
    public static Object seed(String name) {
        try {
            return JSON.parse(new String(Files.readAllBytes(Paths.get("stubs/data", name)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubs/data/" + name, e);
        }
    }

    /** Starts the server once on this machine; later calls keep the running one. Seeds are reloaded by reset(). */
    public static synchronized void start(int port) throws Exception {
        if (server != null) {
            return;
        }
        reset();
        // A server started by another class loader (another Robolectric sandbox) gives the port up to this one.
        Object other = System.getProperties().get(ApiServer.class.getName());
        if (other instanceof HttpServer) {
            ((HttpServer) other).stop(0);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        System.getProperties().put(ApiServer.class.getName(), server);
        server.createContext("/", ApiServer::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Reloads every seed: state goes back to the data files. */
    public static synchronized void reset() {
        routes.clear();
        GovApi.register();
        DetailApi.register();
        NewsApi.register();
    }

    private static void serve(HttpExchange ex) {
        int status = 200;
        String body;
        try {
            Request r = new Request();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery(), r.params);
            if ("POST".equals(r.method)) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                ex.getRequestBody().transferTo(buf);
                parse(buf.toString(StandardCharsets.UTF_8), r.params);
            }
            Handler h = routes.get(r.path);
            if (r.path.startsWith("/img/")) {
                image(ex);
                return;
            } else if (h == null) {
                status = 404;
                body = error("NOT_FOUND", "no route " + r.path);
            } else {
                body = h.handle(r);
            }
        } catch (Exception e) {
            status = 500;
            body = error("SERVER_ERROR", String.valueOf(e));
        }
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            String type = body.startsWith("{") || body.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    /** Any /img/ path answers with the same small picture (stubs/data/img.png). */
    private static void image(HttpExchange ex) throws Exception {
        byte[] bytes = Files.readAllBytes(Paths.get("stubs/data/img.png"));
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18631;
        start(port);
        System.out.println("API stand-in on http://localhost:" + port + "/");
    }
}
