// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that serves the paths of the app's Retrofit
// interfaces in the app's envelope {code, message, data} (code 1 = success), and the older generation's EasyHttp
// paths (/api/...) in the older envelope {code, message, success, isLastPage, data} (see OLD_OK), with in-memory
// state loaded at start from stubs/server/seed.json. Files under stubs/server/files/ (and images uploaded to
// /api/upload/img, kept in memory) are served at /files/<name>. Started by the phone and the tests (Server.start), or
// alone: java -cp <classes>:<gson.jar> server.Server <port>
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class Server {

    /** Codes of the app's own checks: 6 no token, 8 stale token (BaseActivity logs out on both). */
    public static final int OK = 1, NO_TOKEN = 6, STALE_TOKEN = 8, FAILED = 500;
    /**
     * The older generation's envelope (paths under api/, token in the lj-token header): success true with code "000";
     * a missing, unknown or stale token on a path that needs a user answers "010" (RequestHandler signs out to
     * LoginActivity); any other failure answers its code as text ("500") with the message the app shows. isLastPage is
     * true unless a paged answer (OldPage) has more pages.
     */
    public static final String OLD_OK = "000", OLD_TOKEN_EXPIRED = "010";

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final SecureRandom RANDOM = new SecureRandom();

    /** An answer with a non-success code; its message is what the app shows. */
    public static final class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }

        public ApiError(String message) {
            this(FAILED, message);
        }
    }

    /** An account. [info] holds the profile fields as the app's beans name them. */
    public static final class User {
        public final String id;
        /** Changes only through changeMobile (the older app's change of number). */
        public String mobile;
        public String password;
        public final JsonObject info = new JsonObject();

        User(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }

        public String str(String key) {
            JsonElement e = info.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    public interface Route {
        Object handle(Call c) throws Exception;
    }

    /** One request: query, JSON body, the caller's token (Authorization; lj-token on the older paths). */
    public final class Call {
        public final String method, path;
        public final Map<String, String> query;
        public final JsonElement body;
        /** The request's Content-Type, or null. */
        public final String type;
        final String token;

        Call(String method, String path, Map<String, String> query, JsonElement body, String type, String token) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.type = type;
            this.token = token;
        }

        public String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        public Integer qInt(String name, Integer dflt) {
            String v = q(name);
            return v == null ? dflt : Integer.valueOf(v);
        }

        public JsonObject obj() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** A field of the JSON body, else of the query (the older app posts JSON, and its GETs use the query). */
        public String arg(String name) {
            JsonElement e = obj().get(name);
            if (e != null && !e.isJsonNull()) {
                String v = e.isJsonPrimitive() ? e.getAsString() : GSON.toJson(e);
                return v.isEmpty() ? null : v;
            }
            return q(name);
        }

        /** arg as a whole number ("3", 3 or 3.0); [dflt] when absent, an error when it isn't a number. */
        public Integer argInt(String name, Integer dflt) {
            String v = arg(name);
            if (v == null) return dflt;
            try {
                return new BigDecimal(v.trim()).intValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                throw new ApiError("参数错误：" + name);
            }
        }

        /** The logged-in user; a missing token or one that is no longer valid gets the "logged out" answer. */
        public User user() {
            if (token == null || token.isEmpty()) throw new ApiError(NO_TOKEN, "请先登录");
            User u = sessions.get(token);
            if (u == null || users.get(u.mobile) != u) throw new ApiError(STALE_TOKEN, "登录已过期，请重新登录");
            return u;
        }

        /** The logged-in user, or null when the token is missing or no longer valid (paths open to everyone). */
        public User userOrNull() {
            User u = token == null ? null : sessions.get(token);
            return u == null || users.get(u.mobile) != u ? null : u;
        }

        public String token() {
            return token;
        }
    }

    private final HttpServer http;
    /** The route modules; tests reach their state through these. */
    public final Accounts accounts;
    public final Home home;
    public final Mall mall;
    public final Family family;
    public final Oss oss;
    public final Monitor monitor;
    public final OldAccounts oldAccounts;
    public final OldHome oldHome;
    public final OldMy oldMy;
    public final OldConsult oldConsult;
    public final OldDevices oldDevices;
    public final OldOrders oldOrders;
    private final Map<String, Route> routes = new HashMap<>();
    public final JsonObject seed;
    public final File filesDir;
    private final AtomicLong ids = new AtomicLong(1000);

    /** Accounts by mobile number, and the token each session holds. */
    public final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Files uploaded through /api/upload/img by name, served at /files/<name> like the seed files. */
    public final Map<String, byte[]> uploads = new HashMap<>();

    private Server(int port, File seedFile) throws IOException {
        seed = JsonParser.parseString(Files.readString(seedFile.toPath())).getAsJsonObject();
        filesDir = new File(seedFile.getParentFile(), "files");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "server");
            t.setDaemon(true);
            return t;
        }));
        any("files/", c -> {
            String name = c.path.substring("files/".length());
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
            if (uploads.containsKey(name)) return new Raw(200, type, uploads.get(name));
            File f = new File(filesDir, name);
            if (!f.isFile() || !f.getCanonicalPath().startsWith(filesDir.getCanonicalPath())) return new Raw(404, "text/plain", new byte[0]);
            return new Raw(200, type, Files.readAllBytes(f.toPath()));
        });
        accounts = new Accounts(this);
        home = new Home(this);
        mall = new Mall(this);
        family = new Family(this);
        oss = new Oss(this);
        monitor = new Monitor(this);
        oldAccounts = new OldAccounts(this);
        oldHome = new OldHome(this);
        oldMy = new OldMy(this);
        oldConsult = new OldConsult(this);
        oldDevices = new OldDevices(this);
        oldOrders = new OldOrders(this);
    }

    /** Starts on [port] (0 = a free one) with the seed file beside this source folder. */
    public static Server start(int port) throws IOException {
        return start(port, new File(System.getProperty("server.seed", "stubs/server/seed.json")));
    }

    public static Server start(int port, File seedFile) throws IOException {
        Server s = new Server(port, seedFile);
        s.http.start();
        log("listening on " + s.address());
        return s;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    static void log(String s) {
        System.out.println("[server] " + s);
    }

    public void get(String path, Route r) {
        routes.put("GET " + path, r);
    }

    public void post(String path, Route r) {
        routes.put("POST " + path, r);
    }

    /** Any method, for paths that take uploads and downloads. */
    public void any(String prefix, Route r) {
        routes.put("* " + prefix, r);
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    // ---------------------------------------------------------------- accounts, sessions, SMS codes

    /** A fresh random code for [mobile], "sent" by printing it. */
    public synchronized String sendSms(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError("手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        log("SMS to " + mobile + ": " + code);
        return code;
    }

    /** Checks a code once: it is gone after it has been used. */
    public synchronized void checkSms(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) throw new ApiError("验证码错误");
        smsCodes.remove(mobile);
    }

    /** The last code sent to [mobile] that is still unused (the phone types it). */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized User register(String mobile) {
        User u = new User(newId(), mobile);
        users.put(mobile, u);
        log("registered " + mobile + " as user " + u.id);
        return u;
    }

    /** A new session for [u]; the user's earlier session ends. */
    public synchronized String login(User u) {
        sessions.values().removeIf(v -> v == u);
        return refresh(u);
    }

    /** A further token for [u]'s session; the one in use stays valid, as requests may still carry it. */
    public synchronized String refresh(User u) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        sessions.put(token, u);
        return token;
    }

    /** The user whose session [token] is, or null. */
    public synchronized User sessionUser(String token) {
        return token == null ? null : sessions.get(token);
    }

    public synchronized void logout(String token) {
        sessions.remove(token);
    }

    /** Ends every session of [u] (a new password or number: the app asks to log in again). */
    public synchronized void logoutAll(User u) {
        sessions.values().removeIf(v -> v == u);
    }

    /** [u]'s account moves to [mobile]; its id, profile and data stay. */
    public synchronized void changeMobile(User u, String mobile) {
        users.remove(u.mobile);
        log("user " + u.id + " changes number " + u.mobile + " -> " + mobile);
        u.mobile = mobile;
        users.put(mobile, u);
    }

    // ---------------------------------------------------------------- JSON helpers

    public JsonArray seedArray(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    /** An absolute address for a file served by this server. */
    public String fileUrl(String name) {
        return name == null || name.isEmpty() || name.contains("://") ? name : address() + "/files/" + name;
    }

    /** One page of [all]: page 0 and 1 are both the first page. */
    public static JsonObject page(List<? extends JsonElement> all, Integer startPage, Integer pageSize) {
        int size = pageSize == null || pageSize <= 0 ? 10 : pageSize;
        int num = startPage == null || startPage < 1 ? 1 : startPage;
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) list.add(all.get(i));
        JsonObject p = new JsonObject();
        p.addProperty("pageNum", num);
        p.add("list", list);
        p.addProperty("pages", (all.size() + size - 1) / size);
        p.addProperty("pageSize", size);
        p.addProperty("totalCount", all.size());
        return p;
    }

    public static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /** One page of [all] for the older app: pageNo counts from 1; [last] when no page follows. */
    public static OldPage oldPage(List<? extends JsonElement> all, Integer pageNo, Integer pageSize) {
        int size = pageSize == null || pageSize <= 0 ? 10 : pageSize;
        int num = pageNo == null || pageNo < 1 ? 1 : pageNo;
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) list.add(all.get(i));
        return new OldPage(list, (long) num * size >= all.size());
    }

    // ---------------------------------------------------------------- HTTP

    /** An answer with its own message (the app shows it: "收藏成功"); other answers say "操作成功" (older paths: nothing). */
    public static final class Answer {
        final String message;
        final Object data;

        public Answer(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** A page for the older envelope: [data] is the answer's data and [last] its isLastPage. */
    public static final class OldPage {
        public final Object data;
        public final boolean last;

        public OldPage(Object data, boolean last) {
            this.data = data;
            this.last = last;
        }
    }

    /** A raw answer (a file, a page): written as is instead of the JSON envelope. */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        public Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] in = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonElement body = null;
            if (in.length > 0 && (type == null || type.contains("json"))) {
                try {
                    body = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
                } catch (RuntimeException notJson) {
                    body = null;
                }
            }
            if (body == null && in.length > 0 && type != null && type.contains("x-www-form-urlencoded")) {
                query.putAll(parseQuery(new String(in, StandardCharsets.UTF_8)));
            }
            Route r = routes.get(method + " " + path);
            if (r == null) {
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    if (e.getKey().startsWith("* ") && path.startsWith(e.getKey().substring(2))) r = e.getValue();
                }
            }
            if (r == null) {
                log(method + " /" + path + " -> 404");
                send(ex, 404, "text/plain", ("no such path: /" + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The older app's paths: its token header and its envelope.
            boolean old = path.startsWith("api/");
            Call call = new Call(method, path, query, body, type, ex.getRequestHeaders().getFirst(old ? "lj-token" : "Authorization"));
            if (in.length > 0 && body == null) call.query.put("__raw", new String(in, StandardCharsets.ISO_8859_1));
            JsonObject env = new JsonObject();
            try {
                Object data;
                synchronized (this) {
                    data = r.handle(call);
                }
                if (data instanceof Raw) {
                    Raw raw = (Raw) data;
                    log(method + " /" + path + " -> " + raw.status);
                    send(ex, raw.status, raw.type, raw.bytes);
                    return;
                }
                // The older app toasts every success message it is handed (AppActivity.onSucceed), so its answers
                // carry one only when there is something to say (Answer).
                String message = old ? "" : "操作成功";
                if (data instanceof Answer) {
                    message = ((Answer) data).message;
                    data = ((Answer) data).data;
                }
                // A list that is not paged is whole: its last page is this one.
                boolean last = true;
                if (data instanceof OldPage) {
                    last = ((OldPage) data).last;
                    data = ((OldPage) data).data;
                }
                if (old) {
                    env.addProperty("code", OLD_OK);
                    env.addProperty("message", message);
                    env.addProperty("success", true);
                    env.addProperty("isLastPage", last);
                } else {
                    env.addProperty("code", OK);
                    env.addProperty("message", message);
                }
                env.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
            } catch (ApiError e) {
                if (old) {
                    env.addProperty("code", e.code == NO_TOKEN || e.code == STALE_TOKEN ? OLD_TOKEN_EXPIRED : String.valueOf(e.code));
                    env.addProperty("message", e.getMessage());
                    env.addProperty("success", false);
                    env.addProperty("isLastPage", false);
                } else {
                    env.addProperty("code", e.code);
                    env.addProperty("message", e.getMessage());
                }
                env.add("data", JsonNull.INSTANCE);
            }
            log(method + " /" + path + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery())
                    + " -> " + env.get("code") + " " + env.get("message").getAsString());
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The raw bytes of a non-JSON request body (uploads). */
    public static byte[] rawBody(Call c) {
        String raw = c.query.get("__raw");
        return raw == null ? new byte[0] : raw.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            m.put(k, v);
        }
        return m;
    }
}
