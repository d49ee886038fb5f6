/*
 * Sends every request as a Volley POST on MyApplication's queue. One send overload serializes a
 * HashMap to a UTF-8 JSON body, the other takes a prebuilt multipart body from RequestParams, and
 * enqueue turns off caching and retries. BodyRequest decodes a successful reply to text for the
 * parser's parseBody, or gives an error's HTTP status to parseFailure.
 */
package http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.MyApplication;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import app.parse.BaseModelParser;

/**
 * Posts a request on the application's Volley queue and hands the reply to a parser: the params
 * as a JSON object, or a multipart form for uploads.
 */
public class HttpClient {

    private static final Gson GSON = new Gson();
    /**
     * Timeout per attempt in milliseconds; with zero retries it is the whole wait.
     */
    private static final int TIMEOUT_MS = 15000;

    public static void send(String url, String action, HashMap<String, Object> params, BaseModelParser<?> parser) {
        byte[] body = GSON.toJson(params).getBytes(Charset.forName("UTF-8"));
        enqueue(new BodyRequest(url, "application/json; charset=utf-8", body, parser));
    }

    public static void send(String url, String action, RequestParams params, BaseModelParser<?> parser) {
        // RequestParams makes its own boundary, so the content type and body must come from the
        // same instance.
        enqueue(new BodyRequest(url, params.getContentType(), params.getBody(), parser));
    }

    private static void enqueue(Request<String> request) {
        request.setShouldCache(false);
        // Zero retries with backoff multiplier 1, so a timed-out POST is never sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        MyApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Volley request carrying a prebuilt body and content type; its one parser receives both the
     * success text and the failure codes.
     */
    private static class BodyRequest extends Request<String> {
        private final String contentType;
        private final byte[] body;
        private final BaseModelParser<?> parser;

        BodyRequest(String url, String contentType, byte[] body, final BaseModelParser<?> parser) {
            super(Method.POST, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // no answer at all counts as code 0
                    parser.parseFailure(error.networkResponse == null ? 0 : error.networkResponse.statusCode);
                }
            });
            this.contentType = contentType;
            this.body = body;
            this.parser = parser;
        }

        @Override
        public String getBodyContentType() {
            return contentType;
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes with the charset from Content-Type, defaulting to UTF-8 when none is
                // given; the null cache entry matches setShouldCache(false).
                return Response.success(new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers, "UTF-8")), null);
            } catch (UnsupportedEncodingException e) {
                // An unknown charset name falls back to UTF-8 instead of failing the request.
                return Response.success(new String(response.data, Charset.forName("UTF-8")), null);
            }
        }

        @Override
        protected void deliverResponse(String response) {
            // Hands the decoded text to the parser, which owns any parsing errors.
            parser.parseBody(response);
        }
    }
}
