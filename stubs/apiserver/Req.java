/*
 * Part of the stand-in API server (see ApiServer): one request's fields. A form post carries its
 * fields as one JSON object in the form field "param"; a multipart post carries each field as a
 * part, and files as file parts.
 */
package apiserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {

    public final JSONObject p = new JSONObject();
    /** Uploaded files by part name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private final ApiServer server;

    Req(ApiServer server, byte[] body, String contentType) throws Exception {
        this.server = server;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9));
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = ApiServer.decode(pair.substring(0, eq));
                String value = ApiServer.decode(pair.substring(eq + 1));
                if (key.equals("param")) {
                    JSONObject json = new JSONObject(value);
                    for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String k = keys.next();
                        p.put(k, json.get(k));
                    }
                } else {
                    p.put(key, value);
                }
            }
        }
    }

    private void multipart(byte[] body, String boundary) throws Exception {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            String name = between(head, "name=\"");
            if (name == null) {
                continue;
            }
            if (between(head, "filename=\"") != null) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String start) {
        int i = s.indexOf(start);
        return i < 0 ? null : s.substring(i + start.length(), s.indexOf('"', i + start.length()));
    }

    public String str(String key) {
        return p.optString(key, "");
    }

    public int num(String key) {
        return p.optInt(key, 0);
    }

    public double dbl(String key) {
        return p.optDouble(key, 0);
    }

    /** The page asked for, from 1. */
    public int page() {
        return Math.max(1, p.optInt("page", 1));
    }

    /** The user named by user_id, or null. */
    public JSONObject user() {
        return server.store.user(str("user_id"));
    }
}
