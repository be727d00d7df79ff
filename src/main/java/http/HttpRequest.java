/*
 * Callers fill url, headers and params, then call enqueue, and the work runs on a shared pool.
 * call builds the form, opens the connection with 10-second timeouts, writes the body for POST and
 * reads the whole response as UTF-8. Only after that does the callback get the status code and
 * text; an IOException or RuntimeException on the way goes to fail instead.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.RequestCallback;

/**
 * A GET request (params as the query string); HttpPostRequest sends them as a url-encoded form.
 * It runs on a background thread and hands the response text to the callback, or calls its
 * failure methods when the request cannot be made or the server answers with an error status.
 */
public class HttpRequest {

    /**
     * Shared by all requests; the cached pool starts a thread for each concurrent request and
     * reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Must be set before enqueue; a null or malformed url ends in fail.
     */
    public String url;
    public HashMap<String, String> headers = new HashMap<>();
    /**
     * In a HashMap the order of params in the form is not fixed, and a repeated name keeps only
     * its last value.
     */
    public HashMap<String, String> params = new HashMap<>();
    protected boolean post;

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public void enqueue(RequestCallback callback) {
        // Returns at once; the callback runs on a pool thread, and the fields are read only when
        // call runs.
        EXECUTOR.execute(() -> call(callback));
    }

    private void call(RequestCallback callback) {
        int code;
        String body;
        try {
            String form = form();
            // For GET the params are appended after "?", or after "&" when the url already has a
            // query; a url ending in /p?a=1 with param b = "x y" becomes /p?a=1&b=x+y.
            HttpURLConnection connection = (HttpURLConnection) new URL(post || form.isEmpty() ? url
                    : url + (url.contains("?") ? "&" : "?") + form).openConnection();
            // Ten seconds to connect, and ten seconds for each wait while reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Replaces any Content-Type header the caller set.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            // Sends the request; for POST the body has already been written.
            code = connection.getResponseCode();
            // getInputStream throws for an error status.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the stream in 8 KB chunks until it ends.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                body = out.toString("UTF-8");
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            callback.fail();
            return;
        }
        // Sits outside the try, so an exception thrown inside deliver is not turned into fail.
        callback.deliver(code, body);
    }

    /**
     * Encodes each name and value as UTF-8 URL text, joins the pairs with "&", and gives "" when
     * there are no params.
     */
    private String form() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return form.toString();
    }
}
