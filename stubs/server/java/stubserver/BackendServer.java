// Stand-in for the app's backend (not the real one): a small JDK-only HTTP server serving ApiService's endpoints from stubs/server/data.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each endpoint answers {"code":200,"msg":"success","data":X}, X being the text of a data file with
 * "${baseUrl}" replaced by {@link #baseUrl()}. The data directory is stubs/server/data under the
 * working directory, or the system property "stubserver.data".
 */
public final class BackendServer {

    /** Size of the generated APK stand-in. */
    public static final int APK_SIZE = 8192;
    public static final String APK_PATH = "/apk/app.apk";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataDir;
    private final List<String[]> feedback = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        dataDir = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in backend on port " + port, e);
        }
    }

    /** "http://127.0.0.1:PORT/", with the trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Accepted feedback so far, each as {type, content}, oldest first (a copy). */
    public List<String[]> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The deterministic bytes served at {@link #APK_PATH}. */
    public static byte[] apkBytes() {
        byte[] b = new byte[APK_SIZE];
        b[0] = 'P';
        b[1] = 'K';
        for (int i = 2; i < b.length; i++) {
            b[i] = (byte) (i * 31 + 7);
        }
        return b;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            switch (path) {
                case "/link/home": sendData(ex, "home.json"); break;
                case "/link/list": sendData(ex, "navigation.json"); break;
                case "/adState/getValue": sendData(ex, "adstate.json"); break;
                case "/search/getUrl": sendData(ex, "search.json"); break;
                case "/AppVersion/update": {
                    String file = "update_" + q.getOrDefault("channel", "") + ".json";
                    if (q.getOrDefault("channel", "").matches("\\d+") && Files.isRegularFile(dataDir.resolve(file))) {
                        sendData(ex, file);
                    } else {
                        sendJson(ex, 200, "no update for this channel", "null");
                    }
                    break;
                }
                case "/submit/feedback": {
                    String content = q.get("content");
                    if (content == null || content.trim().isEmpty()) {
                        sendJson(ex, 400, "feedback content is empty", "null");
                    } else {
                        synchronized (feedback) {
                            feedback.add(new String[]{q.get("type"), content});
                        }
                        sendJson(ex, 200, "success", "\"received\"");
                    }
                    break;
                }
                case APK_PATH:
                    send(ex, 200, "application/vnd.android.package-archive", apkBytes());
                    break;
                default:
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void sendData(HttpExchange ex, String file) throws IOException {
        String data = new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8)
                .replace("${baseUrl}", baseUrl()).trim();
        sendJson(ex, 200, "success", data);
    }

    private void sendJson(HttpExchange ex, int code, String msg, String data) throws IOException {
        String body = "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + data + "}";
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Runs alone: java stubs/server/java/stubserver/BackendServer.java [port] (from the project root). */
    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }
}
