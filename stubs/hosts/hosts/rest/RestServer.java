package hosts.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement for the app's account server, which cannot be had here. It speaks the app's own
 * protocol (inject/NetworkModule, SignParamInterceptor, RequestParamUtils, ResponseBodyConverter):
 * GET api/v2/&lt;group&gt;/&lt;name&gt; with the whole query AES/ECB (zero padding) encrypted and
 * Base64 encoded; the answer is a BaseResponse {ret, msg, data}, encrypted the same way. ret 0 is
 * success, 1000 an expired token. The endpoints live in the *Api classes beside it, which keep
 * their state in memory. It also serves the plain web pages that system/sysurl names, and the
 * upload endpoint that the app's Qiniu SDK is pointed at (SystemApi.upload).
 */
public class RestServer {

    /** The key RequestParamUtils encrypts and decrypts with. */
    private static final byte[] KEY = "YOUR_16_BYTE_KEY".getBytes(StandardCharsets.UTF_8);

    /** An endpoint: the decrypted query in, the response's data out (null for none). */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /** A failed call: its ret and msg reach the app as an ApiException. */
    public static class ApiError extends Exception {
        final int ret;

        public ApiError(int ret, String message) {
            super(message);
            this.ret = ret;
        }
    }

    /** One call's decrypted parameters. */
    public class Request {
        public final Map<String, String> params;

        Request(Map<String, String> params) {
            this.params = params;
        }

        public String get(String name) {
            return params.get(name);
        }

        /** A parameter the call cannot go without. */
        public String require(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(1, name + " is missing");
            }
            return value;
        }

        public int getInt(String name, int orElse) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? orElse : Integer.parseInt(value);
        }

        /** The signed-in account of the UserToken parameter; an unknown token has expired. */
        public UserApi.Account user() throws ApiError {
            UserApi.Account account = users.byToken(params.get("UserToken"));
            if (account == null) {
                throw new ApiError(1000, "Your login has expired, please log in again");
            }
            return account;
        }
    }

    /** A response with top-level fields beside ret, msg and data (as device/DevList's "sensor"). */
    public static class Body {
        final Object data;
        final Map<String, Object> more = new LinkedHashMap<>();

        public Body(Object data) {
            this.data = data;
        }

        public Body with(String name, Object value) {
            more.put(name, value);
            return this;
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final HttpServer http;
    public final UserApi users;
    public final SystemApi system;
    public final DeviceApi devices;
    public final MessageApi messages;

    public RestServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api/v2/", this::api);
        http.createContext("/web/", this::page);
        users = new UserApi(this);
        system = new SystemApi(this);
        http.createContext("/qiniu", system::upload);
        devices = new DeviceApi(this);
        messages = new MessageApi(this);
    }

    public RestServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the app is pointed at, ending with '/'. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Serves api/v2/&lt;path&gt; (e.g. "user/login"). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v2/".length());
        Map<String, Object> body = new LinkedHashMap<>();
        try {
            Handler handler = routes.get(path);
            if (handler == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            Object data = handler.handle(new Request(decryptQuery(exchange.getRequestURI().getRawQuery())));
            body.put("ret", 0);
            body.put("msg", "success");
            if (data instanceof Body) {
                body.put("data", ((Body) data).data);
                body.putAll(((Body) data).more);
            } else {
                body.put("data", data);
            }
        } catch (ApiError e) {
            body.put("ret", e.ret);
            body.put("msg", e.getMessage());
            body.put("data", null);
        }
        byte[] answer = encrypt(gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The pages system/sysurl names: a title, a line and links to two of them, enough for the web screen. */
    private void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/web/".length());
        byte[] html = ("<html><head><title>" + name + "</title></head><body><h1>" + name
                + "</h1><p>This page is served by the account server.</p>"
                + "<p><a href=\"Help\">Help</a> <a href=\"Privacy\">Privacy</a></p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, html.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(html);
        }
    }

    /** The query as SignParamInterceptor sends it: percent-encoded Base64 of the AES text. */
    static Map<String, String> decryptQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        // '+' is sent as %2B, so only percent escapes are undone (URLDecoder would turn '+' into ' ').
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int i = 0; i < rawQuery.length(); i++) {
            char c = rawQuery.charAt(i);
            if (c == '%' && i + 2 < rawQuery.length()) {
                text.write(Integer.parseInt(rawQuery.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                text.write(c);
            }
        }
        byte[] plain = crypt(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(text.toByteArray()));
        int end = plain.length;
        while (end > 0 && plain[end - 1] == 0) {
            end--;
        }
        for (String pair : new String(plain, 0, end, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (!pair.isEmpty()) {
                params.put(pair, "");
            }
        }
        return params;
    }

    static String encrypt(String json) {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, Arrays.copyOf(bytes, (bytes.length + 15) / 16 * 16)));
    }

    private static byte[] crypt(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
