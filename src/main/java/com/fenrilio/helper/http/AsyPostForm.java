/*
 * Writes the same field values as a multipart/form-data body instead of one urlencoded JSON pair;
 * sending, parsing and callbacks come from AsyPost. Each map entry becomes one part and a List
 * becomes one part per element, named by fieldKey. A File's bytes are streamed into its own part
 * with its file name.
 */
package com.fenrilio.helper.http;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * The multipart variant of {@link AsyPost}: each public field is a part, a File a file part and
 * a List one part per element, named by {@link #fieldKey}.
 */
public class AsyPostForm<T> extends AsyPost<T> {

    public AsyPostForm(AsyCallBack<T> callBack) {
        super(callBack);
    }

    /** The part name of element i of the list field key. */
    protected String fieldKey(String key, int i) {
        // E.g. key images with two elements gives the parts images[0] and images[1]; override this
        // for other naming.
        return key + "[" + i + "]";
    }

    @Override
    protected void writeBody(HttpURLConnection c, Map<String, Object> fields) throws Exception {
        // nanoTime makes each request's boundary differ; the same string goes into the header and
        // every delimiter.
        String boundary = "----AsyPostForm" + System.nanoTime();
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                if (e.getValue() instanceof List) {
                    List<?> list = (List<?>) e.getValue();
                    for (int i = 0; i < list.size(); i++) {
                        part(out, boundary, fieldKey(e.getKey(), i), list.get(i));
                    }
                } else {
                    part(out, boundary, e.getKey(), e.getValue());
                }
            }
            // Closing delimiter after the last part; an empty map writes only this line.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
    }

    private static void part(OutputStream out, String boundary, String name, Object value) throws Exception {
        StringBuilder head = new StringBuilder("--").append(boundary)
                .append("\r\nContent-Disposition: form-data; name=\"").append(name).append('"');
        if (value instanceof File) {
            head.append("; filename=\"").append(((File) value).getName())
                    .append("\"\r\nContent-Type: application/octet-stream");
        }
        out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
        if (value instanceof File) {
            Files.copy(((File) value).toPath(), out);
        } else {
            // Values that are not files go as their toString text in UTF-8, and null as an empty
            // part.
            out.write(String.valueOf(value == null ? "" : value).getBytes("UTF-8"));
        }
        out.write("\r\n".getBytes("UTF-8"));
    }
}
