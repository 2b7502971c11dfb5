/*
 * Stand-in for the BioCloud cloud (the router host and the account's server). The real cloud also
 * commands the fingerprint and door devices, so it is not rebuilt: this plain HTTP server on
 * 127.0.0.1 (a free port) answers the paths of com.quanetia.biocloud.http.HttpConfig with canned
 * JSON shaped as the app's beans read it, and logs every request so runs and tests can see what the
 * app sent. Runs and tests point the app at it by setting HttpConfig.ROUTER_PATH to
 * url() + HttpConfig.ROUTER_PARAM; the router answer then points the app at this same server.
 *
 * Data files (folder stubs/server/data, or the folder named by -Dstubserver.data):
 * - A request path maps to a file by its segments: GET or POST /api/a/b answers data/api/a/b.json.
 *   The query string is ignored; repeated and trailing slashes are dropped ("/x//y/" is "/x/y").
 * - data/api/a/b.POST.json (the method in capitals) wins over data/api/a/b.json for that method.
 * - A segment named "_" (a folder "_" or a file "_.json") stands for any one segment, for ids
 *   inside a path: data/api/oper/app/v1/members/_/information.json answers /members/42/information.
 * - Prefix rule: when nothing matches, the last segment is dropped once, so a path ending in an id
 *   such as /api/pers/app/v1/employees/my/123 is answered by data/api/pers/app/v1/employees/my.json.
 * - Other files are served as they are, by exact name, with a content type from their extension:
 *   /static/ad1.png answers data/static/ad1.png (image/png).
 * - In text answers (json, html, txt) the literal ${self} is replaced by url().
 * - Unknown paths answer HTTP 404 with {"code":"E9999999","message":"not found"}.
 *
 * Answered in code, from data/users.json (accounts: e-mail, MD5 of the password, token base,
 * cmpId, the login "results" and the "routers" list) and from state kept in memory:
 * - GET  /api/zeus/app/v1/user/routers?username=E (and /app/v1/user/routers): the user's routers as
 *   RouterBean (payload.results.list[] of region, routerUrl, remark); an unknown user gets an empty
 *   list, which the app answers with its "no router" hint.
 * - POST /api/sso/app/v1/login: usr (e-mail) and pwd (the MD5 hex the app sends) checked against
 *   users.json; success answers UserInfoBean (token, cmpId, payload.results); an unknown e-mail
 *   answers E1300001, a wrong password E1300002. Each login issues a new token (base.N).
 * - POST /api/sso/app/v1/token/refresh: payload.params token + userId; a token this server issued to
 *   that user is swapped for a new one (TokenRefreshBean); anything else answers E1300020, on which
 *   the app signs in again.
 * - GET  /api/acm/app/v1/public/email/code?email=E: "mails" a new 6-digit code: printed on stdout and
 *   kept as the last code for E (codeFor(E)).
 * - POST /api/acm/app/v1/public/emails/code/verification: payload.params email + code; the last code
 *   issued for that e-mail passes, any other answers E1300004.
 * - POST /api/acm/app/v1/public/password/forget: payload.params email, code, password (as typed);
 *   with the right code the account's password becomes that one (in memory only).
 * - POST /api/acm/app/v1/public/account/activation: payload.params email, code, password; with
 *   the right code an account the company made (no password yet) gets that password; an account
 *   that has one answers E1300003.
 * - GET  /api/dist/app/v1/websocket/url (signed in): the ws:// address of the fingerprint enrolment
 *   websocket stand-in (FingerprintSocketServer), started and stopped with this server.
 * - Every other path but /public/, /static/ and /maps/ (the address lookup, which a run points
 *   here with -Dnohttp.host.maps.googleapis.com) needs a live token: E0000001 without one,
 *   E0000008 for one that expireTokens() made stale.
 * Error codes used: E1300001 unknown account, E1300002 wrong password, E1300003 e-mail already
 * registered, E1300004 wrong or missing code, E1300020 refresh refused, E9999999 not found.
 *
 * Start alone: java -cp <test classes>:<gson> stubserver.CloudServer [port] prints its url.
 * Java 8 source; needs only the JDK's com.sun.net.httpserver and Gson.
 */
package stubserver;

import com.google.gson.Gson;
import com.vector.update_app.utils.Md5Util;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class CloudServer {

    /** One request as the server received it, and what it answered. */
    public static final class Logged {
        public final String method;
        /** The path as requested (without the query). */
        public final String path;
        /** The raw query string, "" when there is none. */
        public final String query;
        /** The request body as UTF-8 text, "" when there is none. */
        public final String body;
        /** Request headers, names in lower case, several values joined by ",". */
        public final Map<String, String> headers;
        public final int status;
        /** The answer's text (with ${self} replaced), or "<N bytes type>" for binary answers. */
        public final String response;

        Logged(String method, String path, String query, String body, Map<String, String> headers,
               int status, String response) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = Collections.unmodifiableMap(headers);
            this.status = status;
            this.response = response;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " body=" + oneLine(body)) + " -> " + status;
        }
    }

    public static final String OK = "00000000";
    public static final String E_UNKNOWN_ACCOUNT = "E1300001";
    public static final String E_WRONG_PASSWORD = "E1300002";
    public static final String E_ALREADY_REGISTERED = "E1300003";
    public static final String E_WRONG_CODE = "E1300004";
    public static final String E_REFRESH_REFUSED = "E1300020";
    public static final String E_NOT_FOUND = "E9999999";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final String url;
    private final FingerprintSocketServer fingerprints;
    private final List<Logged> log = new ArrayList<Logged>();
    /** Accounts by lower-case e-mail; copies of users.json, changed in memory by reset/sign-up. */
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    /** Tokens issued by this server -> lower-case e-mail. */
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** Last e-mailed code per lower-case e-mail. */
    /** Tokens that expireTokens() turned stale: refused with E0000008, still good for a refresh. */
    private final Map<String, String> expired = new ConcurrentHashMap<String, String>();
    /** Answers a test or a run has set for a path, served in place of its data file. */
    private final Map<String, String> overrides = new ConcurrentHashMap<String, String>();
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private final AtomicInteger tokenSeq = new AtomicInteger();
    private final Random random = new Random();

    private CloudServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        loadUsers();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger n = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "cloud-stub-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        fingerprints = FingerprintSocketServer.start(tokens);
    }

    /** Starts a server on 127.0.0.1 and a free port, with the data folder found by findDataDir(). */
    public static CloudServer start() throws IOException {
        return new CloudServer(findDataDir(), 0);
    }

    /** Starts a server on 127.0.0.1 and a free port, answering from the given data folder. */
    public static CloudServer start(File dataDir) throws IOException {
        return new CloudServer(dataDir, 0);
    }

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public String url() {
        return url;
    }

    /** A copy of all requests so far, oldest first. */
    public List<Logged> requests() {
        synchronized (log) {
            return new ArrayList<Logged>(log);
        }
    }

    /**
     * The newest request to this path (compared after dropping repeated and trailing slashes; a
     * "?query" part of the argument is ignored, so HttpConfig constants can be passed), or null.
     */
    public Logged last(String path) {
        String wanted = normalize(path.contains("?") ? path.substring(0, path.indexOf('?')) : path);
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0; i--) {
                if (normalize(log.get(i).path).equals(wanted)) {
                    return log.get(i);
                }
            }
        }
        return null;
    }

    /** Serves json for this path from now on, as when the cloud's data changes. */
    public void override(String path, String json) {
        overrides.put(normalize(path.contains("?") ? path.substring(0, path.indexOf('?')) : path), json);
    }

    /** Signs the user in as the app would and returns the new token, for a saved session. */
    public String tokenFor(String email) {
        return newToken(user(email));
    }

    /** Every token issued so far becomes stale, as when a session times out. */
    public void expireTokens() {
        expired.putAll(tokens);
        tokens.clear();
    }

    /** The last code "e-mailed" to this address through the code path, or null. */
    public String codeFor(String email) {
        return email == null ? null : codes.get(email.trim().toLowerCase(Locale.ROOT));
    }

    /** The fingerprint enrolment websocket stand-in that this server's websocket url points at. */
    public FingerprintSocketServer fingerprints() {
        return fingerprints;
    }

    public void stop() {
        fingerprints.shutdown();
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final CloudServer s = new CloudServer(findDataDir(), port);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                s.stop();
            }
        }));
        System.out.println("[cloud-stub] data " + s.dataDir.getAbsolutePath());
        System.out.println(s.url());
    }

    /**
     * The data folder: -Dstubserver.data if set, else stubs/server/data (or data/) below the working
     * folder, else stubs/server/data above the folder this class was loaded from.
     */
    static File findDataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null && !prop.isEmpty()) {
            return new File(prop);
        }
        File cwd = new File(System.getProperty("user.dir"));
        File[] tries = {new File(cwd, "stubs/server/data"), new File(cwd, "data")};
        for (File f : tries) {
            if (new File(f, "users.json").isFile()) {
                return f;
            }
        }
        try {
            File dir = new File(CloudServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/server/data");
                if (new File(f, "users.json").isFile()) {
                    return f;
                }
            }
        } catch (URISyntaxException | RuntimeException ignored) {
            // fall through
        }
        return tries[0];
    }

    // ------------------------------------------------------------------ request handling

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        URI uri = ex.getRequestURI();
        String path = uri.getPath() == null ? "/" : uri.getPath();
        if (uri.getScheme() == null && uri.getAuthority() != null) {
            path = "//" + uri.getAuthority() + path; // "//api/x" parses as authority "api"
        }
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> headers = new LinkedHashMap<String, String>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(Locale.ROOT), join(h.getValue()));
        }

        Answer answer;
        try {
            answer = answer(method, normalize(path), query, body, headers.get("authorization"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = Answer.json(500, error("E9999998", "stub error: " + e));
        }

        Logged logged = new Logged(method, path, query, body, headers, answer.status,
                answer.text ? new String(answer.bytes, StandardCharsets.UTF_8)
                        : "<" + answer.bytes.length + " bytes " + answer.type + ">");
        synchronized (log) {
            log.add(logged);
        }
        System.out.println("[cloud-stub] " + logged);

        ex.getResponseHeaders().set("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.status, answer.bytes.length == 0 ? -1 : answer.bytes.length);
        OutputStream out = ex.getResponseBody();
        try {
            out.write(answer.bytes);
        } finally {
            out.close();
            ex.close();
        }
    }

    private Answer answer(String method, String path, String query, String body, String authorization) {
        if (path.equals("/api/zeus/app/v1/user/routers") || path.equals("/app/v1/user/routers")) {
            return ok(routers(param(query, "username")));
        }
        if (path.equals("/api/sso/app/v1/login")) {
            return ok(login(parse(body)));
        }
        if (path.equals("/api/sso/app/v1/token/refresh")) {
            return ok(refresh(params(parse(body))));
        }
        if (path.equals("/api/acm/app/v1/public/email/code")) {
            return ok(sendCode(param(query, "email")));
        }
        if (path.equals("/api/acm/app/v1/public/emails/code/verification")) {
            return ok(verify(params(parse(body))));
        }
        if (path.equals("/api/acm/app/v1/public/password/forget")) {
            return ok(forget(params(parse(body))));
        }
        if (path.equals("/api/acm/app/v1/public/account/activation")) {
            return ok(activate(params(parse(body))));
        }
        if (path.equals("/api/dist/app/v1/websocket/url") && authorization != null
                && tokens.containsKey(authorization.replaceFirst("^Bearer ", "").trim())) {
            JsonObject results = new JsonObject();
            results.addProperty("wsUrl", fingerprints.url());
            return ok(success(results));
        }
        if (!path.contains("/public/") && !path.startsWith("/static/") && !path.startsWith("/maps/")) {
            // The app's own paths need a live session token, as the cloud asks.
            String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "").trim();
            if (expired.containsKey(token)) {
                return ok(error("E0000008", "The token has expired"));
            }
            if (!tokens.containsKey(token)) {
                return ok(error("E0000001", "Please sign in"));
            }
        }
        if (overrides.containsKey(path)) {
            return ok(overrides.get(path));
        }
        File file = resolve(path, method);
        if (file == null || file.equals(new File(dataDir, "users.json"))) {
            return Answer.json(404, error(E_NOT_FOUND, "not found"));
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return Answer.json(500, error("E9999998", "cannot read " + file.getName()));
        }
        String type = contentType(file.getName());
        if (isText(type)) {
            String text = new String(bytes, StandardCharsets.UTF_8).replace("${self}", url);
            return new Answer(200, type, text.getBytes(StandardCharsets.UTF_8), true);
        }
        return new Answer(200, type, bytes, false);
    }

    /** A 200 JSON answer with ${self} replaced by url(). */
    private Answer ok(String json) {
        return Answer.json(200, json.replace("${self}", url));
    }

    private String routers(String username) {
        JsonObject user = user(username);
        JsonArray list = user != null && user.has("routers") ? user.getAsJsonArray("routers") : new JsonArray();
        JsonObject results = new JsonObject();
        results.add("list", list);
        return success(results);
    }

    private String login(JsonObject body) {
        String usr = str(body, "usr");
        String pwd = str(body, "pwd");
        JsonObject user = user(usr);
        if (user == null) {
            return error(E_UNKNOWN_ACCOUNT, "The account does not exist");
        }
        if (pwd == null || !pwd.trim().equalsIgnoreCase(str(user, "pwdMd5"))) {
            return error(E_WRONG_PASSWORD, "Incorrect e-mail or password");
        }
        String token = newToken(user);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", OK);
        answer.addProperty("message", "success");
        answer.addProperty("token", token);
        answer.addProperty("cmpId", str(user, "cmpId"));
        JsonObject payload = new JsonObject();
        payload.add("results", user.has("results") ? user.get("results") : new JsonObject());
        answer.add("payload", payload);
        return GSON.toJson(answer);
    }

    private String refresh(JsonObject params) {
        String token = str(params, "token");
        String userId = str(params, "userId");
        String email = token == null ? null : tokens.containsKey(token) ? tokens.get(token) : expired.get(token);
        JsonObject user = email == null ? null : users.get(email);
        if (user == null || userId == null || !userId.equals(str(results(user), "userId"))) {
            return error(E_REFRESH_REFUSED, "The session has expired, please sign in again");
        }
        tokens.remove(token);
        expired.remove(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", OK);
        answer.addProperty("message", "success");
        answer.addProperty("token", newToken(user));
        return GSON.toJson(answer);
    }

    private String sendCode(String email) {
        if (email == null || email.trim().isEmpty()) {
            return error(E_WRONG_CODE, "No e-mail address given");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(email.trim().toLowerCase(Locale.ROOT), code);
        System.out.println("[cloud-stub] e-mail code for " + email.trim() + ": " + code);
        return success(null);
    }

    private String verify(JsonObject params) {
        if (!codeMatches(params)) {
            return error(E_WRONG_CODE, "The verification code is incorrect");
        }
        return success(null);
    }

    private String forget(JsonObject params) {
        if (!codeMatches(params)) {
            return error(E_WRONG_CODE, "The verification code is incorrect");
        }
        String email = str(params, "email");
        JsonObject user = user(email);
        if (user == null) {
            return error(E_UNKNOWN_ACCOUNT, "The account does not exist");
        }
        String password = str(params, "password");
        if (password == null || password.isEmpty()) {
            return error(E_WRONG_PASSWORD, "No new password given");
        }
        synchronized (users) {
            user.addProperty("pwdMd5", Md5Util.getStringMD5(password));
        }
        codes.remove(email.trim().toLowerCase(Locale.ROOT));
        return success(null);
    }

    private String activate(JsonObject params) {
        if (!codeMatches(params)) {
            return error(E_WRONG_CODE, "The verification code is incorrect");
        }
        // The company creates the account; signing up activates it with the user's password.
        JsonObject user = user(str(params, "email"));
        if (user == null) {
            return error(E_UNKNOWN_ACCOUNT, "The account does not exist");
        }
        if (user.has("pwdMd5")) {
            return error(E_ALREADY_REGISTERED, "This e-mail address is already registered");
        }
        String password = str(params, "password");
        if (password == null || password.isEmpty()) {
            return error(E_WRONG_PASSWORD, "No password given");
        }
        user.addProperty("pwdMd5", Md5Util.getStringMD5(password));
        return success(new JsonObject());
    }

    // ------------------------------------------------------------------ helpers

    private void loadUsers() throws IOException {
        File file = new File(dataDir, "users.json");
        if (!file.isFile()) {
            System.out.println("[cloud-stub] no users file at " + file.getAbsolutePath());
            return;
        }
        JsonObject root = JsonParser.parseString(
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            users.put(str(user, "email").trim().toLowerCase(Locale.ROOT), user);
        }
    }

    private JsonObject user(String email) {
        if (email == null) {
            return null;
        }
        synchronized (users) {
            return users.get(email.trim().toLowerCase(Locale.ROOT));
        }
    }

    private static JsonObject results(JsonObject user) {
        return user.has("results") && user.get("results").isJsonObject()
                ? user.getAsJsonObject("results") : new JsonObject();
    }

    private String newToken(JsonObject user) {
        String base = str(user, "token");
        String token = (base == null ? "tok" : base) + "." + tokenSeq.incrementAndGet();
        tokens.put(token, str(user, "email").trim().toLowerCase(Locale.ROOT));
        return token;
    }

    private boolean codeMatches(JsonObject params) {
        String email = str(params, "email");
        String code = str(params, "code");
        if (email == null || code == null) {
            return false;
        }
        String issued = codes.get(email.trim().toLowerCase(Locale.ROOT));
        return issued != null && issued.equals(code.trim());
    }

    /**
     * The file answering a path, or null: see the mapping rule in the header comment.
     */
    File resolve(String path, String method) {
        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        if (trimmed.isEmpty()) {
            return null;
        }
        String[] segs = trimmed.split("/");
        for (String s : segs) {
            if (s.equals(".") || s.equals("..") || s.isEmpty()) {
                return null;
            }
        }
        File f = match(dataDir, segs, 0, segs.length, method, true);
        if (f == null && segs.length > 1) {
            f = match(dataDir, segs, 0, segs.length - 1, method, false);
        }
        return f;
    }

    private static File match(File dir, String[] segs, int i, int end, String method, boolean anyFile) {
        String seg = segs[i];
        if (i == end - 1) {
            String[] names = anyFile
                    ? new String[]{seg + "." + method + ".json", seg + ".json", seg, "_." + method + ".json", "_.json"}
                    : new String[]{seg + "." + method + ".json", seg + ".json"};
            for (String name : names) {
                File f = new File(dir, name);
                if (f.isFile()) {
                    return f;
                }
            }
            return null;
        }
        for (String name : new String[]{seg, "_"}) {
            File sub = new File(dir, name);
            if (sub.isDirectory()) {
                File f = match(sub, segs, i + 1, end, method, anyFile);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.startsWith("/") ? p : "/" + p;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static boolean isText(String type) {
        return type.startsWith("text/") || type.startsWith("application/json");
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** payload.params of a request body, or the body itself when it has none. */
    private static JsonObject params(JsonObject body) {
        if (body.has("payload") && body.get("payload").isJsonObject()) {
            JsonObject payload = body.getAsJsonObject("payload");
            if (payload.has("params") && payload.get("params").isJsonObject()) {
                return payload.getAsJsonObject("params");
            }
        }
        return body;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** One query parameter, percent-decoded ("+" kept as a plus, as in e-mail addresses). */
    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if (k.equals(name)) {
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    return URLDecoder.decode(v.replace("+", "%2B"), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    return v;
                }
            }
        }
        return null;
    }

    private static String success(JsonElement results) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("message", "success");
        if (results != null) {
            JsonObject payload = new JsonObject();
            payload.add("results", results);
            o.add("payload", payload);
        }
        return GSON.toJson(o);
    }

    private static String error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return GSON.toJson(o);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String join(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            if (sb.length() > 0) sb.append(',');
            sb.append(v);
        }
        return sb.toString();
    }

    private static String oneLine(String s) {
        return s.replace('\r', ' ').replace('\n', ' ');
    }

    private static final class Answer {
        final int status;
        final String type;
        final byte[] bytes;
        final boolean text;

        Answer(int status, String type, byte[] bytes, boolean text) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
            this.text = text;
        }

        static Answer json(int status, String json) {
            return new Answer(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), true);
        }
    }
}
