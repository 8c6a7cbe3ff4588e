package hosts.rest;

import com.sun.net.httpserver.HttpExchange;

import hosts.rest.RestServer.ApiError;
import hosts.rest.UserApi.Account;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

/**
 * The account server's api/v2/system endpoints (SystemService): the web pages' addresses, each
 * account's message settings and feedback, and upload tokens for the feedback images. It also
 * serves the upload endpoint of the Qiniu SDK (POST /qiniu: a form upload; /qiniu/mkblk, bput and
 * mkfile: a chunked one), which checks the token and keeps the files in memory.
 */
public class SystemApi {

    /** The message settings (MessageConfigBean) in the order the app sends them. */
    private static final String[] MESSAGE_CONFIG = {"notification", "operation", "alarmsound", "EmailAlarmMsg", "SMS", "telephone"};

    private final RestServer server;
    private final Map<String, Map<String, Integer>> messageConfigs = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> feedback = new ConcurrentHashMap<>();
    private final Map<String, Long> uploadTokens = new ConcurrentHashMap<>();
    /** Uploaded files by key, and the blocks of chunked uploads by their ctx. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();
    private int nextFeedbackSn = 1;

    SystemApi(RestServer server) {
        this.server = server;
        server.route("system/sysurl", r -> sysUrl());
        server.route("system/getmsgconfig", r -> messageConfig(r.user()));
        server.route("system/msgconfig", r -> {
            Map<String, Integer> config = messageConfig(r.user());
            for (String name : MESSAGE_CONFIG) {
                config.put(name, r.getInt(name, config.get(name)));
            }
            return null;
        });
        server.route("system/getqiniu", r -> {
            // an access key, a signature and the Base64 upload policy, as the SDK parses a token
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            String policy = "{\"scope\":\"feedback\",\"deadline\":" + deadline + "}";
            String token = "ak:" + UUID.randomUUID() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            uploadTokens.put(token, deadline);
            Map<String, String> bean = new LinkedHashMap<>();
            bean.put("Token", token);
            return bean;
        });
        server.route("system/feedback", this::addFeedback);
        server.route("system/getfeedback", r -> feedbackOf(r.user()));
        server.route("system/setfeedback", r -> {
            List<Map<String, Object>> list = feedbackOf(r.user());
            int sn = r.getInt("SN", 0);
            for (Map<String, Object> entry : list) {
                if (entry.get("sn").equals(sn)) {
                    entry.put("status", r.getInt("Status", 0));
                    return list;
                }
            }
            throw new ApiError(1, "No such feedback");
        });
    }

    /** The addresses of the help, service, privacy, user-service and feedback pages (WebsiteInfoBean). */
    private Map<String, String> sysUrl() {
        Map<String, String> urls = new LinkedHashMap<>();
        for (String page : new String[] {"Help", "Service", "Privacy", "UserService", "Feedback"}) {
            urls.put(page, server.url() + "web/" + page);
        }
        return urls;
    }

    /** Every setting is on until the account changes it. */
    private Map<String, Integer> messageConfig(Account account) {
        return messageConfigs.computeIfAbsent(account.userId, id -> {
            Map<String, Integer> config = new LinkedHashMap<>();
            for (String name : MESSAGE_CONFIG) {
                config.put(name, 1);
            }
            return config;
        });
    }

    private List<Map<String, Object>> feedbackOf(Account account) {
        return feedback.computeIfAbsent(account.userId, id -> new ArrayList<>());
    }

    /** A new entry, processing (status 0); its pictures are keys of files uploaded before. */
    private synchronized Object addFeedback(RestServer.Request r) throws ApiError {
        Account account = r.user();
        String content = r.require("Content");
        String pictures = r.get("Picture");
        if (pictures != null && !pictures.isEmpty()) {
            for (String key : pictures.split(",")) {
                if (!files.containsKey(key)) {
                    throw new ApiError(1, "No uploaded picture " + key);
                }
            }
        }
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("sn", nextFeedbackSn++);
        entry.put("Content", content);
        entry.put("UID", r.get("UID"));
        entry.put("Contact", r.get("Contact"));
        entry.put("Picture", pictures);
        entry.put("timeStamp", Long.parseLong(r.require("TimeStamp")));
        entry.put("status", 0);
        entry.put("recoveryContent", "");
        entry.put("recoveryTime", 0);
        feedbackOf(account).add(entry);
        return null;
    }

    /** An account's message settings. */
    public Map<String, Integer> messageConfig(String userName) {
        return messageConfig(server.users.account(userName));
    }

    /** The feedback an account has sent, as the list screen gets it. */
    public List<Map<String, Object>> feedback(String userName) {
        return feedbackOf(server.users.account(userName));
    }

    /** An uploaded file's bytes, or null. */
    public byte[] file(String key) {
        return files.get(key);
    }

    /**
     * The Qiniu upload endpoint: a multipart form with "token", an optional "key" and "file"; or
     * mkblk/&lt;size&gt; and bput/&lt;ctx&gt;/&lt;offset&gt; with a chunk as the body, then
     * mkfile/&lt;size&gt;[/key/&lt;base64 key&gt;]... with the blocks' ctx list. The token comes in the
     * form or as "Authorization: UpToken &lt;token&gt;". Without a key, the file's SHA-1 names it.
     */
    void upload(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String[] path = exchange.getRequestURI().getPath().substring("/qiniu".length()).split("/");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        if (path.length < 2) {
            Map<String, byte[]> form = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            byte[] file = form.get("file");
            if (!validToken(form.get("token")) || file == null) {
                status = 401;
                answer.put("error", "bad token");
            } else {
                answer = store(form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : null, file);
            }
        } else if (auth == null || !validToken(auth.substring("UpToken ".length()).getBytes(StandardCharsets.UTF_8))) {
            status = 401;
            answer.put("error", "bad token");
        } else if (path[1].equals("mkfile")) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                file.write(blocks.remove(ctx).toByteArray());
            }
            String key = null;
            for (int i = 3; i + 1 < path.length; i += 2) {
                if (path[i].equals("key")) {
                    key = new String(Base64.getUrlDecoder().decode(path[i + 1]), StandardCharsets.UTF_8);
                }
            }
            answer = store(key, file.toByteArray());
        } else {
            String ctx = path[1].equals("mkblk") ? UUID.randomUUID().toString() : path[2];
            ByteArrayOutputStream block = blocks.computeIfAbsent(ctx, c -> new ByteArrayOutputStream());
            block.write(body);
            CRC32 crc = new CRC32();
            crc.update(body);
            answer.put("ctx", ctx);
            answer.put("crc32", crc.getValue());
        }
        byte[] json = server.gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(status, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    private boolean validToken(byte[] token) {
        Long deadline = token == null ? null : uploadTokens.get(new String(token, StandardCharsets.UTF_8));
        return deadline != null && deadline > System.currentTimeMillis() / 1000;
    }

    private Map<String, Object> store(String key, byte[] file) {
        String hash;
        try {
            hash = Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(file));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        files.put(key == null ? hash : key, file);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("hash", hash);
        answer.put("key", key == null ? hash : key);
        return answer;
    }

    /** The parts of a multipart/form-data body by their names. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)),
                        java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
