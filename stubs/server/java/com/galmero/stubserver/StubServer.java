// Working replacement for the app's JSON web service (stubs/server): a small HTTP server on
// 127.0.0.1 that computes every reply from in-memory state.
package com.galmero.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.galmero.stubserver.Json.obj;

/**
 * The web-service replacement (stubs/server): a small HTTP server standing in for the app's JSON
 * web service, on 127.0.0.1. It answers every path GenerateURL and APIService build, keeps its
 * state in memory (Store) and computes each reply from it; reference lists come from
 * reference.json (Reference). Replies are HTTP 200 {"code":200,...}; a refused request is HTTP 400
 * {"code":400,"message":...}; an unknown or expired token is HTTP 401; an unknown path is 404.
 * Paths are matched with or without a prefix before them, so a base URL with a path works too.
 *
 * <p>For tests and runs:
 * <ul>
 * <li>{@code StubServer.start(int port)} starts it (0 = a free port); {@code baseUrl()} is
 * "http://127.0.0.1:PORT/"; {@code stop()} stops it; {@code main(args)} runs it on args[0] or 8765.</li>
 * <li>{@code String createUser(String... keyValuePairs)} registers a complete, verified member
 * through the registration rules and returns the matrimony id. Keys are those of registration
 * (profile_for, name, gender, dob dd-MM-yyyy, religion, mothertongue, email, country_code, mobile,
 * password, marital_status, caste, country, state, city, height, education, occupation; defaults
 * for the missing ones: a female Hindu Tamil member in Chennai, password "secret" + member number)
 * and of the personal edit (request 12), plus "pref.KEY" for a partner preference, "contact"
 * (anyone or preference) for the privacy setting and "photo" (then "photo2"...) for an uploaded photo (its bytes).</li>
 * <li>{@code String pinFor(String mobile)}: the last PIN sent by SMS to that number.</li>
 * <li>{@code String mailFor(String email)}: the last mail sent to that address (forgot password).</li>
 * <li>{@code String heldFor(String matrimonyId, String key)}: what the server keeps for a member:
 * "email", "mobile", or a profile key as the profile shows it ("name", "dob", "religion",
 * "city_name"...) and "src", "google_id", "fb_id" of a registration prefilled by sign-in;
 * "contact", the contact privacy; "feedback", the member's last feedback message.</li>
 * <li>{@code String token(String matrimonyId, String password)}: a token as login issues it, or null.</li>
 * <li>{@code void expireToken(String token)}: the token is refused from then on (HTTP 401).</li>
 * </ul>
 */
public class StubServer {

    private static final List<String> ROOTS = Arrays.asList("populate", "user", "matches", "image", "connect", "do",
            "list", "mobile", "inbox", "settings", "feedback", "reset", "pin", "daily", "view", "add", "response", "photo");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store(new Reference(), "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Web-service replacement listening on " + s.baseUrl());
    }

    public String createUser(String... keyValuePairs) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) fields.put(keyValuePairs[i], keyValuePairs[i + 1]);
        return store.createUser(fields);
    }

    public String pinFor(String mobile) {
        return store.pinFor(mobile);
    }

    public String mailFor(String email) {
        return store.mailFor(email);
    }

    public String heldFor(String matrimonyId, String key) {
        return store.held(matrimonyId, key);
    }

    public String token(String matrimonyId, String password) {
        return store.token(matrimonyId, password);
    }

    public void expireToken(String token) {
        store.expire(token);
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            // Retrofit encodes "?" and "/" in @Path values, so the decoded path may carry a query too.
            String path = ex.getRequestURI().getPath();
            int mark = path.indexOf('?');
            if (mark >= 0) {
                decode(path.substring(mark + 1), q);
                path = path.substring(0, mark);
            }
            decode(ex.getRequestURI().getRawQuery(), q);
            byte[] body = read(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type, q, files);
            else if (body.length > 0) decode(new String(body, StandardCharsets.UTF_8), q);
            path = path.replaceAll("^/+|/+$", "");
            while (!ROOTS.contains(path.split("/")[0]) && path.contains("/"))
                path = path.substring(path.indexOf('/') + 1);
            String[] s = (path + "/////").split("/", -1);
            if (s[0].equals("photo")) {
                byte[] bytes = store.photoBytes(s[1], s[2]);
                if (bytes == null) throw new Json.Refused(404, "No such photo");
                boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
                send(ex, 200, png ? "image/png" : "image/jpeg", bytes);
                return;
            }
            reply(ex, 200, route(s, q, files));
        } catch (Json.Refused r) {
            reply(ex, r.http, obj("code", r.http, "message", r.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, obj("code", 500, "message", String.valueOf(e)));
        }
    }

    private Map<String, Object> route(String[] s, Map<String, String> q, Map<String, byte[]> files) {
        switch (s[0]) {
            case "populate": return populate(q);
            case "user":
                switch (s[1]) {
                    case "": return store.register(q);
                    case "login": return store.login(q.get("username"), q.get("password"));
                    case "logout": return store.logout(q);
                    case "view": return store.view(q);
                    case "contact": return store.changeContact(q);
                    case "edit": return s[2].equals("pref") ? store.editPref(s[3], q) : store.edit(s[2], q);
                    case "image": return store.photos(s[2], q);
                }
                break;
            case "image":
                if (s[1].equals("upload")) return store.upload(q, files.get("image"));
                if (s[1].equals("delete") || s[1].equals("primary")) return store.photoAction(s[1], q);
                break;
            case "matches": return s[1].equals("new") ? store.newMatches(q) : store.matches(q);
            case "list": return store.list(s[1], q);
            case "connect": if (s[1].equals("send")) return store.request("connect", q); break;
            case "do":
                if (s[1].equals("shortlist")) return store.shortlist(q);
                if (s[1].equals("block")) return store.block(q);
                break;
            case "mobile": return store.contact(q);
            case "view": if (s[1].equals("photo")) return store.request("photo_view", q); break;
            case "add":
                if (s[1].equals("photo") || s[1].equals("field")) return store.request(s[1], q);
                break;
            case "response": return store.answer(s[1], s[2], q);
            case "inbox": return s[1].equals("delete") ? store.deleteMessages(q) : store.inbox(q);
            case "settings": return s[1].isEmpty() ? store.settings(q) : store.saveSetting(s[1], q);
            case "feedback": return store.feedback(q);
            case "reset": return store.resetPassword(q.get("username"));
            case "pin": return store.resendPin(s[1], q);
            case "daily": return s[1].equals("status") ? store.dailyAnswered(q) : store.daily(s[1], q);
        }
        throw new Json.Refused(404, "Unknown path " + String.join("/", s).replaceAll("/+$", ""));
    }

    /** populate: all lists; ?id_country= states; ?id_state= cities; ?id_mothertongue=&id_religion= castes. */
    private Map<String, Object> populate(Map<String, String> q) {
        Reference ref = store.reference();
        if (q.containsKey("id_country")) return Json.ok("states", ref.children("states", "id_country", q.get("id_country")));
        if (q.containsKey("id_state")) return Json.ok("cities", ref.children("cities", "id_state", q.get("id_state")));
        if (q.containsKey("id_mothertongue") || q.containsKey("id_religion"))
            return Json.ok("caste", ref.castes(q.get("id_mothertongue"), q.get("id_religion")));
        Map<String, Object> m = Json.ok();
        m.putAll(ref.all());
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, Object json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Json.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Adds the pairs of a query or form body, decoded as a web server does ("+" is a space). */
    private static void decode(String s, Map<String, String> q) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(unescape(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : unescape(pair.substring(eq + 1)));
        }
    }

    private static String unescape(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Splits a multipart body into text fields and files. The part name is read up to its closing
     * quote, so the app's file part header, which ends in a stray quote, is taken as it is.
     */
    private static void multipart(byte[] body, String type, Map<String, String> q, Map<String, byte[]> files) {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        if (pos < 0) return;
        pos += boundary.length() + 2;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int end = headerEnd < 0 ? -1 : indexOf(body, delimiter, headerEnd + 4);
            if (end < 0) return;
            String headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            String name = n < 0 ? "" : headers.substring(n + 6, headers.indexOf('"', n + 6));
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, end);
            if (headers.contains("filename=")) files.put(name, data);
            else q.put(name, new String(data, StandardCharsets.UTF_8));
            pos = end + delimiter.length;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }
}
