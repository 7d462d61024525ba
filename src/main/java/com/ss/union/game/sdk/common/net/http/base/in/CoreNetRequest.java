/*
 * Runs a GET or POST over HttpURLConnection and turns the reply into a CoreNetResponse. string
 * sends on the calling thread and returns the raw text. api, api2 and json run the send on a
 * shared daemon pool, judge success there, and post one callback through MainThreadExecutor.
 * Subclasses supply method, body and contentType, which send reads in that order, and the query is
 * built at send time from the common params followed by urlParams.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The HTTP transport shared by GET and POST requests. Requests run on a background thread over
 * HttpURLConnection; callbacks come back on the main thread. The system property lgsdk.server,
 * read at send time, replaces the scheme and host of every URL.
 */
abstract class CoreNetRequest implements ICoreNetRequest {
    static final String TAG = "CoreNet";
    private static final String SERVER_PROPERTY = "lgsdk.server";
    /**
     * Applied to both connecting and reading, so a stalled server fails the request instead of
     * blocking its thread.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * The cached pool adds a thread for each concurrent request and reuses idle ones. Daemon
     * threads do not keep the JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "lg-core-net");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final int MODE_API = 0;
    private static final int MODE_API2 = 1;
    private static final int MODE_JSON = 2;

    final String url;
    final Map<String, String> headers = new LinkedHashMap<>();
    final Map<String, String> urlParams = new LinkedHashMap<>();
    /**
     * Held by reference, so params added after the request is made still reach its query. buildUrl
     * locks on the map, which matches the lock Collections.synchronizedMap uses when CoreNetClient
     * supplies it.
     */
    private final Map<String, String> commonParams;

    CoreNetRequest(String url, Map<String, String> commonParams) {
        this.url = url;
        this.commonParams = commonParams;
    }

    @Override
    public String url() {
        return url;
    }

    abstract String method();

    /** The request body, or null for none. */
    abstract byte[] body() throws IOException;

    abstract String contentType();

    /**
     * Sends the request synchronously and fills the response's HTTP fields. Throws when no
     * response came.
     */
    <T, R extends ICoreNetRequest> void send(CoreNetResponse<T, R> response) throws IOException {
        String target = buildUrl();
        LogUtils.log(TAG, method() + " " + target);
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setRequestMethod(method());
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // The body is written before getResponseCode because output must be sent first. A null
            // body leaves the connection with no output.
            byte[] body = body();
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType());
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            response.httpCode = conn.getResponseCode();
            // From 400 up, getInputStream throws, so the error stream is read instead. It can be
            // null, which gives an empty body.
            InputStream in = response.httpCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response.httpBody = in == null ? "" : read(in);
            Map<String, String> responseHeaders = new LinkedHashMap<>();
            // The status line comes with a null key and is skipped. Repeated headers are joined
            // with a comma and a space.
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    responseHeaders.put(entry.getKey(), join(entry.getValue()));
                }
            }
            response.headers = responseHeaders;
            // getHeaderFieldDate gives 0 when Date is missing, and serverTimestampS treats 0 as
            // absent.
            response.serverTimestampS = serverTimestampS(response.httpBody, conn.getHeaderFieldDate("Date", 0));
            LogUtils.log(TAG, "response " + response.httpCode + " " + target + " " + response.httpBody);
        } finally {
            conn.disconnect();
        }
    }

    <R extends ICoreNetRequest> CoreNetResponse<String, R> string(R self) throws Exception {
        CoreNetResponse<String, R> response = new CoreNetResponse<>();
        response.request = self;
        send(response);
        response.data = response.httpBody;
        return response;
    }

    <R extends ICoreNetRequest> void api(R self, ICoreNetCallback<JSONObject, R> callback) {
        enqueue(self, MODE_API, callback, null);
    }

    <R extends ICoreNetRequest> void api2(R self, ICoreNetApi2Callback callback) {
        enqueue(self, MODE_API2, null, callback);
    }

    <R extends ICoreNetRequest> void json(R self, ICoreNetCallback<JSONObject, R> callback) {
        enqueue(self, MODE_JSON, callback, null);
    }

    /**
     * api and api2 succeed on HTTP 2xx with a JSON object body whose status (else code) is 0 or
     * absent; json succeeds on HTTP 2xx alone.
     */
    private <R extends ICoreNetRequest> void enqueue(final R self, final int mode,
                                                     final ICoreNetCallback<JSONObject, R> callback,
                                                     final ICoreNetApi2Callback api2Callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final CoreNetResponse<JSONObject, R> response = new CoreNetResponse<>();
                response.request = self;
                try {
                    send(response);
                } catch (Throwable t) {
                    LogUtils.log(TAG, "request fail " + url + " " + t);
                    response.error = t;
                    response.httpCode = -1;
                    response.serverTimestampS = System.currentTimeMillis() / 1000;
                }
                // After a failure, httpBody is null, so body is null and data becomes an empty
                // object. Success is then false in every mode, because httpCode is -1.
                JSONObject body = parse(response.httpBody);
                response.data = body != null ? body : new JSONObject();
                boolean httpOk = response.httpCode >= 200 && response.httpCode < 300;
                final boolean success;
                if (mode == MODE_JSON) {
                    success = httpOk;
                } else {
                    // For example, HTTP 200 with {"status":0} succeeds, and {"code":5} without a
                    // status fails. A non-JSON body fails here, though json mode would accept it.
                    success = httpOk && body != null && status(body) == 0;
                }
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // api2 passes a null callback and the others a null api2Callback, so only
                        // one path runs. Nothing is called when the chosen callback is null.
                        if (api2Callback != null) {
                            if (success) {
                                JSONObject data = response.data.optJSONObject("data");
                                api2Callback.onNetSuccess(data != null ? data : new JSONObject());
                            } else {
                                api2Callback.onNetError(response.code(), response.message());
                            }
                        } else if (callback != null) {
                            if (success) {
                                callback.onNetSuccess(self, response);
                            } else {
                                callback.onNetError(self, response);
                            }
                        }
                    }
                });
            }
        });
    }

    private String buildUrl() throws UnsupportedEncodingException {
        String target = url;
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && server.length() > 0) {
            target = target.replaceFirst("^https?://[^/]+", server);
        }
        Map<String, String> query = new LinkedHashMap<>();
        if (commonParams != null) {
            synchronized (commonParams) {
                query.putAll(commonParams);
            }
        }
        query.putAll(urlParams);
        String encoded = encode(query);
        if (encoded.length() == 0) {
            return target;
        }
        // A URL that already has a query gets & instead of ?. For example, /x?y=1 plus aid=1 gives
        // /x?y=1&aid=1.
        return target + (target.contains("?") ? "&" : "?") + encoded;
    }

    static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder uses form encoding, so a space becomes + rather than %20.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * status wins even when it is not a number, and then gives -1, so the request fails. When
     * neither key is present the result is 0, so an envelope with neither counts as success.
     */
    private static int status(JSONObject body) {
        if (body.has("status")) {
            return body.optInt("status", -1);
        }
        return body.optInt("code", 0);
    }

    /**
     * server_timestamp is divided by 1000 in the same way as the Date header and the local clock,
     * which are both in milliseconds.
     */
    private static long serverTimestampS(String httpBody, long dateHeaderMs) {
        JSONObject body = parse(httpBody);
        if (body != null && body.has("server_timestamp")) {
            return body.optLong("server_timestamp") / 1000;
        }
        if (dateHeaderMs > 0) {
            return dateHeaderMs / 1000;
        }
        return new Date().getTime() / 1000;
    }

    /**
     * Returns null for null and for any text that is not a JSON object, such as an empty body or
     * an array.
     */
    private static JSONObject parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static String join(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Decodes as UTF-8 whatever charset the server declares, and closes the stream even if reading
     * fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
