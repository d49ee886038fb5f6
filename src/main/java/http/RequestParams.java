/*
 * Collects fields in insertion order and encodes them on demand as a multipart/form-data body.
 * getContentType announces a random boundary, and getBody writes one part per field: a File as an
 * octet-stream part with its bytes, anything else as UTF-8 text. Both are package-private and read
 * by HttpClient.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Form fields and files of an upload, sent as multipart/form-data.
 */
public class RequestParams {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Random per instance with dashes removed, making a clash with field data unlikely; the header
     * and body read this same value.
     */
    private final String boundary = "----form" + UUID.randomUUID().toString().replace("-", "");
    /**
     * Parts go out in put order; putting a key again replaces its value but keeps its first
     * position.
     */
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    /**
     * @param value a File is sent as a file part, anything else as text
     */
    public void put(String key, Object value) {
        params.put(key, value);
    }

    String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
                if (value instanceof File) {
                    // File parts add the file's name and a generic binary type; text parts carry
                    // no Content-Type.
                    head.append("; filename=\"").append(((File) value).getName()).append("\"\r\n")
                            .append("Content-Type: application/octet-stream");
                }
                // The blank line ends the part headers.
                out.write(head.append("\r\n\r\n").toString().getBytes(UTF8));
                if (value instanceof File) {
                    InputStream in = new FileInputStream((File) value);
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read reports the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                } else {
                    // String.valueOf writes a null value as the text null.
                    out.write(String.valueOf(value).getBytes(UTF8));
                }
                out.write("\r\n".getBytes(UTF8));
            }
            // The closing delimiter has two trailing dashes, marking the last part.
            out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
        } catch (IOException e) {
            // I/O failures, such as a missing file, surface from getBody as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
