package standin;

/*
 * Stand-in for the SDK's backend: a plain HTTP server on 127.0.0.1 for tests and runs.
 * It keeps accounts, codes, orders and roles in memory and answers what the client sends
 * in the {"ret":…, "msg":…} shape the client reads. Each area adds its paths in its own
 * *Routes class; /game answers the game's stand-in page (game.html beside this file).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class StandInServer {
    /** The port of the address the app ships with (meta-data sdk_url). */
    public static final int PORT = 18921;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /** The game's stand-in page, answered at /game. */
    static final String GAME_PAGE = "stubs/server/standin/game.html";

    public interface Route {
        /** @return the JSON body to answer, or null for an HTTP 500 */
        String answer(Map<String, String> form) throws Exception;
    }

    /** One account of the stand-in. */
    public static class Account {
        public String uid, uname, pwd, token, phone = "", mail = "";
        public String realName = "", idCard = "";
        /** Seconds played today, as reported by user_health/alive. */
        public int todayAlive;
    }

    static final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Accounts by user name. */
    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The last code sent to each phone, where a run reads it as a phone would receive it. */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Files served under /files/. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Every request received, as "path form". */
    public static final List<String> received = new ArrayList<>();
    /** Settings a test or run changes, such as the init answer's switches. */
    public static final Map<String, Object> settings = new ConcurrentHashMap<>();

    private static HttpServer server;
    private static int nextUid = 10000;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        SdkRoutes.register();
        AccountRoutes.register();
        UnderAgeRoutes.register();
        PayRoutes.register();
        UserCenterRoutes.register();
        EventRoutes.register();
        route("game", form -> new String(Files.readAllBytes(Paths.get(GAME_PAGE)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    /** Forgets all state between tests. */
    public static synchronized void reset() {
        accounts.clear();
        codes.clear();
        files.clear();
        settings.clear();
        synchronized (received) {
            received.clear();
        }
        SdkRoutes.reset();
        AccountRoutes.reset();
        UnderAgeRoutes.reset();
        PayRoutes.reset();
        UserCenterRoutes.reset();
        EventRoutes.reset();
    }

    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    public interface SignedRoute {
        /** @param f the request's signed fields, decoded */
        String answer(String[] f) throws Exception;
    }

    /** A route whose request must carry a good sign; a bad sign is answered fail(-1, "sign error"). */
    public static void signedRoute(String path, SignedRoute route) {
        route(path, form -> {
            String[] f = signedFields(form);
            return f == null ? fail(-1, "sign error") : route.answer(f);
        });
    }

    /** The setting a test or run gave under key, else fallback. */
    public static Object setting(String key, Object fallback) {
        Object value = settings.get(key);
        return value == null ? fallback : value;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
                body = files.get(path.substring(6));
            } else {
                Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                String query = ex.getRequestURI().getRawQuery();
                if (query != null) {
                    form.putAll(parseForm(query));
                }
                synchronized (received) {
                    received.add(path + " " + form);
                }
                Route route = routes.get(path);
                String answer = route == null ? null : route.answer(form);
                if (route == null) {
                    status = 404;
                    answer = "";
                } else if (answer == null) {
                    status = 500;
                    answer = "";
                }
                body = answer.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        if (path.equals("game")) {
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        }
        // A file sent in chunks carries no content-length, as a server streaming it sends it.
        boolean chunked = path.startsWith("files/") && settings.containsKey("chunked_files");
        ex.sendResponseHeaders(status, chunked ? 0 : body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Requests received on a path, oldest first. */
    public static List<String> receivedOn(String path) {
        List<String> list = new ArrayList<>();
        synchronized (received) {
            for (String r : received) {
                if (r.startsWith(path + " ")) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    public static String ok(Object msg) throws Exception {
        return new JSONObject().put("ret", 0).put("msg", msg).toString();
    }

    public static String fail(int ret, Object msg) throws Exception {
        return new JSONObject().put("ret", ret).put("msg", msg).toString();
    }

    /**
     * The signed fields of a request: "param" is "v1,v2,…,md5(v1,v2,…YOUR_SIGN_KEY)" with each
     * value URL-encoded, base64-encoded as a whole. Returns the decoded values, or null when the
     * sign does not match.
     */
    public static String[] signedFields(Map<String, String> form) throws Exception {
        String param = form.get("param");
        if (param == null) {
            return null;
        }
        String text = new String(Base64.getDecoder().decode(param), StandardCharsets.UTF_8);
        int cut = text.lastIndexOf(',');
        if (cut < 0 || !md5(text.substring(0, cut) + SIGN_KEY).equals(text.substring(cut + 1))) {
            return null;
        }
        String[] fields = text.substring(0, cut).split(",", -1);
        for (int i = 0; i < fields.length; i++) {
            fields[i] = URLDecoder.decode(fields[i], "UTF-8");
        }
        return fields;
    }

    public static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static synchronized Account newAccount(String uname, String pwd) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.uname = uname == null || uname.isEmpty() ? "u" + a.uid : uname;
        a.pwd = pwd;
        a.token = md5safe(a.uid + System.nanoTime());
        accounts.put(a.uname, a);
        return a;
    }

    public static Account byUid(String uid) {
        for (Account a : accounts.values()) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    public static Account byToken(String token) {
        for (Account a : accounts.values()) {
            if (a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    private static String md5safe(String text) {
        try {
            return md5(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String text) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}
