/*
 * Stand-in of the shop's API server, which can't be had here: a small working replacement for
 * the app's tests and start. The JDK's HttpServer on a loopback address and a free port; state in
 * memory (Store), seeded from seed.json beside this file. Every path of the app's posts is served
 * by one of the *Api classes here; answers have the shape the posts' parsers read:
 * {"code": 200, "message": "...", "data": ...}. Pictures it names are paths from the site root
 * (img/..., files/...), served by itself whatever the host of the request: the app's fixed picture
 * hosts reach it through the JVM's proxy settings (http.proxyHost/http.proxyPort). The web pages
 * that the app opens (page(...)) are small HTML pages made from the same data.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ApiServer {

    /** One path's work: reads the request, answers with ok(...) or fail(...). */
    public interface Handler {
        JSONObject handle(Req req) throws Exception;
    }

    /** One web page's work: the body of the page from the request's query fields. */
    public interface Page {
        String body(Req req) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    public final Store store;

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store = new Store(this);
        AccountApi.register(this);
        ShopApi.register(this);
        OrderApi.register(this);
        MoneyApi.register(this);
        http.createContext("/interfaces/", this::serveApi);
        http.createContext("/img/", this::serveImage);
        http.createContext("/", this::serveFile);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts a server with a fresh state on a free loopback port. */
    public static ApiServer start() {
        try {
            return new ApiServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public String root() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    /** The address the app's requests go to (the system property http.server). */
    public String base() {
        return root() + "interfaces/";
    }

    /** The path, from the site root, of an image the data names; a path or an address stays. */
    public String img(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") || name.contains("/") ? name : "img/" + name + ".png";
    }

    /** The full address of a picture path, for the fields that the app reads as given. */
    public String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : root() + path;
    }

    void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** A web page that the app opens in its browser screen, served as HTML. */
    void page(String path, Page page) {
        pages.put(path, page);
    }

    public static JSONObject ok(String message, Object data) throws Exception {
        JSONObject answer = new JSONObject().put("code", 200).put("message", message);
        return data == null ? answer : answer.put("data", data);
    }

    /** A page's body: the title and a paragraph for each text. */
    static String article(String title, JSONArray texts) {
        StringBuilder out = new StringBuilder("<h3>").append(title).append("</h3>");
        for (int i = 0; i < texts.length(); i++) {
            out.append("<p>").append(texts.optString(i)).append("</p>");
        }
        return out.toString();
    }

    public static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("code", 400).put("message", message);
    }

    private void serveApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/interfaces/".length());
        if (pages.containsKey(path)) {
            servePage(ex, pages.get(path));
            return;
        }
        JSONObject answer;
        try {
            Handler handler = handlers.get(path);
            if (handler == null) {
                answer = new JSONObject().put("code", 404).put("message", "no such path: " + path);
            } else {
                Req req = new Req(this, readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
                synchronized (store) {
                    answer = handler.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = new JSONObject();
            try {
                answer.put("code", 500).put("message", "服务器错误");
            } catch (Exception ignored) {
            }
        }
        System.out.println("[api] " + path + " -> " + answer.optInt("code") + " " + answer.optString("message"));
        send(ex, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The page's body in a small HTML document; its query is read as a form's fields. */
    private void servePage(HttpExchange ex, Page page) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body;
        try {
            synchronized (store) {
                body = page.body(new Req(this, (query == null ? "" : query).getBytes(StandardCharsets.UTF_8), null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = "<p>服务器错误</p>";
        }
        System.out.println("[page] " + ex.getRequestURI());
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "</head><body>" + body + "</body></html>";
        send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void serveImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        System.out.println("[picture] served " + ex.getRequestURI());
        send(ex, "image/png", png(name.hashCode()));
    }

    /** An uploaded file under files/; anything else that reaches the server is not served. */
    private void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] data;
        synchronized (store) {
            data = path.startsWith("/files/") ? store.files.get(path.substring("/files/".length())) : null;
        }
        System.out.println("[picture] " + (data == null ? "can't serve " : "served ") + ex.getRequestURI());
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        send(ex, "application/octet-stream", data);
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A 120x120 PNG of one solid colour picked from the seed, so each image tells apart. */
    static byte[] png(int seed) throws IOException {
        int w = 120, h = 120;
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int4(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }
}
