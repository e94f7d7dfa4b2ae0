// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement server the app talks to instead of its unreachable *.example hosts, on the
 * JDK's com.sun.net.httpserver. The app is pointed at it with the system property
 * {@code suitcase.server} (e.g. {@code System.setProperty("suitcase.server", server.baseUrl())}),
 * which swaps scheme://host:port of every request and keeps the path, so routing is by path only.
 * <p>
 * Routes: {@link #route(String, Route)} for one path, {@link #routePrefix(String, Route)} for all
 * paths under a prefix (exact routes win, then the longest prefix; then GET falls back to a
 * stored file of that path; else 404). Route groups are listed in {@link Routes}. Answers use the
 * app's envelope, see {@link Reply}. Data lives in a {@link DataStore} folder.
 * <p>
 * Run: {@code java com.prirator.server.ReplacementServer [port|0] [dataDir]}; in tests:
 * {@code new ReplacementServer(dir).start(0)}, {@link #port()}, {@link #stop()}.
 */
public class ReplacementServer {

    /** System property naming the data folder when none is given. */
    public static final String DATA_PROPERTY = "suitcase.server.data";

    private final DataStore store;
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final Map<String, Route> prefixRoutes = new ConcurrentHashMap<String, Route>();
    private HttpServer server;
    private ExecutorService executor;

    /** A server on the folder named by {@code suitcase.server.data}, or a new temp folder. */
    public ReplacementServer() throws IOException {
        this(defaultDataDir());
    }

    /** A server keeping its data in the given folder, with every route group registered. */
    public ReplacementServer(File dataDir) {
        dataDir.mkdirs();
        this.store = new DataStore(dataDir);
        Routes.registerAll(this);
    }

    private static File defaultDataDir() throws IOException {
        String dir = System.getProperty(DATA_PROPERTY);
        if (dir != null && dir.length() > 0) {
            return new File(dir);
        }
        return Files.createTempDirectory("suitcase-server").toFile();
    }

    public DataStore store() {
        return store;
    }

    /** Answers requests to exactly this path (e.g. "/datasync/lock") with the route. */
    public ReplacementServer route(String path, Route route) {
        routes.put(normalize(path), route);
        return this;
    }

    /** Answers requests to every path starting with this prefix (e.g. "/files/"). */
    public ReplacementServer routePrefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
        return this;
    }

    /** Starts listening on the loopback address; port 0 takes a free port. Returns the port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            return port();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return port();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** The port listened on, or -1 when not started. */
    public synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The value for the app's {@code suitcase.server} setting, e.g. http://127.0.0.1:8080. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Routes one request and returns the answer (also usable without HTTP). */
    public Reply dispatch(ApiRequest request) {
        String path = normalize(request.path());
        Route route = routes.get(path);
        if (route == null) {
            String best = null;
            for (String prefix : prefixRoutes.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            route = best == null ? null : prefixRoutes.get(best);
        }
        try {
            if (route != null) {
                Reply reply = route.handle(request);
                return reply == null ? Reply.notFound() : reply;
            }
            if ("GET".equalsIgnoreCase(request.method()) && path.length() > 1) {
                return Reply.file(store.file(path.substring(1)));
            }
            return Reply.notFound();
        } catch (ApiException e) {
            return Reply.fail(e.getResult(), e.getMessage());
        } catch (Exception e) {
            Reply fail = Reply.fail(-1, String.valueOf(e));
            return new Reply(500, fail.getContentType(), fail.getBody());
        }
    }

    /** Collapses repeated slashes, e.g. "//ins-mobile//app.apk" to "/ins-mobile/app.apk". */
    static String normalize(String path) {
        if (path == null || path.length() == 0) {
            return "/";
        }
        String p = path.replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p : "/" + p;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            ApiRequest request = new ApiRequest(exchange.getRequestMethod(),
                    exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), body);
            Reply reply = dispatch(request);
            exchange.getResponseHeaders().set("Content-Type", reply.getContentType());
            for (Map.Entry<String, String> h : reply.getHeaders().entrySet()) {
                exchange.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            byte[] out = reply.getBody();
            exchange.sendResponseHeaders(reply.getStatus(), out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** {@code [port] [dataDir]}: port 0 (default) takes a free port. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ReplacementServer s = args.length > 1 ? new ReplacementServer(new File(args[1]))
                : new ReplacementServer();
        s.start(port);
        System.out.println("ReplacementServer listening on " + s.baseUrl() + ", data in "
                + s.store().dir().getAbsolutePath());
    }
}
