/*
 * Stand-in server: the app's servers can't be had here, so this one small program serves every
 * endpoint the app calls, on one port (HTTP, plus UDP for the live quote and news feeds), from its
 * own data. Each area's endpoints are in a *Routes class beside this file.
 * Run: java stubserver.StandInServer [port]   (default 8765)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One HTTP request, with the query and a form body merged into {@link #params}. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> params = new LinkedHashMap<>();
        public Map<String, List<String>> headers;
        public byte[] body = new byte[0];

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** One HTTP reply. */
    public static class Response {
        public int status = 200;
        public String contentType;
        public byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(String text) {
            return new Response(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response xml(String xml) {
            return new Response(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        }

        public static Response html(String html) {
            return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Response bytes(String contentType, byte[] data) {
            return new Response(200, contentType, data);
        }

        public static Response status(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** Receives each UDP datagram; the reply address is where live data goes. */
    public interface UdpHandler {
        void receive(String message, SocketAddress from) throws Exception;
    }

    private final HttpServer http;
    private final DatagramSocket udp;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<UdpHandler> udpHandlers = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        int bound = http.getAddress().getPort();
        udp = new DatagramSocket(new InetSocketAddress("127.0.0.1", bound));
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        CoreRoutes.register(this);
        QuoteRoutes.register(this);
        NewsRoutes.register(this);
        CalendarRoutes.register(this);
        GameRoutes.register(this);
        AccountRoutes.register(this);
        TradeRoutes.register(this);
        http.start();
        Thread t = new Thread(this::udpLoop, "standin-udp");
        t.setDaemon(true);
        t.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Serves {@code path} (exact, or as a prefix when it ends with '/'). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void onUdp(UdpHandler handler) {
        udpHandlers.add(handler);
    }

    public void sendUdp(String message, SocketAddress to) throws IOException {
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        udp.send(new DatagramPacket(data, data.length, to));
    }

    public void stop() {
        running = false;
        http.stop(0);
        udp.close();
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    private Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) {
            return h;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        Response res;
        try {
            Request req = new Request();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath();
            req.headers = ex.getRequestHeaders();
            parse(ex.getRequestURI().getRawQuery(), req.params);
            req.body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(req.bodyText(), req.params);
            }
            Handler h = find(req.path);
            res = h == null ? Response.status(404, "not found: " + req.path) : h.handle(req);
        } catch (Exception e) {
            res = Response.status(500, String.valueOf(e));
        }
        if (res.contentType != null) {
            ex.getResponseHeaders().set("Content-Type", res.contentType);
        }
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    private void udpLoop() {
        byte[] buf = new byte[8192];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String msg = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                for (UdpHandler h : udpHandlers) {
                    h.receive(msg, p.getSocketAddress());
                }
            } catch (Exception e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception ignored) {
                // a malformed pair is left out
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server on " + s.getAddress());
        Thread.currentThread().join();
    }
}
