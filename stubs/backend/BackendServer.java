// Stand-in for the SDK's backend server (not the real one): the loopback HTTP server, its routes, the config endpoints and the media files.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The SDK's server on 127.0.0.1. Replies use the envelope {status, message, server_timestamp, data}.
 * What the config endpoints answer comes from the settings, where "${server}" stands for
 * {@link #url()}; the rest comes from the requests and the state kept in {@link Accounts} and
 * {@link GameServices}. Requests are handled one at a time on the server thread.
 */
public final class BackendServer {
    private static final String GL = "/game_sdk/light_game";
    private static final String SERVER_PLACEHOLDER = "${server}";

    /** One endpoint: answers the reply's data, or throws {@link Fail} for an error status. */
    interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An error reply: HTTP 200 with this status and message. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The query and form parameters of a request (the form wins), its JSON body and its cookies, if any. */
    static final class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        JSONObject json;

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        /** The device id the net client adds to every request. */
        String device() {
            return param("device_id");
        }

        /** The game's lg app id the net client adds to every request. */
        String appId() {
            return param("lg_sdk_platform_vid");
        }
    }

    private final HttpServer http;
    private final String url;
    final JSONObject settings;
    final Accounts accounts;
    final GameServices services;
    private final Map<String, Handler> routes = new HashMap<>();
    /** The package each device's game last sent, for the signatures of requests that carry none. */
    private final Map<String, String> devicePackages = new HashMap<>();
    private final List<JSONObject> behaviourLogs = new ArrayList<>();
    /** The query and form parameters of the last request to each path, as they arrived. */
    private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();

    private BackendServer(HttpServer http, JSONObject settings) throws JSONException {
        this.http = http;
        this.url = "http://127.0.0.1:" + http.getAddress().getPort();
        this.settings = new JSONObject(settings.toString().replace(SERVER_PLACEHOLDER, url));
        this.accounts = new Accounts(this);
        this.services = new GameServices(this);
        routes.put("/game_sdk/light_game_init_param", this::initParam);
        routes.put(GL + "/init_config", this::initConfig);
        routes.put("/game_sdk/config", this::gameConfig);
        routes.put("/game_sdk/diy/config", this::diyConfig);
        routes.put("/client/tools/behavior/detectionRegular", r -> section("behaviour_check").optJSONObject("rules"));
        routes.put("/client/tools/behavior/config", r -> section("behaviour_check").optJSONObject("config"));
        routes.put("/client/tools/behavior/logupload", this::logUpload);
        accounts.register(routes, GL);
        services.register(routes, GL);
        http.createContext("/", this::exchange);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start(JSONObject settings) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        try {
            BackendServer server = new BackendServer(http, settings);
            http.start();
            return server;
        } catch (JSONException e) {
            throw new IOException("bad settings", e);
        }
    }

    public String url() {
        return url;
    }

    /** The live settings, read on each request: a test may change them to its own. */
    public JSONObject settings() {
        return settings;
    }

    /** The parameters the last request to this path carried, or null if none came. */
    public Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    public void stop() {
        http.stop(0);
    }

    JSONObject section(String name) {
        JSONObject section = settings.optJSONObject(name);
        return section == null ? new JSONObject() : section;
    }

    /** Now in the server's time zone (settings "timezone"). */
    Calendar today() {
        return Calendar.getInstance(TimeZone.getTimeZone(settings.optString("timezone", "Asia/Shanghai")));
    }

    /** The package of the device's game: the one it last sent, else the example game's. */
    String packageOf(String device) {
        String pkg = devicePackages.get(device);
        return pkg != null ? pkg : section("app").optString("package");
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/static/")) {
                serveStatic(ex, path.substring("/static/".length()));
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                reply(ex, 404, 404, "not found", new JSONObject());
                return;
            }
            Request request = parse(ex);
            lastParams.put(path, request.params);
            if (!request.device().isEmpty() && !request.param("package").isEmpty()) {
                devicePackages.put(request.device(), request.param("package"));
            }
            Object data;
            try {
                data = handler.handle(request);
            } catch (Fail fail) {
                reply(ex, 200, fail.status, fail.getMessage(), new JSONObject());
                return;
            }
            reply(ex, 200, 0, "success", data == null ? new JSONObject() : data);
        } catch (Exception e) {
            reply(ex, 500, 500, String.valueOf(e), new JSONObject());
        } finally {
            ex.close();
        }
    }

    private static Request parse(HttpExchange ex) throws IOException, JSONException {
        Request request = new Request();
        parseForm(ex.getRequestURI().getRawQuery(), request.params);
        for (String cookie : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
            for (String pair : cookie.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json")) {
                request.json = new JSONObject(text);
            } else {
                parseForm(text, request.params);
            }
        }
        return request;
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int httpCode, int status, String message, Object data) throws IOException {
        JSONObject body = new JSONObject();
        try {
            body.put("status", status);
            body.put("message", message);
            body.put("server_timestamp", System.currentTimeMillis());
            body.put("data", data);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(ex, httpCode, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int httpCode, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(httpCode, -1);
            return;
        }
        ex.sendResponseHeaders(httpCode, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The game's encoded app id bundle, answered in the same XOR + Base64 form. */
    private Object initParam(Request r) throws JSONException {
        JSONObject old;
        try {
            old = new JSONObject(new String(xor(Base64.getMimeDecoder().decode(r.param("old"))), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new Fail(1, "invalid app id");
        }
        checkApp(old.optString("appID"));
        String bundle = section("app").optJSONObject("id_bundle").toString();
        return Base64.getEncoder().encodeToString(xor(bundle.getBytes(StandardCharsets.UTF_8)));
    }

    /** XOR with the bytes of the SDK's package name, in place. */
    private static byte[] xor(byte[] bytes) {
        byte[] key = "com.ss.union.game.sdk".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ key[i % key.length]);
        }
        return bytes;
    }

    void checkApp(String appId) {
        JSONObject bundle = section("app").optJSONObject("id_bundle");
        if (bundle == null || !bundle.optString("appID").equals(appId)) {
            throw new Fail(1, "unknown app id " + appId);
        }
    }

    /** Privacy, client bidding and service switches. */
    private Object initConfig(Request r) throws JSONException {
        checkApp(r.param("app_id"));
        JSONObject data = new JSONObject();
        data.put("privacy_config", section("privacy_config"));
        data.put("ad_config", section("ad_config"));
        data.put("service_config", section("service_config"));
        return data;
    }

    /** The game's config (anti-addiction, award, upgrade, experiments, diversion, opt ads). */
    private Object gameConfig(Request r) {
        checkApp(r.param("appID"));
        return section("game_config");
    }

    /** The DIY ad of the asked type ("rewarded", "interstitial", "banner"). */
    private Object diyConfig(Request r) {
        JSONObject ad = section("diy_ad").optJSONObject(r.param("ad_type"));
        if (ad == null) {
            throw new Fail(1, "no diy ad for type '" + r.param("ad_type") + "'");
        }
        return ad;
    }

    /** The behaviour records taken by the log upload so far, oldest first. */
    public List<JSONObject> behaviourLogs() {
        synchronized (behaviourLogs) {
            return new ArrayList<>(behaviourLogs);
        }
    }

    /** Log upload: a JSON batch of behaviour records; answers how many were taken. */
    private Object logUpload(Request r) throws JSONException {
        JSONArray records = r.json == null ? null : r.json.optJSONArray("data");
        if (records == null || r.json.optString("package").isEmpty()) {
            throw new Fail(1, "no records");
        }
        int taken = 0;
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record != null && !record.optString("eventType").isEmpty()) {
                taken++;
                synchronized (behaviourLogs) {
                    behaviourLogs.add(record);
                }
            }
        }
        return new JSONObject().put("received", taken);
    }

    /** Media and pages the SDK fetches: a PNG, a package (zip), an HTML page or an MP4, made from the file name. */
    private void serveStatic(HttpExchange ex, String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String type;
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
            for (int y = 0; y < 96; y++) {
                for (int x = 0; x < 96; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ImageIO.write(image, "png", out);
            type = "image/png";
        } else if (name.endsWith(".apk") || name.endsWith(".zip")) {
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("assets/" + name + ".txt"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            type = "application/vnd.android.package-archive";
        } else if (name.endsWith(".html")) {
            String page = name.substring(0, name.length() - 5);
            out.write(("<html><head><meta charset=\"utf-8\"><title>" + page + "</title></head><body><h1>" + page
                    + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            type = "text/html; charset=utf-8";
        } else if (name.endsWith(".mp4")) {
            // An ISO base media file: "ftyp" (isom) and an empty "mdat" box.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                    'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'm', 'd', 'a', 't'});
            type = "video/mp4";
        } else {
            reply(ex, 404, 404, "not found", new JSONObject());
            return;
        }
        send(ex, 200, type, out.toByteArray());
    }
}
