package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's servers (they cannot be had here): one HTTP server on 127.0.0.1 and a
 * free port, started once per JVM by the runs and tests. Each part registers its paths and keeps
 * its state in memory, loaded from its seed file in stubs/data; reset() loads the seeds again.
 * start() points the app's settings (system properties) at this server.
 */
public final class Backend {
    /** A part of the server: registers its paths, and loads its seed data on reset. */
    public interface Part {
        void reset() throws IOException;
    }

    public static final Gson GSON = new Gson();
    private static Backend instance;

    private final HttpServer server;
    private final List<Part> parts = new ArrayList<>();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** The running server with fresh seed data; the settings point at it. */
    public static synchronized Backend start() throws IOException {
        if (instance == null) {
            instance = new Backend();
            instance.add(new AppApi(instance));
            instance.add(new FeedApi(instance));
            String url = instance.url();
            System.setProperty("feed.base.url", url);
            System.setProperty("api.host", url + "prod-api/");
            System.setProperty("oss.endpoint", url);
        }
        instance.reset();
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void reset() throws IOException {
        for (Part part : parts) {
            part.reset();
        }
    }

    /** Registers a handler; an exception in it answers HTTP 500. */
    public void handle(String path, HttpHandler handler) {
        server.createContext(path, ex -> {
            try {
                handler.handle(ex);
            } catch (Exception e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
    }

    public void add(Part part) throws IOException {
        parts.add(part);
        part.reset();
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The request's JSON body; {} when empty. */
    public static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /** Answers {"code":code,"msg":msg,"data":data} with HTTP 200, as the app's servers do. */
    public static void reply(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    public static void ok(HttpExchange ex, Object data) throws IOException {
        reply(ex, 200, "操作成功", data);
    }

    public static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    /** Reads a seed file of stubs/data. */
    public static String seed(String name) throws IOException {
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs", "data", name)),
                StandardCharsets.UTF_8);
    }
}
