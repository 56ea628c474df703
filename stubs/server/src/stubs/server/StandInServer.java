// Stand-in for the app's server (not the real one). It serves, on 127.0.0.1 at a free port, the
// routes the app calls (form POSTs answered with the envelope {Code, Version, ServerProcessingTime,
// Model}, multipart uploads, downloads, the sign-up web pages) and the search routes of the two
// outside services the app uses for GIFs/stickers and memes, all from in-memory state.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import stubs.server.Store.Call;
import stubs.server.Store.Comment;
import stubs.server.Store.Msg;
import stubs.server.Store.Picture;
import stubs.server.Store.Squad;
import stubs.server.Store.Topic;
import stubs.server.Store.User;
import stubs.server.Store.Visit;

public final class StandInServer {
    private static final int PAGE = 20;
    private static final String[] GENDER_GROUP = {"Men", "Women", "Couples", "Others"};
    private static final String[] SEARCH_KEY = {"ShowMen", "ShowWomen", "ShowCouples", "ShowOther"};

    private final Store st = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;
    private ExecutorService pool;
    private String base;

    // ---------------------------------------------------------------- public API for tests/start

    /** Starts on 127.0.0.1 at a free port. */
    public static StandInServer start() { return start(0); }

    public static StandInServer start(int port) {
        StandInServer s = new StandInServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::exchange);
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        s.catalogue();
        s.http.start();
        return s;
    }

    /** "http://127.0.0.1:PORT/": the app's base URL; the GIF and meme search routes are served under it too. */
    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Creates a user directly (as the sign-up page does) and returns its id. */
    public long createUser(String username, String password, int gender, int birthYear, int birthMonth, int birthDay) {
        synchronized (st) { return st.newUser(username, password, gender, birthYear, birthMonth, birthDay).id; }
    }

    /** A fresh session token for the user (what login answers). */
    public String newSession(long userId) {
        synchronized (st) { return st.newSession(st.users.get(userId)); }
    }

    /** Premium stays unpaid unless a test sets it here. */
    public void setPremium(long userId, boolean premium) {
        synchronized (st) { st.users.get(userId).premium = premium; }
    }

    /** Sets one of the user's profile texts, named as the app's Profile names it (Store.TEXTS: aboutMe, interests, …). */
    public void setProfileText(long userId, String name, String text) {
        synchronized (st) { st.users.get(userId).texts.put(name, text); }
    }

    public User user(long userId) {
        synchronized (st) { return st.users.get(userId); }
    }

    /** Messages between two users (squadId 0) or of a squad, oldest first. */
    public List<Msg> messages(long userA, long userB, long squadId) {
        synchronized (st) {
            List<Msg> l = new ArrayList<>();
            String key = Store.convKey(userA, userB, squadId);
            for (Msg m : st.messages) if (Store.convKey(m).equals(key)) l.add(m);
            return l;
        }
    }

    public Integer rating(long from, long to) {
        synchronized (st) {
            Store.Rating r = st.rating(from, to);
            return r == null ? null : r.value;
        }
    }

    public List<Store.Report> reports() { synchronized (st) { return new ArrayList<>(st.reports); } }

    /** Feedback, review, flirt, botty, bugreport, notificationreceipt and guid records. */
    public List<Store.Feedback> feedback() { synchronized (st) { return new ArrayList<>(st.feedback); } }

    public List<Call> calls() { synchronized (st) { return new ArrayList<>(st.calls); } }

    public List<Topic> topics() { synchronized (st) { return new ArrayList<>(st.topics.values()); } }

    public List<Comment> comments() { synchronized (st) { return new ArrayList<>(st.comments.values()); } }

    public List<Store.Squad> squads() { synchronized (st) { return new ArrayList<>(st.squads.values()); } }

    // ---------------------------------------------------------------- request, answers

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final boolean auth;
        final Handler h;

        Route(boolean auth, Handler h) { this.auth = auth; this.h = h; }
    }

    static final class Req {
        String method, path, fileName = "", fileType = "";
        final Map<String, String> p = new LinkedHashMap<>();
        byte[] file;
        User me;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        long l(String k) {
            try {
                return Long.parseLong(s(k).trim());
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(s(k).trim());
                } catch (NumberFormatException e2) {
                    return 0;
                }
            }
        }

        int i(String k) { return (int) l(k); }

        double d(String k) {
            try {
                return Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean b(String k) { return s(k).equals("1") || s(k).equalsIgnoreCase("true"); }
    }

    /** The JSON envelope. */
    static final class Env {
        final int code, status;
        final Object model;
        final boolean hasModel;

        Env(int code, int status, Object model, boolean hasModel) {
            this.code = code; this.status = status; this.model = model; this.hasModel = hasModel;
        }
    }

    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    static Env ok() { return new Env(0, 200, null, false); }

    static Env ok(Object model) { return new Env(0, 200, model, true); }

    static Env err(int code) { return new Env(code, 200, null, false); }

    static Env err(int code, Object model) { return new Env(code, 200, model, true); }

    static Raw html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return new Raw(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Raw notFound() { return new Raw(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8)); }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private void exchange(HttpExchange ex) {
        long t0 = System.nanoTime();
        try {
            Req r = parse(ex);
            Object out;
            synchronized (st) {
                out = dispatch(r);
            }
            int status;
            String type;
            byte[] body;
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                status = raw.status; type = raw.type; body = raw.body;
            } else {
                Env e = (Env) out;
                Map<String, Object> env = Json.obj("Code", e.code, "Version", 1,
                        "ServerProcessingTime", Math.round((System.nanoTime() - t0) / 1e5) / 1e4);
                if (e.hasModel) env.put("Model", e.model);
                status = e.status; type = "application/json; charset=utf-8";
                body = Json.write(env).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                byte[] b = Json.write(Json.obj("Code", -500, "Version", 1, "ServerProcessingTime", 0.0)).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, b.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(b); }
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.toLowerCase().startsWith("multipart/")) multipart(r, body, ct);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.p);
        form(ex.getRequestURI().getRawQuery(), r.p);
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(k, v);
        }
    }

    private static void multipart(Req r, byte[] body, String ct) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int hEnd = indexOf(body, crlf2, start);
            if (next < 0 || hEnd < 0 || hEnd > next) break;
            String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, next - 2));
            String name = attr(headers, "name"), fileName = attr(headers, "filename");
            if (fileName != null) {
                r.file = content;
                r.fileName = fileName;
                for (String h : headers.split("\r\n"))
                    if (h.toLowerCase().startsWith("content-type:")) r.fileType = h.substring(13).trim();
            } else if (name != null) r.p.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Object dispatch(Req r) throws Exception {
        String lower = r.path.toLowerCase();
        if (lower.startsWith("content/uploads/")) {
            Store.FileEntry f = st.files.get(r.path.substring(16));
            return f == null ? notFound() : new Raw(200, f.type, f.data);
        }
        Route rt = routes.get(lower);
        if (rt == null) return notFound();
        if (rt.auth) {
            r.me = st.bySession(r.l("APIUserID"), r.p.get("APIToken"));
            if (r.me == null) return new Env(-1, 403, null, false);
            r.me.lastOnline = new Date();
        }
        return rt.h.handle(r);
    }

    /** Authenticated route: APIUserID and APIToken must name a live session, else HTTP 403. */
    private void a(String path, Handler h) { routes.put(path.toLowerCase(), new Route(true, h)); }

    /** Route without a session. */
    private void u(String path, Handler h) { routes.put(path.toLowerCase(), new Route(false, h)); }

    StandInServer() {
        account();
        home();
        user();
        photos();
        matches();
        message();
        group();
        other();
        pages();
        outside();
    }

    // ---------------------------------------------------------------- shared helpers

    private String newSecret() {
        String s = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        st.loginSecrets.add(s);
        return s;
    }

    private static boolean validUsername(String n) { return n.matches("[A-Za-z0-9_.\\-]{3,30}"); }

    private static boolean validDate(int y, int m, int d) {
        try {
            java.time.LocalDate.of(y, m, d);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean adult(int y, int m, int d) {
        return validDate(y, m, d) && !java.time.LocalDate.of(y, m, d).plusYears(18).isAfter(java.time.LocalDate.now());
    }

    private User other(long id) {
        User u = st.users.get(id);
        return st.active(u) ? u : null;
    }

    private static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.max(0, page) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private static Map<String, String> fields(Req r, String... names) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String n : names) m.put(n, r.s(n));
        return m;
    }

    private Env report(Req r, String kind, long target, String text, int reason) {
        st.reports.add(new Store.Report(kind, r.me.id, target, text, reason));
        return ok();
    }

    private Env feedback(Req r, String kind, String... names) {
        st.feedback.add(new Store.Feedback(kind, r.me == null ? 0 : r.me.id, fields(r, names)));
        return ok("OK");
    }

    private String saveFile(String path, byte[] data, String type) {
        st.files.put(path, new Store.FileEntry(data, type == null || type.isEmpty() ? "application/octet-stream" : type));
        return path;
    }

    private static String imageType(Req r) { return r.fileType.isEmpty() || r.fileType.equals("image/jpg") ? "image/jpeg" : r.fileType; }

    /** Whether [me] may write to [them] one to one; null when allowed, otherwise the reason. */
    private String messageBlocked(User me, User them) {
        if (them == null || them.id == me.id) return "User not found";
        if (st.blockedEither(me.id, them.id)) return "Blocked";
        if (them.setting("OnlyIfLiked", 0) == 1 && !st.likes(them.id, me.id)) return "Only if liked";
        if (them.setting("OnlyOneMessage", 0) == 1) {
            List<Msg> t = st.thread(me.id, Store.convKey(me.id, them.id, 0));
            boolean mine = false, theirs = false;
            for (Msg m : t) if (m.from == me.id) mine = true; else theirs = true;
            if (mine && !theirs) return "Only one message";
        }
        return null;
    }

    /** Posts a message; answers the Msg or an error envelope. */
    private Object post(User me, long to, long squad, String text, String guid) {
        if (squad > 0) {
            if (!st.inSquad(me.id, squad)) return err(-1, "Not a member");
            to = 0;
        } else {
            String why = messageBlocked(me, other(to));
            if (why != null) return err(-1, why);
        }
        if (text.trim().isEmpty()) return err(-1, "Empty");
        if (!guid.isEmpty()) for (Msg m : st.messages) if (m.from == me.id && guid.equals(m.guid)) return m;
        Msg m = new Msg(st.nextId(), me.id, to, squad, text, guid);
        st.messages.add(m);
        String key = Store.convKey(m);
        Store.putL(st.lastRead, key, me.id, m.id);
        Map<Long, Long> t = st.typing.get(key);
        if (t != null) t.remove(me.id);
        return m;
    }

    private boolean sees(User me, Msg m) {
        if (m.squad > 0) return st.inSquad(me.id, m.squad);
        return (m.from == me.id || m.to == me.id) && !st.blockedEither(m.from, m.to);
    }

    // ---------------------------------------------------------------- Account

    private void account() {
        u("Account/CheckCurrentTokenAndGetSummary_api", r -> {
            User u = st.bySession(r.l("UserID"), r.s("Token"));
            return ok(Json.obj("Latitude", r.d("Latitude"), "Longitude", r.d("Longitude"),
                    "City", u == null ? "" : u.location, "State", "", "Country", u == null ? "" : u.country,
                    "Location", u == null ? "" : u.location, "BackgroundImage", "", "Token", newSecret(), "NeedsGDPR", false));
        });
        u("Account/CheckCurrentTokenAndGetInitializationModel_api", r -> {
            User u = st.bySession(r.l("UserID"), r.s("Token"));
            if (u == null) return err(-1);
            u.lastOnline = new Date();
            return ok(Json.obj("A1", st.summary(u), "A2", st.profile(u, u), "A4", false, "B1", "", "B2", ""));
        });
        u("Account/ModernLogin_api", r -> {
            if (!st.loginSecrets.contains(r.s("APIVerify"))) return err(-500);
            User u = st.byName(r.s("Username"));
            if (u == null || !u.password.equals(r.s("Password"))) return err(-1);
            u.suspended = false;
            u.lastOnline = new Date();
            return ok(Json.obj("UserID", u.id, "Token", st.newSession(u),
                    "Expiration", new Date(System.currentTimeMillis() + 365L * 86_400_000L)));
        });
        u("Account/CheckCurrentToken_api", r -> st.bySession(r.l("UserID"), r.s("Token")) != null ? ok("OK") : err(-1, newSecret()));
        u("Account/CheckUserName_api", r -> {
            if (!st.loginSecrets.contains(r.s("APIVerify"))) return err(-500);
            String n = r.s("Username");
            if (!validUsername(n)) return err(-2, "Invalid");
            return st.byName(n) == null ? ok("Available") : err(-1, "Taken");
        });
        a("Account/Logout_api", r -> {
            st.sessions.remove(r.s("APIToken"));
            return ok();
        });
        a("Account/ChangePassword_api", r -> {
            if (!r.me.password.equals(r.s("OldPassword"))) return err(-1, "Wrong password");
            if (r.s("NewPassword").isEmpty() || !r.s("NewPassword").equals(r.s("ConfirmedPassword"))) return err(-2, "Mismatch");
            r.me.password = r.s("NewPassword");
            return ok("OK");
        });
        a("Account/DeleteUser_api", r -> {
            r.me.deleted = true;
            st.endSessions(r.me);
            return ok();
        });
        a("Account/SetDeviceToken_api", r -> {
            String t = r.s("DeviceToken");
            if (!t.isEmpty() && !r.me.deviceTokens.contains(t)) r.me.deviceTokens.add(t);
            return ok();
        });
        a("Account/SetGUID_API", r -> feedback(r, "guid", "GUID", "Name", "OS", "Version", "Sec"));
    }

    // ---------------------------------------------------------------- Home (recovery)

    private User byNameOrDevice(String s) {
        User u = st.byName(s);
        if (u != null) return u;
        for (User x : st.users.values()) if (!x.deleted && !s.isEmpty() && x.deviceTokens.contains(s)) return x;
        return null;
    }

    private void home() {
        u("Home/RequestPasswordReset_api", r -> {
            User u = byNameOrDevice(r.s("DeviceToken"));
            if (u == null) return err(-1);
            u.resetKey = String.valueOf(100_000 + random.nextInt(900_000));
            return ok();
        });
        u("Home/RequestEMailReset_api", r -> {
            for (User u : st.users.values())
                if (!u.deleted && !u.email.isEmpty() && u.email.equalsIgnoreCase(r.s("EMail"))) {
                    u.resetKey = String.valueOf(100_000 + random.nextInt(900_000));
                    return ok();
                }
            return err(-1);
        });
        u("Home/QueryDeviceToken_api", r -> {
            List<String> names = new ArrayList<>();
            for (User u : st.users.values())
                if (!u.deleted && u.deviceTokens.contains(r.s("DeviceToken")) && names.size() < 5) names.add(u.username);
            return ok(names);
        });
        u("Home/ModernQueryForgottenUsername_api", r -> {
            List<String> names = new ArrayList<>();
            for (User u : st.users.values()) {
                if (u.deleted || !(u.name().equalsIgnoreCase(r.s("Displayname")) || u.username.equalsIgnoreCase(r.s("Displayname")))) continue;
                if (!r.s("DOB").equals(u.birthYear + "-" + u.birthMonth + "-" + u.birthDay)) continue;
                if (!r.s("City").isEmpty() && !u.location.toLowerCase().contains(r.s("City").toLowerCase())) continue;
                names.add(u.username);
            }
            return ok(names);
        });
        u("Home/QueryPasswordResetOptions_api", r -> {
            User u = st.byName(r.s("Username"));
            if (u == null) return err(-1);
            boolean old = System.currentTimeMillis() - u.registered.getTime() > 182L * 86_400_000L;
            return ok(Json.obj("A", st.picturesOf(u.id).size(), "B", u.deviceTokens.isEmpty() ? 0 : 1, "C", u.verified ? 1 : 0,
                    "D", old ? 1 : 0, "E", 0));
        });
        u("Home/ModernProcessPasswordReset_api", r -> {
            User u = byNameOrDevice(r.s("DeviceToken"));
            if (u == null || u.resetKey.isEmpty() || !u.resetKey.equals(r.s("Key").trim()) || r.s("NewPassword").isEmpty())
                return err(-1, "Invalid code");
            u.password = r.s("NewPassword");
            u.resetKey = "";
            st.endSessions(u);
            return ok("Password changed");
        });
    }

    // ---------------------------------------------------------------- User, Navigation, Location

    private Object visit(Req r, User target) {
        if (target == null || st.blockedEither(r.me.id, target.id)) return err(-1);
        if (target.id != r.me.id) {
            Visit v = null;
            for (Visit x : st.visits) if (x.visitor == r.me.id && x.target == target.id) v = x;
            if (v == null) st.visits.add(new Visit(r.me.id, target.id));
            else v.time = new Date();
        }
        return ok(st.profile(target, r.me));
    }

    private Env setAll(Req r, String... names) {
        for (String n : names) if (r.p.containsKey(n)) r.me.settings.put(n, r.i(n));
        return ok();
    }

    private void user() {
        a("User/Index_api", r -> visit(r, other(r.l("id"))));
        a("User/Name_api", r -> visit(r, r.s("id").isEmpty() ? r.me : st.byName(r.s("id")) == null ? null : other(st.byName(r.s("id")).id)));
        a("User/SetGender_api", r -> {
            int g = r.i("gender");
            if (g < 0 || g > 3 || r.s("gender").isEmpty()) return err(-1, "Invalid");
            r.me.gender = g;
            return ok("OK");
        });
        a("User/SetCustomGender_api", r -> {
            r.me.customGender = r.s("gender");
            return ok("OK");
        });
        a("User/SetDOBFull_api", r -> {
            int y = r.i("year"), m = r.i("month"), d = r.i("day");
            if (!adult(y, m, d)) return err(-1, "Invalid");
            r.me.birthYear = y; r.me.birthMonth = m; r.me.birthDay = d;
            return ok("OK");
        });
        a("User/SetCity_api", r -> {
            r.me.latitude = r.d("Latitude"); r.me.longitude = r.d("Longitude");
            r.me.location = r.s("Location"); r.me.geoId = r.l("GeoID"); r.me.country = r.s("Country");
            return ok();
        });
        a("User/SetCulture_api", r -> {
            r.me.culture = r.s("culture");
            return ok();
        });
        a("User/UpdateUserTimeZone_api", r -> {
            r.me.timezone = r.s("timezone");
            r.me.utcOffset = r.i("utcoffset");
            return ok();
        });
        a("User/Settings_api", r -> {
            User u = r.me;
            Map<String, Object> mail = new LinkedHashMap<>();
            for (String k : new String[]{"EMailMutualMatch", "EMailMessage", "EMailDaily", "EMailHotspots", "EMailVarious",
                    "EMailNewUsers", "EMailNewDiscussions"}) mail.put(k, u.setting(k, 1) == 1);
            mail.put("EMailNewUser", u.setting("EMailNewUsers", 1) == 1);
            mail.put("EMailNewGroupChats", u.setting("EMailNewGroupChats", 1));
            Map<String, Object> m = Json.obj("EMailPreferences", mail);
            for (String k : new String[]{"ShowMyPostHistory", "ShowToMen", "ShowToWomen", "ShowToCouples", "ShowToOthers"})
                m.put(k, u.setting(k, 1) == 1);
            m.put("OnlyOneMessage", u.setting("OnlyOneMessage", 0) == 1);
            m.put("PointThreshold", (long) u.setting("MinimumPoints", 0));
            for (String k : new String[]{"OnlyIfLiked", "HideLocation", "HideAge"}) m.put(k, u.setting(k, 0) == 1);
            m.put("HideFromSearchResults", u.setting("HideFromMatches", 0) == 1);
            m.put("HideLastOnline", u.setting("HideLastOnline", 0) == 1);
            for (String g : GENDER_GROUP) {
                m.put(g + "MinAge", u.setting(g + "MinAge", 18));
                m.put(g + "MaxAge", u.setting(g + "MaxAge", 99));
            }
            for (String k : new String[]{"ShowToGayMen", "ShowToGayWomen", "ShowToStraightMen", "ShowToStraightWomen"}) m.put(k, false);
            m.put("ShowUnattractedOnly", u.setting("ShowUnattractedOnly", 0) == 1);
            m.put("LoggedInThroughFacebook", false);
            m.put("AllowGroupMM", u.setting("AllowGroupMM", 1));
            return ok(m);
        });
        a("User/SetPrivacy_api", r -> setAll(r, "ShowMyPostHistory", "ShowToMen", "ShowToWomen", "ShowToCouples", "ShowToOthers",
                "OnlyOneMessage", "ShowUnattractedOnly", "OnlyIfLiked", "HideLocation", "AllowGroupMM", "HideAge", "MinimumPoints",
                "HideLastOnline", "HideFromMatches"));
        a("User/SetAdvancedPrivacy_api", r -> setAll(r, "MenMinAge", "MenMaxAge", "WomenMinAge", "WomenMaxAge", "CouplesMinAge",
                "CouplesMaxAge", "OthersMinAge", "OthersMaxAge"));
        a("User/SetEMailPreferences_api", r -> setAll(r, "EMailMutualMatch", "EMailMessage", "EMailDaily", "EMailHotspots",
                "EMailVarious", "EMailNewUsers", "EMailNewGroupChats", "EMailNewDiscussions"));
        a("User/SetConsent_api", r -> {
            if (!Arrays.asList(Store.CONSENTS).contains(r.s("ConsentName"))) return err(-1);
            r.me.consents.put(r.s("ConsentName"), r.i("Value"));
            return ok();
        });
        a("User/Block_api", r -> {
            if (r.l("nTargetID") == r.me.id || !st.users.containsKey(r.l("nTargetID"))) return err(-1);
            r.me.blocked.add(r.l("nTargetID"));
            return ok();
        });
        a("User/Report_api", r -> report(r, "user", r.l("nTargetID"), r.s("Comment"), 0));
        a("User/CheckNotifyNearbyUsersOfRegistration_api", r -> ok());
        a("User/SetMatchCriteria_api", r -> {
            String[] sent = {"ShowToMen", "ShowToWomen", "ShowToCouples", "ShowToOthers"};
            for (int i = 0; i < 4; i++) if (r.p.containsKey(sent[i])) r.me.settings.put(SEARCH_KEY[i], r.i(sent[i]));
            return setAll(r, "ShowUnattractedOnly", "ShowInMyCountryOnly", "LookingForFriends");
        });
        a("Navigation/HeaderNew_api", r -> {
            Picture p = st.pictures.get(r.me.profilePictureId);
            return ok(Json.obj("Username", r.me.username, "ImageLocation", st.thumb(r.me), "ImageWidth", p == null ? 0 : p.width,
                    "ImageHeight", p == null ? 0 : p.height, "LatLong", r.me.latitude + "," + r.me.longitude, "UsefulFeedback", 0L,
                    "Summary", st.summary(r.me), "Consents", st.consents(r.me), "Location", r.me.location));
        });
        a("Location/GetLocationByName_api", r -> {
            List<Object> l = new ArrayList<>();
            String q = r.s("Place").trim().toLowerCase();
            for (Object[] p : Media.PLACES) {
                if (q.isEmpty() || !((String) p[0]).toLowerCase().startsWith(q)) continue;
                if (!r.s("Country").isEmpty() && !((String) p[2]).equalsIgnoreCase(r.s("Country"))) continue;
                l.add(Json.obj("Latitude", p[3], "Longitude", p[4], "Country", p[2], "Place", p[0], "State", p[1],
                        "GeoID", p[5], "LocalizedPlace", p[0]));
            }
            return ok(l);
        });
    }

    // ---------------------------------------------------------------- PhotosSessionless, Photos

    private Picture mine(Req r) {
        Picture p = st.pictures.get(r.l("pictureID"));
        return p != null && p.userId == r.me.id && !p.verification ? p : null;
    }

    private Object photosOf(Req r, User u) {
        if (u == null || st.blockedEither(r.me.id, u.id)) return err(-1);
        List<Object> pics = new ArrayList<>();
        for (Picture p : st.picturesOf(u.id)) pics.add(st.picture(p));
        return ok(Json.obj("Profile", st.profile(u, r.me), "Pictures", pics));
    }

    private Env rotate(Req r, boolean left) {
        Picture p = mine(r);
        if (p == null) return err(-1);
        byte[] turned = Media.rotate(st.files.get(p.path).data, left);
        if (turned != null) {
            // As a picture server does, the turned picture gets a new address, so no cached copy of the old one shows.
            st.files.remove(p.path);
            p.path = saveFile((p.verification ? "v/" : "p/") + p.id + "-" + st.nextId() + ".jpg", turned, "image/jpeg");
        }
        int w = p.width;
        p.width = p.height;
        p.height = w;
        return ok();
    }

    private void photos() {
        a("PhotosSessionless/Index_api", r -> photosOf(r, other(r.l("id"))));
        a("PhotosSessionless/Name_api", r -> photosOf(r, r.s("id").isEmpty() ? r.me : st.byName(r.s("id"))));
        a("PhotosSessionless/DeletePicture_api", r -> {
            Picture p = mine(r);
            if (p == null) return err(-1);
            st.pictures.remove(p.id);
            st.files.remove(p.path);
            if (r.me.profilePictureId == p.id) {
                List<Picture> left = st.picturesOf(r.me.id);
                r.me.profilePictureId = left.isEmpty() ? 0 : left.get(0).id;
            }
            return ok();
        });
        a("PhotosSessionless/RotatePictureLeft_api", r -> rotate(r, true));
        a("PhotosSessionless/RotatePictureRight_api", r -> rotate(r, false));
        a("PhotosSessionless/SetAsProfileNew_api", r -> {
            Picture p = mine(r);
            if (p == null) return err(-1, "");
            r.me.profilePictureId = p.id;
            return ok("OK");
        });
        a("PhotosSessionless/SaveComment_api", r -> {
            Picture p = st.pictures.get(r.l("commentID"));
            if (p == null || p.userId != r.me.id) return err(-1);
            p.comment = r.s("comment");
            return ok();
        });
        a("PhotosSessionless/ReportPicture_api", r -> report(r, "picture", r.l("pictureID"), r.s("Comment"), 0));
        a("PhotosSessionless/SavePhoto_api", r -> savePicture(r, false));
        a("PhotosSessionless/SaveVerificationImage_api", r -> savePicture(r, true));
        u("PhotosSessionless/SquadImage", r -> {
            List<byte[]> parts = new ArrayList<>();
            for (int i = 1; i <= 4; i++) if (r.p.containsKey("Image" + i)) parts.add(findImage(r.s("Image" + i)));
            byte[] out = Media.grid(parts);
            return out == null ? notFound() : new Raw(200, "image/jpeg", out);
        });
        a("Photos/GetTopicImage", r -> {
            Store.FileEntry f = st.files.get("t/" + r.l("id") + ".jpg");
            return f == null ? notFound() : new Raw(200, f.type, f.data);
        });
    }

    private Env savePicture(Req r, boolean verification) {
        if (r.file == null || r.file.length == 0) return new Env(-1, 400, null, false);
        long id = st.nextId();
        Picture p = new Picture(id, r.me.id, saveFile((verification ? "v/" : "p/") + id + ".jpg", r.file, imageType(r)), verification);
        int[] size = Media.size(r.file);
        p.width = size[0];
        p.height = size[1];
        st.pictures.put(id, p);
        if (!verification && r.me.profilePictureId == 0) r.me.profilePictureId = id;
        return ok(id);
    }

    /** An uploaded image named by a full URL, a path under Content/uploads/ or a bare file name. */
    private byte[] findImage(String ref) {
        int at = ref.indexOf("Content/uploads/");
        String path = at >= 0 ? ref.substring(at + 16) : ref;
        if (st.files.containsKey(path)) return st.files.get(path).data;
        for (Map.Entry<String, Store.FileEntry> e : st.files.entrySet()) {
            String name = e.getKey().substring(e.getKey().lastIndexOf('/') + 1);
            if (!path.isEmpty() && (name.equals(path) || name.replaceFirst("\\.[^.]*$", "").equals(path))) return e.getValue().data;
        }
        return null;
    }

    // ---------------------------------------------------------------- Matches, Feedback

    /** Users [me] may be shown, by my search settings and their privacy settings. */
    private List<User> candidates(User me, Req r, boolean excludeRated) {
        int low = me.setting("AgeLow", 18), high = me.setting("AgeHigh", 99), myAge = Store.age(me);
        boolean country = r.b("nWithinMyCountry") || me.setting("ShowInMyCountryOnly", 0) == 1;
        boolean pics = r.b("nRemoveEmptyProfiles") || me.setting("pics_only", 0) == 1;
        String term = r.s("SearchTerm").trim().toLowerCase();
        long community = r.l("CommunityID");
        List<User> l = new ArrayList<>();
        for (User u : st.users.values()) {
            if (u.id == me.id || !st.active(u) || st.blockedEither(me.id, u.id)) continue;
            if (excludeRated && st.rating(me.id, u.id) != null) continue;
            if (u.setting("HideFromMatches", 0) == 1) continue;
            if (u.gender >= 0 && u.gender < 4 && me.setting(SEARCH_KEY[u.gender], 1) == 0) continue;
            if (me.gender >= 0 && me.gender < 4) {
                String g = GENDER_GROUP[me.gender];
                if (u.setting("ShowTo" + g, 1) == 0) continue;
                if (myAge > 0 && (myAge < u.setting(g + "MinAge", 18) || myAge > u.setting(g + "MaxAge", 99))) continue;
            }
            int age = Store.age(u);
            if (age > 0 && (age < low || age > high)) continue;
            if (me.setting("ShowUnattractedOnly", 0) == 1 && st.rating(u.id, me.id) != null && st.rating(u.id, me.id).value <= 2) continue;
            if ((country || u.setting("ShowInMyCountryOnly", 0) == 1) && !u.country.equalsIgnoreCase(me.country)) continue;
            if (pics && u.profilePictureId == 0) continue;
            if (r.b("nVerifiedOnly") && !u.verified) continue;
            if (!term.isEmpty() && !u.username.toLowerCase().contains(term) && !u.name().toLowerCase().contains(term)) continue;
            if (community > 0 && !u.communities.contains(community)) continue;
            l.add(u);
        }
        // Sort values are the form's: 7 (Last online) orders by last online; the others (3, Newest, for a user who never chose) newest first.
        // A request's Sort 0 (the app's default, no value of the form) or none takes the stored order.
        int sort = r.i("Sort") != 0 ? r.i("Sort") : me.setting("Sort", 3);
        if (sort == 7) l.sort((x, y) -> y.lastOnline.compareTo(x.lastOnline));
        else l.sort((x, y) -> Long.compare(y.id, x.id));
        return l;
    }

    private List<Object> matchList(List<User> users, User viewer) {
        List<Object> l = new ArrayList<>();
        for (User u : users) l.add(st.match(u, viewer));
        return l;
    }

    private Map<String, Object> complex(Squad s, User me) {
        List<Object> all = new ArrayList<>();
        for (long id : s.members) if (id != me.id && other(id) != null) all.add(st.profile(other(id), me));
        return Json.obj("MatchDate", s.created, "AllMatches", all);
    }

    private List<Squad> squadsOf(User me) {
        List<Squad> l = new ArrayList<>();
        for (Squad s : st.squads.values()) if (s.members.contains(me.id)) l.add(s);
        return l;
    }

    private void matches() {
        a("Matches/StackMatches_api", r -> {
            int size = r.i("PageSize") > 0 ? r.i("PageSize") : 24;
            return ok(matchList(page(candidates(r.me, r, true), 0, size), r.me));
        });
        a("Matches/Matches_api", r -> {
            int size = r.i("PageSize") > 0 ? r.i("PageSize") : PAGE;
            return ok(matchList(page(candidates(r.me, r, r.me.setting("hide_rated", 0) == 1), r.i("Page"), size), r.me));
        });
        a("Matches/Rated_api", r -> {
            List<User> l = new ArrayList<>();
            for (User u : st.users.values())
                if (u.id != r.me.id && st.active(u) && !st.blockedEither(r.me.id, u.id) && st.likes(r.me.id, u.id)) l.add(u);
            l.sort((x, y) -> st.rating(r.me.id, y.id).time.compareTo(st.rating(r.me.id, x.id).time));
            return ok(matchList(page(l, r.i("Page"), PAGE), r.me));
        });
        a("Matches/ModernMutual_api", r -> {
            List<Object> multi = new ArrayList<>();
            for (Squad s : squadsOf(r.me)) multi.add(complex(s, r.me));
            r.me.seenMatches = new Date();
            return ok(Json.obj("MultiMatches", page(multi, r.i("Page"), PAGE),
                    "RegularMatches", r.b("MultiOnly") ? new ArrayList<>() : matchList(page(st.mutualMatches(r.me), r.i("Page"), PAGE), r.me)));
        });
        a("Matches/GetSearchParameters_api", r -> {
            User u = r.me;
            Map<String, Object> m = Json.obj("UserID", u.id, "MinAge", u.setting("AgeLow", 18), "MaxAge", u.setting("AgeHigh", 99),
                    "Gender", u.setting("gender", 0), "Sort", u.setting("Sort", 3), "HideRated", u.setting("hide_rated", 0) == 1,
                    "MustHavePictures", u.setting("pics_only", 0) == 1);
            for (String k : SEARCH_KEY) m.put(k, u.setting(k, 1) == 1);
            m.putAll(Json.obj("ShowUnattractedOnly", u.setting("ShowUnattractedOnly", 0) == 1, "RadiusSelection", 0,
                    "FilledProfiles", 0, "ResponseSpeed", 0, "LastOnline", 0, "InMyCountry", u.setting("ShowInMyCountryOnly", 0),
                    "VerifiedOnly", 0));
            return ok(m);
        });
        a("Matches/UpdateSort_api", r -> {
            r.me.settings.put("Sort", r.i("sort_method"));
            return ok();
        });
        a("Matches/UpdateMatch_api", r -> {
            if (r.p.containsKey("sort_method")) r.me.settings.put("Sort", r.i("sort_method"));
            return setAll(r, "gender", "AgeLow", "AgeHigh", "hide_rated", "pics_only");
        });
        a("Feedback/PostRating_api", r -> {
            User t = other(r.l("TargetID"));
            if (t == null || t.id == r.me.id || st.blockedEither(r.me.id, t.id)) return err(-1, "");
            Store.Rating rt = st.ratings.computeIfAbsent(r.me.id, k -> new HashMap<>()).computeIfAbsent(t.id, k -> new Store.Rating());
            rt.value = r.i("Rating");
            rt.time = new Date();
            return ok(st.mutual(r.me.id, t.id) ? "mutual" : "OK");
        });
        a("Feedback/ResetLeftSwipes_api", r -> {
            Map<Long, Store.Rating> m = st.ratings.get(r.me.id);
            if (m != null) m.values().removeIf(x -> x.value <= 2);
            return ok();
        });
    }

    // ---------------------------------------------------------------- Message

    private Env squadAnswer(Squad s, boolean spaced) { return ok(spaced ? "{ " + s.id + " }" : "{" + s.id + "}"); }

    private boolean canGroup(User me, User u) {
        return u != null && u.id != me.id && !st.blockedEither(me.id, u.id) && st.mutual(me.id, u.id) && u.setting("AllowGroupMM", 1) == 1;
    }

    private Object upload(Req r, String kind) {
        if (r.file == null || r.file.length == 0) return new Env(-1, 400, null, false);
        long id = st.nextId();
        String text;
        if (kind.equals("photo")) {
            saveFile("t/" + id + ".jpg", r.file, imageType(r));
            int[] size = Media.size(r.file);
            text = "[photo " + id + " " + size[0] + " " + size[1] + " ]";
        } else {
            saveFile("m/" + id + ".mp4", r.file, r.fileType.isEmpty() ? "audio/mpeg" : r.fileType);
            text = "[" + kind + " " + id + " " + r.i("Duration") + "]";
        }
        Object o = post(r.me, r.l("TargetID"), r.l("SquadID"), text, r.s("GUID"));
        if (o instanceof Env) return o;
        if (kind.equals("photo")) return new Raw(200, "application/json", "\"OK\"".getBytes(StandardCharsets.UTF_8));
        return ok(id);
    }

    /** Starts a call with a user or a squad; [room] is the caller's own id for it, or "" for a new room number. */
    private Object conference(User me, long target, long squad, boolean video, String room) {
        if (squad > 0 ? !st.inSquad(me.id, squad) : messageBlocked(me, other(target)) != null) return err(-1);
        if (room.isEmpty() || call(room) != null) room = String.valueOf(100000 + random.nextInt(900000));
        String hash = Long.toHexString(random.nextLong());
        Call c = new Call(room, hash, me.id, squad > 0 ? 0 : target, squad, video);
        st.calls.add(c);
        post(me, target, squad, "[conference " + room + " " + hash + " " + (video ? 1 : 0) + "]", "");
        return ok(Json.obj("RoomNumber", room, "RoomHash", hash, "VideoEnabled", video ? 1 : 0));
    }

    private Call call(String room) {
        for (Call c : st.calls) if (c.room.equals(room)) return c;
        return null;
    }

    private boolean inCall(User me, Call c) {
        return c != null && (c.caller == me.id || c.target == me.id || c.squad > 0 && st.inSquad(me.id, c.squad));
    }

    private Env hangup(Req r) {
        Call c = call(r.s("RoomNumber"));
        if (!inCall(r.me, c)) return err(-1, "");
        c.state = "ended";
        return ok("OK");
    }

    private void message() {
        a("Message/ExtremelyFastBoth_api", r -> {
            User me = r.me;
            Map<String, Msg> last = new LinkedHashMap<>();
            for (Msg m : st.messages) {
                String key = Store.convKey(m);
                if (sees(me, m) && m.id > Store.getL(st.hiddenUpTo, key, me.id)) last.put(key, m);
            }
            List<Msg> heads = new ArrayList<>(last.values());
            heads.sort((x, y) -> Long.compare(y.id, x.id));
            if (!r.b("FullHistory")) heads = page(heads, 0, 30);
            int cut = r.i("nMessageLengthThreshold");
            List<Object> msgs = new ArrayList<>();
            for (Msg m : heads) {
                User person = st.users.get(m.squad > 0 ? m.from : m.from == me.id ? m.to : m.from);
                Map<String, Object> j = st.message(m, person, me.id, st.unread(me.id, Store.convKey(m)));
                if (cut > 0 && m.text.length() > cut) j.put("D", m.text.substring(0, cut));
                msgs.add(j);
            }
            List<User> likes = new ArrayList<>();
            if (r.b("bGetLikes"))
                for (User u : st.users.values())
                    if (u.id != me.id && st.active(u) && !st.blockedEither(me.id, u.id) && st.likes(me.id, u.id) && !st.likes(u.id, me.id)) likes.add(u);
            List<Object> complexes = new ArrayList<>();
            if (r.b("GetSquads")) for (Squad s : squadsOf(me)) complexes.add(complex(s, me));
            me.seenMatches = new Date();
            return ok(Json.obj("Messages", msgs, "Matches", matchList(st.mutualMatches(me), me), "Likes", matchList(likes, me),
                    "ComplexMatches", complexes));
        });
        a("Message/ThreadsExtremelyFast_api", r -> {
            User me = r.me;
            long squad = r.l("SquadID");
            User them = squad > 0 ? null : st.users.get(r.l("id"));
            if (squad > 0 ? !st.inSquad(me.id, squad) : them == null || st.blockedEither(me.id, them.id)) return err(-1);
            String key = Store.convKey(me.id, r.l("id"), squad);
            List<Object> out = new ArrayList<>();
            long lastId = 0;
            // Newest first, as ConversationActivity reads the thread (it reverses it to show it).
            for (Msg m : st.thread(me.id, key)) {
                if (m.to == me.id && m.read == null) m.read = new Date();
                lastId = m.id;
                out.add(0, st.message(m, st.users.get(m.from), me.id, 0));
            }
            if (lastId > Store.getL(st.lastRead, key, me.id)) Store.putL(st.lastRead, key, me.id, lastId);
            List<Object> people = new ArrayList<>();
            if (squad > 0) people.addAll(st.squadMembers(st.squads.get(squad)));
            else {
                people.add(st.squadMember(me, 0, false));
                people.add(st.squadMember(them, 0, false));
            }
            return ok(Json.obj("ThreadMessages", out, "Participants", people));
        });
        a("Message/GetLastMessageID_api", r -> {
            String key = Store.convKey(r.me.id, r.l("TargetID"), r.l("SquadID"));
            List<Msg> t = st.thread(r.me.id, key);
            if (r.l("SquadID") > 0 && !st.inSquad(r.me.id, r.l("SquadID"))) t = new ArrayList<>();
            long id = t.isEmpty() ? 0 : t.get(t.size() - 1).id;
            return ok(id + " " + (st.othersTyping(r.me.id, key) ? "yes" : "no"));
        });
        a("Message/SendMessageNoDupes_api", r -> {
            Object o = post(r.me, r.l("ToID"), r.l("SquadID"), r.s("Text"), r.s("GUID"));
            return o instanceof Env ? o : ok(String.valueOf(((Msg) o).id));
        });
        a("Message/SendMessageMeme_api", r -> {
            Store.FileEntry template = st.files.get("meme/" + r.s("MemeID") + ".png");
            if (template == null) return err(-1, "");
            byte[] img = Media.meme(template.data, r.s("TopText"), r.s("BottomText"));
            int[] size = Media.size(img);
            String name = "meme" + st.nextId() + ".png";
            String reply = name + " " + size[0] + " " + size[1];
            Object o = post(r.me, r.l("TargetID"), r.l("SquadID"), "[meme " + reply + "]", r.s("GUID"));
            if (o instanceof Env) return o;
            saveFile(name, img, "image/png");
            return ok(reply);
        });
        a("Message/RecallMessage_api", r -> {
            boolean removed = st.messages.removeIf(m -> m.id == r.l("id") && m.from == r.me.id);
            return removed ? ok("OK") : err(-1, "");
        });
        a("Message/NotifyIAmTyping_api", r -> {
            String key = Store.convKey(r.me.id, r.l("TargetID"), r.l("SquadID"));
            if (r.b("AmITyping")) Store.putL(st.typing, key, r.me.id, System.currentTimeMillis());
            else if (st.typing.containsKey(key)) st.typing.get(key).remove(r.me.id);
            return ok();
        });
        a("Message/AttemptedToOverrideComm_api", r -> report(r, "commbypass", r.l("TargetID"), r.s("Message"), 0));
        a("Message/GetUserConvoInfo_api", r -> {
            User me = r.me, them = other(r.l("id"));
            if (them == null) return err(-1);
            List<Msg> t = st.thread(me.id, Store.convKey(me.id, them.id, 0));
            boolean mine = false, theirs = false;
            for (Msg m : t) if (m.from == me.id) mine = true; else theirs = true;
            boolean both = mine && theirs, hideLoc = them.setting("HideLocation", 0) == 1;
            long day = 86_400_000L, now = System.currentTimeMillis();
            return ok(Json.obj("A1", 0, "A2", me.gender, "A3", 0, "A4", me.premium ? 1 : 0, "A5", me.verified ? 1 : 0,
                    "A6", me.acceptedTerms ? 1 : 0, "A7", 0, "A8", them.gender, "A9", Store.age(them), "A10", them.utcOffset, "A11", 0,
                    "A12", hideLoc ? "" : them.location, "A13", them.username, "A14", them.name(), "A15", st.thumb(them),
                    "A16", 0, "A17", (int) ((now - me.registered.getTime()) / day), "A18", (int) ((now - them.registered.getTime()) / day),
                    "A19", 0, "A20", now - them.lastOnline.getTime() < 600_000L && them.setting("HideLastOnline", 0) == 0 ? 1 : 0,
                    "A21", both || st.mutual(me.id, them.id) ? 1 : 0, "A22", them.setting("OnlyOneMessage", 0),
                    "A23", messageBlocked(me, them) == null ? 1 : 0, "A24", both ? 1 : 0, "A25", both ? 1 : 0));
        });
        a("Message/SharedConvosAndStats_api", r -> {
            User them = other(r.l("ID"));
            if (them == null) return err(-1);
            int received = 0, responded = 0;
            Set<String> replied = new HashSet<>();
            for (Msg m : st.messages) if (m.from == them.id) replied.add(Store.convKey(m));
            Set<String> got = new HashSet<>();
            for (Msg m : st.messages)
                if (m.to == them.id) {
                    received++;
                    got.add(Store.convKey(m));
                }
            for (String k : got) if (replied.contains(k)) responded++;
            Map<String, Object> m = Json.obj("ReceivedMessages", received, "RespondedToMessages", responded,
                    "NotificationsActive", !them.deviceTokens.isEmpty());
            if (them.setting("HideLastOnline", 0) == 0) m.put("LastOnline", them.lastOnline);
            m.putAll(Json.obj("AverageMinutesToResponse", 0.0, "RegistrationTime", them.registered,
                    "ProfileLength", them.texts.values().stream().mapToInt(String::length).sum(),
                    "ConversationTopics", "", "Opener", "", "Displayname", them.name()));
            return ok(m);
        });
        a("Message/PostBottyQuestion_api", r -> feedback(r, "botty", "Question", "Answer", "Useful"));
        a("Message/AcceptTerms_api", r -> {
            r.me.acceptedTerms = true;
            return ok("OK");
        });
        a("Message/AddUserToSquad_api", r -> {
            // A new squad is me, TargetID and AdditionalUserID. To an existing squad the user named that isn't in it
            // yet is added: the conversation's "Add someone" names that user as TargetID, the new group dialog's
            // later picks as AdditionalUserID (TargetID being its first pick, already a member).
            long sid = r.l("SquadID");
            Squad s = sid > 0 ? st.squads.get(sid) : null;
            if (sid > 0 && (s == null || !s.members.contains(r.me.id))) return err(-1, "");
            User add = other(r.l(s != null && s.members.contains(r.l("TargetID")) ? "AdditionalUserID" : "TargetID"));
            if (!canGroup(r.me, add)) return err(-1, "");
            if (s != null) {
                if (!s.members.contains(add.id)) s.members.add(add.id);
            } else {
                User target = other(r.l("AdditionalUserID"));
                if (target == null || st.blockedEither(r.me.id, target.id)) return err(-1, "");
                s = new Squad(st.nextId(), r.me.id);
                s.members.addAll(List.of(r.me.id, target.id));
                if (!s.members.contains(add.id)) s.members.add(add.id);
                st.squads.put(s.id, s);
            }
            return squadAnswer(s, true);
        });
        a("Message/KickUserOutOfSquad_api", r -> {
            Squad s = st.squads.get(r.l("SquadID"));
            if (s == null || s.creator != r.me.id || r.l("TargetID") == r.me.id) return err(-1);
            s.members.remove(r.l("TargetID"));
            return ok();
        });
        a("Message/LeaveSquad_api", r -> {
            Squad s = st.squads.get(r.l("SquadID"));
            if (s == null || !s.members.remove(r.me.id)) return err(-1);
            return ok();
        });
        a("Message/MakeSquadFromMM_api", r -> {
            Map<Long, User> named = new LinkedHashMap<>();
            for (int i = 1; r.p.containsKey("User" + i); i++) {
                // The app pads its list with 0s (ComplexMutualMatch.allIDs): those name no one.
                if (r.l("User" + i) <= 0) continue;
                User u = other(r.l("User" + i));
                if (u == null) return err(-1, "");
                named.put(u.id, u);
            }
            // The squad that already has exactly these members (me and those named) is the one answered.
            Set<Long> members = new HashSet<>(named.keySet());
            members.add(r.me.id);
            for (Squad old : st.squads.values())
                if (old.members.size() == members.size() && members.containsAll(old.members)) return squadAnswer(old, false);
            for (User u : named.values()) if (!canGroup(r.me, u)) return err(-1, "");
            Squad s = new Squad(st.nextId(), r.me.id);
            s.members.add(r.me.id);
            s.members.addAll(named.keySet());
            if (s.members.size() < 2) return err(-1, "");
            st.squads.put(s.id, s);
            return squadAnswer(s, false);
        });
        a("Message/QueryUsersForSquad_api", r -> {
            Squad s = st.squads.get(r.l("SquadID"));
            List<User> l = new ArrayList<>();
            for (User u : st.mutualMatches(r.me))
                if (u.id != r.l("TargetID") && (s == null || !s.members.contains(u.id)) && canGroup(r.me, u)) l.add(u);
            return ok(matchList(l, r.me));
        });
        a("Message/CheckCallAnswered_api", r -> {
            Call c = call(r.s("CallGUID"));
            if (!inCall(r.me, c)) return err(-1, "");
            return ok(c.state.equals("answered") ? "yes" : c.state.equals("ended") ? "ended" : "no");
        });
        a("Message/AnswerCall_api", r -> {
            Call c = call(r.s("RoomNumber"));
            if (!inCall(r.me, c) || c.caller == r.me.id || c.state.equals("ended")) return err(-1, "");
            c.state = "answered";
            return ok("OK");
        });
        a("Message/HangupCall_api", this::hangup);
        a("Message/HangupConference_api", this::hangup);
        a("Message/DirectPostNotificationReceiptBulk_api", r -> feedback(r, "notificationreceipt", "TotalText", "DeviceToken", "AppVersion"));
        a("Message/ReportConversation_api", r -> report(r, "conversation", r.l("ToID"), r.s("Comment"), r.i("Reason")));
        a("Message/SaveMessagePhoto_api", r -> upload(r, "photo"));
        a("Message/SaveMessageAudio_api", r -> upload(r, "audio"));
        a("Message/SaveMessageVideo_api", r -> upload(r, "video"));
        a("Message/StartConference_api", r -> conference(r.me, r.l("ConversationID"), r.l("SquadID"), r.i("CallType") == 1, ""));
        a("Message/StartCall_api", r -> {
            if (r.l("UserWhoCalled") != r.me.id) return err(-1, "");
            Env e = (Env) conference(r.me, r.l("ConversationID"), 0, r.i("CallType") == 1, r.s("LocalRandomID"));
            return e.code != 0 ? err(-1, "") : ok(((Map<?, ?>) e.model).get("RoomNumber"));
        });
        a("Message/EraseAllMessages_api", r -> {
            String key = Store.convKey(r.me.id, r.l("TargetID"), 0);
            List<Msg> t = st.thread(r.me.id, key);
            if (!t.isEmpty()) Store.putL(st.hiddenUpTo, key, r.me.id, t.get(t.size() - 1).id);
            return ok();
        });
    }

    // ---------------------------------------------------------------- Group, Community, PointSessionless

    private Topic newTopic(Req r, String title, String text) {
        Topic t = new Topic(st.nextId(), r.me.id);
        t.title = title;
        t.text = text;
        t.tag = r.s("Tag");
        t.groupId = r.l(r.p.containsKey("Group") ? "Group" : "GroupID");
        t.communityId = r.l("CommunityID");
        t.forceAnonymous = r.i("ForceAnonymous");
        t.allowAnonymous = r.i("AllowAnonymous") == 1 || t.forceAnonymous == 1 ? 1 : 0;
        t.anonymous = r.i("Anonymous") == 1 || t.forceAnonymous == 1 ? 1 : 0;
        st.topics.put(t.id, t);
        return t;
    }

    /** A comment under a live topic; null when the topic or parent is not there. */
    private Comment newComment(Req r, long topicId, long parentId, String text, boolean anonymous) {
        // The app sends -1 as the parent of a reply to the topic itself.
        if (parentId < 0) parentId = 0;
        Topic t = st.topics.get(topicId);
        if (t == null || t.deleted || st.blockedEither(r.me.id, t.userId)) return null;
        Comment parent = st.comments.get(parentId);
        if (parentId != 0 && (parent == null || parent.topicId != topicId)) return null;
        Comment c = new Comment(st.nextId(), topicId, parentId, r.me.id, text);
        c.anonymous = t.forceAnonymous == 1 || anonymous && t.allowAnonymous == 1 ? 1 : 0;
        // The author's up-vote counts on the new comment, as the app shows a new reply (1, with the user's vote).
        c.votes.put(r.me.id, 1);
        st.comments.put(c.id, c);
        return c;
    }

    private Env vote(Map<Long, Integer> votes, Req r) {
        int v = Math.max(-1, Math.min(1, r.i("Vote")));
        if (v == 0) votes.remove(r.me.id);
        else votes.put(r.me.id, v);
        return ok();
    }

    private boolean shownTopic(User me, Topic t) {
        User u = st.users.get(t.userId);
        return !t.deleted && st.active(u) && !st.blockedEither(me.id, t.userId);
    }

    private void group() {
        a("Group/Squads_api", r -> {
            List<Object> l = new ArrayList<>();
            for (Object[] act : Media.ACTIVITIES) {
                long id = (Long) act[0];
                List<Object> people = new ArrayList<>();
                for (User u : st.users.values()) {
                    Integer v = st.activityRatings.getOrDefault(u.id, Map.of()).get(id);
                    // The app rates an activity 1 (join) or 0 (skip).
                    if (v == null || v < 1 || u.id == r.me.id || !st.active(u) || st.blockedEither(r.me.id, u.id)) continue;
                    people.add(Json.obj("E", u.id, "F", st.thumb(u), "G", u.username, "H", u.name(), "I", u.gender,
                            "J", u.lastOnline, "K", !u.deviceTokens.isEmpty(), "L", v, "M", Store.age(u)));
                }
                // Only activities that other users have rated are suggested: the app fills a card from its people.
                if (people.isEmpty()) continue;
                l.add(Json.obj("A", act[1], "B", act[2], "C", people, "E", people.size(), "D", 0, "F", 0, "G", id));
            }
            return ok(l);
        });
        a("Group/PostActivityRating_api", r -> {
            long id = r.l("ActivityID");
            boolean known = false;
            for (Object[] act : Media.ACTIVITIES) known |= (Long) act[0] == id;
            if (!known) return err(-1, "");
            st.activityRatings.computeIfAbsent(r.me.id, k -> new HashMap<>()).put(id, r.i("Rating"));
            if (r.i("Rating") >= 1)
                for (User u : st.users.values())
                    if (u.id != r.me.id && st.active(u) && !st.blockedEither(r.me.id, u.id)
                            && st.activityRatings.getOrDefault(u.id, Map.of()).getOrDefault(id, 0) >= 1) return ok("mutual");
            return ok("OK");
        });
        a("Group/ResetActivityRating_api", r -> {
            st.activityRatings.remove(r.me.id);
            return ok();
        });
        a("Group/ModernDiscussions_api", r -> {
            User me = r.me;
            List<Topic> l = new ArrayList<>();
            for (Topic t : st.topics.values()) {
                if (!shownTopic(me, t)) continue;
                if (!r.s("Tag").isEmpty() && !t.tag.equalsIgnoreCase(r.s("Tag"))) continue;
                if (r.b("AnonymousOnly") && t.anonymous == 0) continue;
                if (r.p.containsKey("AnonymousEnabled") && !r.b("AnonymousEnabled") && t.anonymous == 1) continue;
                if (r.b("PhotosOnly") && t.imageId == 0) continue;
                if (r.p.containsKey("AllowImages") && !r.b("AllowImages") && t.imageId != 0) continue;
                if (r.b("AudioOnly") && t.mediaId == 0) continue;
                if (r.l("CommunityID") > 0 && t.communityId != r.l("CommunityID")) continue;
                if (r.b("DiscussionLocation") && !st.users.get(t.userId).country.equalsIgnoreCase(me.country)) continue;
                if (r.b("OfficialOnly") || r.b("ShowOnlySquads")) continue;
                l.add(t);
            }
            // Newest first (Sort 2, "Newest"); by score for Hot (Sort 0), the newest first among equals.
            l.sort((x, y) -> Long.compare(y.id, x.id));
            if (r.i("Sort") != 2)
                l.sort((x, y) -> Integer.compare(Store.score(y.votes), Store.score(x.votes)));
            List<Object> out = new ArrayList<>();
            for (Topic t : page(l, r.i("Page"), PAGE)) out.add(st.topic(t, me));
            return ok(out);
        });
        a("Group/ModernPostsNew_api", r -> {
            List<Object> ts = new ArrayList<>(), cs = new ArrayList<>();
            List<Topic> mineT = new ArrayList<>();
            for (Topic t : st.topics.values()) if (t.userId == r.me.id && !t.deleted) mineT.add(t);
            List<Comment> mineC = new ArrayList<>();
            for (Comment c : st.comments.values())
                if (c.userId == r.me.id && c.deleted == 0 && st.topics.containsKey(c.topicId) && !st.topics.get(c.topicId).deleted) mineC.add(c);
            java.util.Collections.reverse(mineT);
            java.util.Collections.reverse(mineC);
            for (Topic t : page(mineT, r.i("Page"), PAGE)) ts.add(st.topic(t, r.me));
            for (Comment c : page(mineC, r.i("Page"), PAGE)) cs.add(st.comment(c, r.me, 0, false, "0"));
            r.me.seenReplies = new Date();
            return ok(Json.obj("Topics", ts, "Comments", cs));
        });
        a("Group/Topic_api", r -> {
            Topic t = st.topics.get(r.l("id"));
            if (t == null || !shownTopic(r.me, t)) return err(-1);
            List<Object> tree = new ArrayList<>();
            for (Comment c : st.sortedComments(t.id, 0, r.s("Sort"))) tree.add(st.comment(c, r.me, 0, true, r.s("Sort")));
            Map<String, Object> topic = st.topic(t, r.me);
            topic.put("FullPost", true);
            return ok(Json.obj("Comments", tree, "TopicID", t.id, "CommentCount", topic.get("B6"), "Reply", "", "Topic", topic));
        });
        a("Group/PostTopic_api", r -> {
            if (r.s("Title").trim().isEmpty() && r.s("Text").trim().isEmpty()) return err(-1, "");
            return ok(String.valueOf(newTopic(r, r.s("Title"), r.s("Text")).id));
        });
        a("Group/PostComment_api", r -> {
            if (r.s("comment").trim().isEmpty()) return err(-1, "");
            Comment c = newComment(r, r.l("topic"), r.l("parent"), r.s("comment"), r.b("anonymous"));
            return c == null ? err(-1, "") : ok(String.valueOf(c.id));
        });
        a("Group/DeleteComment_api", r -> {
            Comment c = st.comments.get(r.l("id"));
            if (c == null || c.userId != r.me.id) return err(-1);
            c.deleted = 1;
            return ok();
        });
        a("Group/DeleteTopic_api", r -> {
            Topic t = st.topics.get(r.l("id"));
            if (t == null || t.userId != r.me.id) return err(-1);
            t.deleted = true;
            return ok();
        });
        a("Group/VoteComment_api", r -> {
            Comment c = st.comments.get(r.l("CommentID"));
            return c == null ? err(-1) : vote(c.votes, r);
        });
        a("Group/VoteThread_api", r -> {
            Topic t = st.topics.get(r.l("TopicID"));
            return t == null ? err(-1) : vote(t.votes, r);
        });
        a("Group/ReportComment_api", r -> report(r, "comment", r.l("id"), r.s("Comment"), 0));
        a("Group/ReportTopic_api", r -> report(r, "topic", r.l("id"), r.s("Comment"), 0));
        a("Group/PostMedia_api", r -> {
            if (r.file == null || r.file.length == 0) return new Env(-1, 400, null, false);
            long id = st.nextId();
            if (r.l("ParentTopicID") > 0) {
                Comment c = newComment(r, r.l("ParentTopicID"), r.l("ParentCommentID"), "[audio " + id + " " + r.i("Duration") + "]", false);
                if (c == null) return err(-1);
                c.mediaId = id;
                c.mediaDuration = r.i("Duration");
            } else {
                Topic t = newTopic(r, r.s("Title"), "[audio " + id + " " + r.i("Duration") + "]");
                t.mediaId = id;
                t.mediaDuration = r.i("Duration");
            }
            saveFile("m/" + id + ".mp4", r.file, r.fileType.isEmpty() ? "audio/mpeg" : r.fileType);
            return ok(id);
        });
        a("Group/SaveTopicPhoto_api", r -> {
            if (r.file == null || r.file.length == 0) return new Env(-1, 400, null, false);
            long id = st.nextId();
            int[] size = Media.size(r.file);
            if (r.l("ParentTopicID") > 0) {
                Comment c = newComment(r, r.l("ParentTopicID"), r.l("ParentCommentID"),
                        "[photo " + id + " " + size[0] + " " + size[1] + " " + r.s("Title") + "]", false);
                if (c == null) return err(-1);
            } else {
                Topic t = newTopic(r, r.s("Title"), "");
                t.imageId = id;
                t.imageWidth = size[0];
                t.imageHeight = size[1];
            }
            saveFile("t/" + id + ".jpg", r.file, imageType(r));
            return ok(id);
        });
        a("Community/GetCommunities_api", r -> {
            List<Object> l = new ArrayList<>();
            for (Object[] c : Media.COMMUNITIES)
                l.add(Json.obj("A1", c[0], "A2", c[1], "A3", c[2], "A4", c[3], "A7", 0, "A8", "",
                        "A9", new Date(0), "B1", 0, "B2", r.me.communities.contains((Long) c[0]) ? 0 : 1));
            return ok(l);
        });
        a("Community/JoinCommunity_api", r -> {
            for (Object[] c : Media.COMMUNITIES)
                if ((Long) c[0] == r.l("CommunityID")) {
                    r.me.communities.add(r.l("CommunityID"));
                    return ok("OK");
                }
            return err(-1, "");
        });
        a("Community/LeaveCommunity_api", r -> r.me.communities.remove(r.l("CommunityID")) ? ok("OK") : err(-1, ""));
        a("PointSessionless/IndexFast_api", r -> ok(Json.obj("Rules", Json.obj("Name", "", "Rules", r.me.rules))));
        a("PointSessionless/AddMultipleRules_api", r -> {
            Object parsed;
            try {
                parsed = Json.parse(r.s("model"));
            } catch (RuntimeException e) {
                return err(-1, "");
            }
            if (!(parsed instanceof List)) return err(-1, "");
            List<Object> rules = new ArrayList<>();
            for (Object o : (List<?>) parsed) {
                if (!(o instanceof Map)) continue;
                Map<?, ?> vm = (Map<?, ?>) o;
                for (String k : new String[]{"AgeRule", "EssayRule", "GenderRule", "LanguageRule", "OriginRule", "SelectRule"})
                    if (vm.get(k) instanceof Map) rules.add(superRule((Map<?, ?>) vm.get(k)));
                if (vm.get("Rules") instanceof Map && ((Map<?, ?>) vm.get("Rules")).get("Rules") instanceof List)
                    for (Object x : (List<?>) ((Map<?, ?>) vm.get("Rules")).get("Rules"))
                        if (x instanceof Map) rules.add(superRule((Map<?, ?>) x));
            }
            r.me.rules = rules;
            return ok("OK");
        });
    }

    private Map<String, Object> superRule(Map<?, ?> src) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"Field", "Gender", "HighAge", "Language", "LowAge", "OriginCountry", "Term", "Value"})
            if (src.get(k) != null) m.put(k, src.get(k));
        Object id = src.get("ID");
        m.put("ID", id instanceof Number && ((Number) id).longValue() != 0 ? ((Number) id).longValue() : st.nextId());
        m.put("Point", src.get("Point") instanceof Number ? ((Number) src.get("Point")).longValue() : 0L);
        return m;
    }

    // ---------------------------------------------------------------- feedback, analytics, visitors, consents, account states

    private void other() {
        a("SendFeedback/SubmitFeedback_api", r -> feedback(r, "feedback", "Feedback"));
        a("SendFeedback/SendNew_api", r -> feedback(r, "review", "Text", "Bucket"));
        a("SendFeedback/SubmitBugReport_api", r -> feedback(r, "bugreport", "DeviceModel", "Title", "Description", "Version"));
        a("Analytics/PostFlirtFeedback_api", r -> feedback(r, "flirt", "Message", "Version", "UserResponse", "TargetID"));
        a("AnalyticsSessionless/PostMultiEvent_api", r -> {
            try {
                Object data = Json.parse(r.s("data"));
                if (data instanceof List)
                    for (Object e : (List<?>) data) st.events.add(Json.obj("UserID", r.me.id, "Session", r.s("session"), "Event", e));
            } catch (RuntimeException e) {
                return err(-1, "");
            }
            return ok("OK");
        });
        a("Visitor/ModernIndex_api", r -> {
            User me = r.me;
            long week = System.currentTimeMillis() - 7L * 86_400_000L;
            long visited = 0, visitedWeek = 0, visitors = 0, visitorsWeek = 0;
            List<Visit> mine = new ArrayList<>();
            for (Visit v : st.visits) {
                if (v.visitor == me.id) {
                    visited++;
                    if (v.time.getTime() > week) visitedWeek++;
                }
                if (v.target == me.id) {
                    visitors++;
                    if (v.time.getTime() > week) visitorsWeek++;
                    if (other(v.visitor) != null && !st.blockedEither(me.id, v.visitor)) mine.add(v);
                }
            }
            mine.sort((x, y) -> y.time.compareTo(x.time));
            List<Object> list = new ArrayList<>();
            for (Visit v : mine) {
                User u = st.users.get(v.visitor);
                boolean hideLoc = u.setting("HideLocation", 0) == 1;
                Store.Rating mineR = st.rating(me.id, u.id), theirs = st.rating(u.id, me.id);
                Map<String, Object> j = Json.obj("A1", u.id, "A2", me.id, "A3", v.time, "A4", 0, "A5", "", "A6", u.username,
                        "A7", u.name(), "A8", st.thumb(u), "A9", 0, "B1", 0, "B2", st.thumb(u), "B3", 0, "B4", 0,
                        "B5", hideLoc ? "" : u.location, "B7", u.gender, "B8", "", "B9", "", "C1", "", "C2", "", "C3", "", "C4", "",
                        "C5", "", "C7", !u.deviceTokens.isEmpty(), "C8", mineR == null ? 0 : mineR.value, "C9", st.mutual(me.id, u.id),
                        "D1", theirs == null ? 0 : theirs.value, "D2", hideLoc ? "" : u.country, "D4", hideLoc);
                if (Store.dob(u) != null) j.put("B6", Store.dob(u));
                if (u.setting("HideLastOnline", 0) == 0) j.put("C6", u.lastOnline);
                list.add(j);
            }
            me.seenVisitors = new Date();
            return ok(Json.obj("VisitedCount", visited, "VisitorCount", visitors, "LastWeekVisitedCount", visitedWeek,
                    "LastWeekVisitorCount", visitorsWeek, "Visitors", list));
        });
        a("Visitor/ClearUserVisitors_api", r -> {
            st.visits.removeIf(v -> v.target == r.me.id);
            return ok();
        });
        a("User/SetAllConsents_api", r -> {
            for (String c : Store.CONSENTS) if (r.p.containsKey(c)) r.me.consents.put(c, r.i(c));
            return ok();
        });
        a("Account/SuspendAccount_api", r -> {
            r.me.suspended = true;
            st.endSessions(r.me);
            return ok();
        });
    }

    // ---------------------------------------------------------------- web pages and downloads

    private void pages() {
        u("Home/APIPreregisterNew", r -> signUpForm(r, ""));
        u("Account/Register", r -> {
            String n = r.s("Username").trim(), e = r.s("EMail").trim();
            int y = r.i("BirthYear"), m = r.i("BirthMonth"), d = r.i("BirthDay"), g = r.i("Gender");
            String error = !validUsername(n) ? "Usernames have 3 to 30 letters, digits, dots, dashes or underscores."
                    : st.byName(n) != null ? "This username is taken."
                    : r.s("Password").isEmpty() ? "Please choose a password."
                    : !validDate(y, m, d) ? "Please enter a valid birth date."
                    : !adult(y, m, d) ? "You must be 18 or older to sign up."
                    : g < 0 || g > 3 ? "Please choose a gender."
                    : !e.isEmpty() && !e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Please enter a valid e-mail address." : null;
            if (error != null)
                return html(200, "Sign up", "<p id=\"error\">" + esc(error) + "</p>"
                        + "<script>function ExtractTokens() { return null; }</script>");
            User u = st.newUser(n, r.s("Password"), g, y, m, d);
            u.email = e;
            u.latitude = r.d("Latitude");
            u.longitude = r.d("Longitude");
            if (!r.s("lang").isEmpty()) u.culture = r.s("lang");
            String token = st.newSession(u);
            return html(200, "Welcome", "<p id=\"welcome\">Welcome, " + esc(n) + "!</p><script>function ExtractTokens() { return "
                    + Json.write(Json.obj("UserID", u.id, "Token", token)) + "; }</script>");
        });
        String[][] texts = {
                {"Legal/Terms", "Terms of use", "Be respectful. Only adults may use the service. Do not share other people's data."},
                {"Legal/Privacy", "Privacy policy", "We keep the data you give us to run the service and delete it with your account."},
                {"Legal/Safety", "Safety tips", "Meet in public places and tell a friend where you are going."},
                {"Blog/Pictures", "Picture guidelines", "Use a clear, recent photo of yourself; no nudity, no group photos as profile picture."},
                {"Blog/FD", "Frequently asked questions", "Likes are private until they are mutual. Messages arrive in your chat list."},
                {"Blog/TooManyMessages", "Too many messages", "You have sent many messages in a short time. Please wait a while."},
                {"Blog/Phones", "Phone numbers", "For your safety, phone numbers are not shared in chats."}};
        for (String[] t : texts) u(t[0], r -> html(200, t[1], "<p>" + esc(t[2]) + "</p>"));
        u("Media/Call", r -> {
            Call c = call(r.s("GUID"));
            if (c == null || !c.hash.equals(r.s("Hash"))) return html(404, "Call not found", "<p>This call does not exist.</p>");
            if (c.state.equals("ringing")) c.state = "answered";
            return html(200, "Call " + c.room, "<p id=\"room\">Room " + esc(c.room) + (c.video ? " (video)" : " (audio)") + "</p>"
                    + (r.s("Extra").isEmpty() ? "" : "<p id=\"name\">" + esc(r.s("Extra")) + "</p>")
                    + "<p id=\"state\">" + (c.state.equals("ended") ? "Call ended" : "Connected") + "</p>");
        });
        a("Media/GetAudioSnapshot", r -> {
            Store.FileEntry f = st.files.get("m/" + r.l("id") + ".mp4");
            return f == null ? notFound() : new Raw(200, f.type, f.data);
        });
    }

    private Raw signUpForm(Req r, String error) {
        String form = (error.isEmpty() ? "" : "<p id=\"error\">" + esc(error) + "</p>")
                + "<form id=\"f\" method=\"post\" action=\"../Account/Register\">"
                + "<input type=\"hidden\" name=\"lang\" value=\"" + esc(r.s("lang")) + "\">"
                + "<input type=\"hidden\" name=\"Latitude\" value=\"" + esc(r.s("Latitude")) + "\">"
                + "<input type=\"hidden\" name=\"Longitude\" value=\"" + esc(r.s("Longitude")) + "\">"
                + "<p><label>Username <input id=\"Username\" name=\"Username\"></label></p>"
                + "<p><label>Password <input id=\"Password\" name=\"Password\" type=\"password\"></label></p>"
                + "<p><label>Birth day <input id=\"BirthDay\" name=\"BirthDay\" size=\"2\"></label>"
                + " <label>month <input id=\"BirthMonth\" name=\"BirthMonth\" size=\"2\"></label>"
                + " <label>year <input id=\"BirthYear\" name=\"BirthYear\" size=\"4\"></label></p>"
                + "<p><label>Gender <select id=\"Gender\" name=\"Gender\"><option value=\"0\">Man</option>"
                + "<option value=\"1\">Woman</option><option value=\"2\">Couple</option><option value=\"3\">Other</option></select></label></p>"
                + "<p><label>E-mail (optional) <input id=\"EMail\" name=\"EMail\" type=\"email\"></label></p>"
                + "<p><button type=\"submit\">Sign up</button></p></form>"
                + "<script>function setv(id, v) { document.getElementById(id).value = v; }\n"
                + "function PopulateFieldsLarge(u, p, d, m, y, g) { setv('Username', u); setv('Password', p); setv('BirthDay', d);"
                + " setv('BirthMonth', m); setv('BirthYear', y); setv('Gender', g); document.getElementById('f').submit(); }\n"
                + "function PopulateFieldsLargeEMail(u, p, d, m, y, g, e) { setv('EMail', e); PopulateFieldsLarge(u, p, d, m, y, g); }\n"
                + "function ExtractTokens() { return null; }</script>";
        return html(200, "Sign up", form);
    }

    // ---------------------------------------------------------------- the two outside services

    private void catalogue() {
        for (int i = 0; i < Media.GIFS.length; i++) {
            int color = (Integer) Media.GIFS[i][1];
            saveFile("gif/g" + i + ".gif", Media.solid(200, 200, color, "gif"), "image/gif");
            saveFile("gif/s" + i + ".gif", Media.solid(150, 150, color ^ 0xFFFFFF, "gif"), "image/gif");
        }
        for (int i = 0; i < Media.MEMES.length; i++)
            saveFile("meme/" + Media.MEMES[i][0] + ".png", Media.solid(300, 300, 0x405060 + i * 0x101010, "png"), "image/png");
    }

    private Map<String, Object> gifImage(String id, int size) {
        String url = base + "Content/uploads/gif/" + id + ".gif", s = String.valueOf(size);
        return Json.obj("url", url, "width", s, "height", s, "size", String.valueOf(st.files.get("gif/" + id + ".gif").data.length),
                "mp4", "", "mp4_size", "", "webp", "", "webp_size", "", "frames", "1");
    }

    private Raw giphy(Req r, boolean stickers, boolean search) {
        String q = search ? r.s("q").trim().toLowerCase() : "";
        int limit = r.i("limit") > 0 ? r.i("limit") : 25, offset = r.i("offset");
        List<Object> data = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < Media.GIFS.length; i++) {
            String words = (String) Media.GIFS[i][0];
            Predicate<String> hit = w -> !w.isEmpty() && (words.contains(w) || Arrays.stream(words.split(" ")).anyMatch(x -> w.contains(x)));
            if (!q.isEmpty() && Arrays.stream(q.split("\\s+")).noneMatch(hit)) continue;
            if (total++ < offset || data.size() >= limit) continue;
            String id = (stickers ? "s" : "g") + i;
            Map<String, Object> img = gifImage(id, stickers ? 150 : 200);
            Map<String, Object> images = new LinkedHashMap<>();
            for (String k : new String[]{"fixed_height", "fixed_height_still", "fixed_height_downsampled", "fixed_width",
                    "fixed_width_still", "fixed_width_downsampled", "fixed_height_small", "fixed_height_small_still",
                    "fixed_width_small", "fixed_width_small_still", "downsized", "downsized_still", "downsized_large",
                    "original", "original_still", "preview", "preview_gif"}) images.put(k, img);
            data.add(Json.obj("type", stickers ? "sticker" : "gif", "id", id, "slug", words.replace(' ', '-') + "-" + id,
                    "url", img.get("url"), "bitly_gif_url", "", "bitly_url", "", "embed_url", "", "username", "", "source", "",
                    "rating", "g", "caption", "", "content_url", "", "source_tld", "", "source_post_url", "",
                    "import_datetime", "2024-01-01 00:00:00", "trending_datetime", "", "title", words, "images", images));
        }
        String body = Json.write(Json.obj("data", data, "pagination", Json.obj("total_count", total, "count", data.size(), "offset", offset),
                "meta", Json.obj("status", 200, "msg", "OK", "response_id", "")));
        return new Raw(200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private void outside() {
        u("v1/gifs/search", r -> giphy(r, false, true));
        u("v1/gifs/trending", r -> giphy(r, false, false));
        u("v1/stickers/search", r -> giphy(r, true, true));
        u("v1/stickers/trending", r -> giphy(r, true, false));
        u("get_memes", r -> {
            List<Object> memes = new ArrayList<>();
            String q = r.s("q").trim().toLowerCase();
            for (String[] m : Media.MEMES)
                if (q.isEmpty() || m[1].toLowerCase().contains(q))
                    memes.add(Json.obj("id", m[0], "name", m[1], "url", base + "Content/uploads/meme/" + m[0] + ".png",
                            "width", 300, "height", 300, "box_count", 2));
            String body = Json.write(Json.obj("success", true, "data", Json.obj("memes", memes)));
            return new Raw(200, "application/json", body.getBytes(StandardCharsets.UTF_8));
        });
    }
}
