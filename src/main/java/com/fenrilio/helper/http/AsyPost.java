/*
 * Sends a POST built from the subclass's public fields and routes the reply through parser to the
 * callback. execute takes the address and the field values on the calling thread and posts the
 * dialog and onStart to the main thread. It then runs send on the shared pool and posts finish
 * back to the main thread with the raw text. finish picks onSuccess or onFail from parser's
 * result, closes the dialog and ends with onEnd. writeBody is the point to override for another
 * body format.
 */
package com.fenrilio.helper.http;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A POST to @HttpServer + @HttpInlet. The public instance fields of the subclass are the request
 * fields, sent as one JSON object in the form field named by @HttpSecret. The answer goes to
 * {@link #parser}: not null is a success, null a failure.
 */
public class AsyPost<T> {

    /**
     * Read in finish right after parser returns, so parser can set it from the reply before it
     * goes to the callbacks.
     */
    public String TOAST;
    private final AsyCallBack<T> callBack;

    public AsyPost(AsyCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /**
     * Returning null sends even a well-formed reply to onFail; a thrown exception does too, with
     * the parse-error toast.
     */
    protected T parser(JSONObject json) throws Exception {
        return null;
    }

    public void execute() {
        execute(null, true, 0);
    }

    public void execute(boolean isShow) {
        execute(null, isShow, 0);
    }

    public void execute(boolean isShow, int type) {
        execute(null, isShow, type);
    }

    public void execute(Object o) {
        execute(o, true, 0);
    }

    public void execute(Object o, boolean isShow) {
        execute(o, isShow, 0);
    }

    public void execute(Object o, int type, boolean isShow) {
        execute(o, isShow, type);
    }

    /**
     * o is any caller object; when it is or yields a Context and isShow is set, a loading
     * dialog shows while the request runs. type comes back in every callback.
     */
    public void execute(final Object o, final boolean isShow, final int type) {
        final Http http = Http.getInstance();
        final Handler main = new Handler(Looper.getMainLooper());
        // Address and fields are taken now: callers may change the fields right after.
        final String url = address();
        final Map<String, Object> fields = fields();
        // A one-slot array so the main-thread lambda can store the dialog. finish is posted to the
        // same main looper later, so it reads the slot after it was filled.
        final Dialog[] dialog = new Dialog[1];
        main.post(() -> {
            if (isShow) {
                dialog[0] = http.show(o);
            }
            call(() -> callBack.onStart(type));
        });
        // Any failure leaves text null, including a non-2xx status, which makes getInputStream
        // throw.
        http.executor.execute(() -> {
            String text = null;
            try {
                text = send(url, fields, http.timeout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String answer = text;
            main.post(() -> finish(o, type, answer, dialog[0]));
        });
    }

    private void finish(Object o, int type, String answer, Dialog dialog) {
        T t = null;
        // Toast for a reply that never arrived. A parse replaces it with TOAST, or with the
        // parse-error text when JSONObject or parser throws.
        String toast = "网络异常";
        if (answer != null) {
            try {
                t = parser(new JSONObject(answer));
                toast = TOAST;
            } catch (Exception e) {
                e.printStackTrace();
                toast = "数据异常";
            }
        }
        Http.getInstance().dismiss(dialog);
        final T result = t;
        final String msg = toast;
        if (result != null) {
            call(() -> callBack.onSuccess(msg, type, o, result));
        } else {
            call(() -> callBack.onFail(msg, type));
        }
        // onEnd follows either outcome with the same toast; call keeps an exception in one
        // callback from skipping the next.
        call(() -> callBack.onEnd(msg, type, o));
    }

    private static void call(Callback c) {
        try {
            c.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private interface Callback {
        void run() throws Exception;
    }

    private String address() {
        String server = System.getProperty("http.server");
        if (server == null || server.isEmpty()) {
            server = getClass().getAnnotation(HttpServer.class).value();
        }
        String inlet = getClass().getAnnotation(HttpInlet.class).value();
        if (!server.endsWith("/") && !inlet.startsWith("/")) {
            server += "/";
        }
        return server + inlet;
    }

    /** The public instance fields of the subclasses, superclass fields first; lists copied. */
    private Map<String, Object> fields() {
        List<Class<?>> classes = new ArrayList<>();
        // Goes up to AsyPost but not into it, inserting each class at the front so superclass
        // fields come first; TOAST and AsyPost's own fields are never sent.
        for (Class<?> c = getClass(); c != AsyPost.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        try {
            for (Class<?> c : classes) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isPublic(m) && !Modifier.isStatic(m) && !f.isSynthetic()) {
                        // Only public fields pass the check, so no setAccessible is needed. A
                        // same-named subclass field overwrites the entry but keeps its earlier
                        // position.
                        Object v = f.get(this);
                        // Lists are copied so the background send sees their current contents even
                        // if the caller edits them afterwards.
                        fields.put(f.getName(), v instanceof List ? new ArrayList<>((List<?>) v) : v);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return fields;
    }

    private String send(String url, Map<String, Object> fields, int timeout) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            writeBody(c, fields);
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            c.disconnect();
        }
    }

    /** Sets the content type on c and writes the fields as its body. */
    protected void writeBody(HttpURLConnection c, Map<String, Object> fields) throws Exception {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            // Null values go out as empty strings, because JSONObject.put with null removes the
            // key.
            json.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        String key = getClass().getAnnotation(HttpSecret.class).key();
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            // One urlencoded pair, e.g. {"page":1} under key d becomes d=%7B%22page%22%3A1%7D.
            out.write((URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes("UTF-8"));
        }
    }
}
