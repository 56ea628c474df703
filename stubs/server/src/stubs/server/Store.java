// Stand-in for the app's server (not the real one): its in-memory state, and the model JSON
// (names as the app's Moshi adapters read them) built from that state.
package stubs.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class Store {
    public static final String[] CONSENTS = {"MSPhotoDNA", "AppCenter", "Firebase", "GoogleAdsPerso", "GetIPIntel",
            "USTransfer", "MinerelGeneral", "MinerelAutomated", "Sensitive", "Geolocation", "Cookies", "Serious"};

    public static final class User {
        public final long id;
        public String username, password, email = "", displayName = "", customGender = "", culture = "en";
        public String timezone = "", location = "", country = "", resetKey = "";
        public int gender, birthYear, birthMonth, birthDay, utcOffset;
        public double latitude, longitude;
        public long geoId, profilePictureId;
        public boolean premium, deleted, suspended, acceptedTerms, verified;
        public Date registered = new Date(), lastOnline = new Date();
        Date seenVisitors = new Date(0), seenMatches = new Date(0), seenReplies = new Date(0);
        /** Privacy, advanced privacy, e-mail and search settings under the names the app posts. */
        public final Map<String, Integer> settings = new HashMap<>();
        public final Map<String, Integer> consents = new LinkedHashMap<>();
        public final List<String> deviceTokens = new ArrayList<>();
        public final Set<Long> blocked = new HashSet<>(), communities = new HashSet<>();
        public List<Object> rules = new ArrayList<>();
        /** The profile's own texts, by the app's Profile names (aboutMe, interests, …; see TEXTS). */
        public final Map<String, String> texts = new HashMap<>();

        User(long id) { this.id = id; }

        public int setting(String name, int def) { return settings.getOrDefault(name, def); }

        public String name() { return displayName.isEmpty() ? username : displayName; }
    }

    public static final class Picture {
        public final long id, userId;
        public String path;
        public String comment = "";
        public int width, height;
        public final boolean verification;
        public final Date uploaded = new Date();

        Picture(long id, long userId, String path, boolean verification) {
            this.id = id; this.userId = userId; this.path = path; this.verification = verification;
        }
    }

    public static final class Msg {
        public final long id, from, to, squad;
        public final String text, guid;
        public final Date sent = new Date();
        public Date read;

        Msg(long id, long from, long to, long squad, String text, String guid) {
            this.id = id; this.from = from; this.to = to; this.squad = squad; this.text = text; this.guid = guid;
        }
    }

    public static final class Squad {
        public final long id, creator;
        public final List<Long> members = new ArrayList<>();
        public final Date created = new Date();

        Squad(long id, long creator) { this.id = id; this.creator = creator; }
    }

    public static final class Topic {
        public final long id, userId;
        public String title = "", text = "", tag = "";
        public long groupId, communityId, imageId, mediaId;
        public int anonymous, allowAnonymous, forceAnonymous, imageWidth, imageHeight, mediaDuration;
        public boolean deleted;
        public final Date posted = new Date();
        public final Map<Long, Integer> votes = new HashMap<>();

        Topic(long id, long userId) { this.id = id; this.userId = userId; }
    }

    public static final class Comment {
        public final long id, topicId, parentId, userId;
        public String text;
        public int anonymous, mediaDuration, deleted;
        public long mediaId;
        public final Date posted = new Date();
        public final Map<Long, Integer> votes = new HashMap<>();

        Comment(long id, long topicId, long parentId, long userId, String text) {
            this.id = id; this.topicId = topicId; this.parentId = parentId; this.userId = userId; this.text = text;
        }
    }

    /** A report, block-bypass notice: kind is user, conversation, comment, topic, picture or commbypass. */
    public static final class Report {
        public final String kind, text;
        public final long reporter, target;
        public final int reason;
        public final Date time = new Date();

        Report(String kind, long reporter, long target, String text, int reason) {
            this.kind = kind; this.reporter = reporter; this.target = target; this.text = text; this.reason = reason;
        }
    }

    /** Feedback of any kind: feedback, review, flirt, botty, bugreport, notificationreceipt, guid. */
    public static final class Feedback {
        public final String kind;
        public final long userId;
        public final Map<String, String> fields;
        public final Date time = new Date();

        Feedback(String kind, long userId, Map<String, String> fields) { this.kind = kind; this.userId = userId; this.fields = fields; }
    }

    public static final class Call {
        public final String room, hash;
        public final long caller, target, squad;
        public final boolean video;
        /** ringing, answered or ended. */
        public String state = "ringing";
        public final Date created = new Date();

        Call(String room, String hash, long caller, long target, long squad, boolean video) {
            this.room = room; this.hash = hash; this.caller = caller; this.target = target; this.squad = squad; this.video = video;
        }
    }

    public static final class Visit {
        public final long visitor, target;
        public Date time = new Date();

        Visit(long visitor, long target) { this.visitor = visitor; this.target = target; }
    }

    static final class Rating {
        int value;
        Date time = new Date();
    }

    static final class FileEntry {
        final byte[] data;
        final String type;

        FileEntry(byte[] data, String type) { this.data = data; this.type = type; }
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Set<String> loginSecrets = new HashSet<>();
    final Map<Long, Map<Long, Rating>> ratings = new HashMap<>();
    final Map<Long, Map<Long, Integer>> activityRatings = new HashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final Map<String, Map<Long, Long>> lastRead = new HashMap<>(), hiddenUpTo = new HashMap<>(), typing = new HashMap<>();
    final Map<Long, Squad> squads = new LinkedHashMap<>();
    final Map<Long, Picture> pictures = new LinkedHashMap<>();
    final Map<Long, Topic> topics = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final List<Visit> visits = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();
    final List<Call> calls = new ArrayList<>();
    final List<Object> events = new ArrayList<>();
    final Map<String, FileEntry> files = new HashMap<>();
    private long seq = 1000;

    long nextId() { return ++seq; }

    // ---- users and sessions ----

    User newUser(String username, String password, int gender, int year, int month, int day) {
        User u = new User(nextId());
        u.username = username; u.password = password; u.gender = gender;
        u.birthYear = year; u.birthMonth = month; u.birthDay = day;
        for (String k : new String[]{"ShowMyPostHistory", "ShowToMen", "ShowToWomen", "ShowToCouples", "ShowToOthers",
                "AllowGroupMM", "EMailMutualMatch", "EMailMessage", "EMailDaily", "EMailHotspots", "EMailVarious",
                "EMailNewUsers", "EMailNewDiscussions", "EMailNewGroupChats", "ShowMen", "ShowWomen", "ShowCouples", "ShowOther"})
            u.settings.put(k, 1);
        for (String g : new String[]{"Men", "Women", "Couples", "Others"}) {
            u.settings.put(g + "MinAge", 18);
            u.settings.put(g + "MaxAge", 99);
        }
        u.settings.put("AgeLow", 18);
        u.settings.put("AgeHigh", 99);
        for (String c : CONSENTS) u.consents.put(c, -1);
        users.put(u.id, u);
        return u;
    }

    User byName(String name) {
        for (User u : users.values()) if (!u.deleted && u.username.equalsIgnoreCase(name)) return u;
        return null;
    }

    String newSession(User u) {
        String t = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(t, u.id);
        return t;
    }

    User bySession(long userId, String token) {
        Long id = token == null ? null : sessions.get(token);
        User u = id == null || id != userId ? null : users.get(id);
        return u == null || u.deleted ? null : u;
    }

    void endSessions(User u) { sessions.values().removeIf(id -> id == u.id); }

    boolean active(User u) { return u != null && !u.deleted && !u.suspended; }

    boolean blockedEither(long a, long b) {
        User ua = users.get(a), ub = users.get(b);
        return ua != null && ua.blocked.contains(b) || ub != null && ub.blocked.contains(a);
    }

    static int age(User u) {
        if (u.birthYear <= 0) return 0;
        Calendar now = Calendar.getInstance();
        int a = now.get(Calendar.YEAR) - u.birthYear;
        int m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);
        if (m < u.birthMonth || m == u.birthMonth && d < u.birthDay) a--;
        return a;
    }

    static Date dob(User u) {
        if (u.birthYear <= 0) return null;
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(u.birthYear, Math.max(0, u.birthMonth - 1), Math.max(1, u.birthDay));
        return c.getTime();
    }

    // ---- ratings and matches ----

    Rating rating(long from, long to) {
        Map<Long, Rating> m = ratings.get(from);
        return m == null ? null : m.get(to);
    }

    boolean likes(long from, long to) {
        Rating r = rating(from, to);
        return r != null && r.value >= 4;
    }

    boolean mutual(long a, long b) { return likes(a, b) && likes(b, a); }

    Date matchDate(long a, long b) {
        Date x = rating(a, b).time, y = rating(b, a).time;
        return x.after(y) ? x : y;
    }

    List<User> mutualMatches(User me) {
        List<User> l = new ArrayList<>();
        for (User u : users.values())
            if (u.id != me.id && active(u) && !blockedEither(me.id, u.id) && mutual(me.id, u.id)) l.add(u);
        l.sort((a, b) -> matchDate(me.id, b.id).compareTo(matchDate(me.id, a.id)));
        return l;
    }

    // ---- conversations ----

    static String convKey(long me, long other, long squad) {
        return squad > 0 ? "s" + squad : "u" + Math.min(me, other) + "_" + Math.max(me, other);
    }

    static String convKey(Msg m) { return convKey(m.from, m.to, m.squad); }

    static long getL(Map<String, Map<Long, Long>> m, String key, long user) {
        Map<Long, Long> x = m.get(key);
        return x == null ? 0 : x.getOrDefault(user, 0L);
    }

    static void putL(Map<String, Map<Long, Long>> m, String key, long user, long v) {
        m.computeIfAbsent(key, k -> new HashMap<>()).put(user, v);
    }

    /** The conversation's messages as the user sees them (after an erase of their own copy). */
    List<Msg> thread(long me, String key) {
        long hidden = getL(hiddenUpTo, key, me);
        List<Msg> l = new ArrayList<>();
        for (Msg m : messages) if (m.id > hidden && convKey(m).equals(key)) l.add(m);
        return l;
    }

    boolean inSquad(long user, long squad) {
        Squad s = squads.get(squad);
        return s != null && s.members.contains(user);
    }

    int unread(long me, String key) {
        long last = getL(lastRead, key, me);
        int n = 0;
        for (Msg m : thread(me, key)) if (m.from != me && m.id > last) n++;
        return n;
    }

    boolean othersTyping(long me, String key) {
        Map<Long, Long> t = typing.get(key);
        if (t == null) return false;
        long now = System.currentTimeMillis();
        for (Map.Entry<Long, Long> e : t.entrySet()) if (e.getKey() != me && now - e.getValue() < 10_000) return true;
        return false;
    }

    // ---- model JSON ----

    String thumb(User u) {
        Picture p = pictures.get(u.profilePictureId);
        return p == null ? "" : p.path;
    }

    Map<String, Object> picture(Picture p) {
        return Json.obj("ID", p.id, "A1", 0L, "A2", p.userId, "A3", p.path, "A4", p.comment,
                "A5", p.width, "A6", p.height, "A7", p.path, "A8", p.width, "A9", p.height,
                "B1", p.path, "B2", p.width, "B3", p.height, "B4", p.path, "B5", p.width, "B6", p.height,
                "B7", p.path, "B8", p.width, "B9", p.height, "C1", false, "C2", users.get(p.userId).profilePictureId == p.id,
                "C3", false, "C4", true, "C5", false, "UploadDate", p.uploaded);
    }

    List<Picture> picturesOf(long userId) {
        List<Picture> l = new ArrayList<>();
        for (Picture p : pictures.values()) if (p.userId == userId && !p.verification) l.add(p);
        return l;
    }

    /** The profile's texts: the app's Profile property name and the JSON name it reads. */
    static final String[][] TEXTS = {{"aboutMe", "B2"}, {"interests", "B3"}, {"sports", "B4"}, {"favorites", "B5"},
            {"petPeeves", "B6"}, {"contactmeIf", "B7"}, {"dreams", "H3"}, {"learning", "H4"}};

    Map<String, Object> profile(User u, User viewer) {
        boolean self = viewer == null || viewer.id == u.id;
        boolean hideLoc = !self && u.setting("HideLocation", 0) == 1;
        boolean hideOnline = !self && u.setting("HideLastOnline", 0) == 1;
        int received = 0, responded = 0;
        Set<String> respondedKeys = new HashSet<>();
        for (Msg m : messages) {
            if (m.to == u.id) received++;
            if (m.from == u.id && m.squad == 0) respondedKeys.add(convKey(m));
        }
        for (Msg m : messages) if (m.to == u.id && respondedKeys.contains(convKey(m))) responded++;
        Map<String, Object> p = Json.obj(
                "HideLocation", u.setting("HideLocation", 0) == 1, "InviterID", 0L, "InvitedUsers", 0L,
                "A1", !u.deviceTokens.isEmpty(), "Boost", 0, "BadgeSimple", 0L,
                "ReceivedMessages", received, "RespondedMessages", responded, "TimeToResponses", 0.0,
                "MutualMatches", mutualMatches(u).size(), "MutualMatchesNotDeleted", mutualMatches(u).size(),
                "MutualMatchesMessaged", 0,
                "ShowToMen", u.setting("ShowToMen", 1) == 1, "ShowToWomen", u.setting("ShowToWomen", 1) == 1,
                "ShowToCouples", u.setting("ShowToCouples", 1) == 1, "ShowToOthers", u.setting("ShowToOthers", 1) == 1,
                "OnlyOneMessage", u.setting("OnlyOneMessage", 0) == 1, "GeoID", hideLoc ? 0L : u.geoId,
                "CFScore", 0.0, "PointScore", 0.0, "ShowMyPosts", u.setting("ShowMyPostHistory", 1) == 1,
                "PointThreshold", (long) u.setting("MinimumPoints", 0), "AlreadyReviewed", false, "SoftBump", 0.0,
                "UserID", u.id, "B1", "", "Random", false, "B2", "", "B3", "", "B4", "", "B5", "", "B6", "", "B7", "",
                "B8", hideLoc ? 0.0 : u.latitude, "B9", hideLoc ? 0.0 : u.longitude, "MissingPointCalculations", "",
                "C1", 0.0, "C2", hideLoc ? "" : u.location, "C3", "", "C4", "", "C5", "", "C6", "", "C7", "", "C8", 0,
                "Username", u.username, "C9", hideLoc ? "" : u.country, "D1", "", "D2", u.verified ? "1" : "",
                "D4", u.gender, "D5", 0, "D6", 0, "D7", 0, "D8", 0, "D9", 0, "E1", 0, "E2", 0, "E3", 0, "E4", 0.0,
                "E5", 0, "E6", 0, "E7", 0, "E8", 0, "Contacted", 0,
                "RegistrationTime", u.registered, "MemberSince", u.registered,
                "F1", "", "F2", (long) picturesOf(u.id).size(), "F3", 0, "F4", "", "DisplayName", u.name(),
                "F5", u.premium ? 1 : 0, "G1", 0, "G2", 0, "G3", 0, "G4", 0, "G5", u.setting("LookingForFriends", 0),
                "G5A", 0, "G6", u.customGender, "G7", 0, "G8", u.setting("HideAge", 0),
                "H1", u.setting("ShowInMyCountryOnly", 0), "H2", u.setting("HideFromMatches", 0), "H3", "", "H4", "",
                "CanOnlyMessageIfLiked", u.setting("OnlyIfLiked", 0) == 1);
        for (String g : new String[]{"Men", "Women", "Couples", "Others"}) {
            p.put(g + "MinAge", u.setting(g + "MinAge", 18));
            p.put(g + "MaxAge", u.setting(g + "MaxAge", 99));
        }
        for (String[] t : TEXTS) p.put(t[1], u.texts.getOrDefault(t[0], ""));
        p.put("AgeUnitTest", age(u));
        Date dob = dob(u);
        if (dob != null) p.put("D3", dob);
        if (!hideOnline) { p.put("A2", u.lastOnline); p.put("A3", u.lastOnline); }
        Picture pic = pictures.get(u.profilePictureId);
        if (pic != null) p.put("ProfilePicture", picture(pic));
        if (!self) {
            Rating r = rating(viewer.id, u.id);
            if (r != null) { p.put("Rating", r.value); p.put("RatingTime", r.time); }
            p.put("Contacted", thread(viewer.id, convKey(viewer.id, u.id, 0)).isEmpty() ? 0 : 1);
        }
        return p;
    }

    Map<String, Object> match(User u, User viewer) {
        return Json.obj("TutorialID", 0, "AdvertisementID", 0L, "CFScore", 0.0, "BestScore", 0L, "ReverseScore", 0L,
                "SoftBump", 0.0, "Profile", profile(u, viewer), "Visible", true);
    }

    Map<String, Object> squadMember(User u, long squad, boolean creator) {
        return Json.obj("A", u.id, "B", u.name(), "C", u.gender, "D", u.username, "E", thumb(u), "F", 0, "G", 0,
                "H", squad, "I", creator ? 1 : 0, "J", u.lastOnline, "K", !u.deviceTokens.isEmpty());
    }

    List<Object> squadMembers(Squad s) {
        List<Object> l = new ArrayList<>();
        for (long id : s.members) {
            User u = users.get(id);
            if (u != null && !u.deleted) l.add(squadMember(u, s.id, s.creator == u.id));
        }
        return l;
    }

    /** A message; [person] is the user whose names and picture go with it (sender in a thread, other side in the list). */
    Map<String, Object> message(Msg m, User person, long viewer, int unread) {
        String key = convKey(m);
        boolean both = false;
        long first = -1;
        for (Msg x : messages)
            if (convKey(x).equals(key)) {
                if (first == -1) first = x.from;
                else if (x.from != first) { both = true; break; }
            }
        Map<String, Object> j = Json.obj("A", m.id, "B", m.from, "C", m.to, "D", m.text, "E", both, "F", m.sent);
        if (m.read != null) j.put("G", m.read);
        j.put("H", 0L);
        j.put("I", "");
        j.put("J", 0L);
        if (person != null) {
            boolean hideLoc = person.id != viewer && person.setting("HideLocation", 0) == 1;
            j.putAll(Json.obj("K", person.name(), "L", person.username, "M", thumb(person), "N", 0, "O", 0,
                    "P", hideLoc ? "" : person.location, "R", person.gender, "S", hideLoc, "T", 0.0,
                    "V", !person.deviceTokens.isEmpty(), "Y", hideLoc ? "" : person.country));
            Date dob = dob(person);
            if (dob != null) j.put("Q", dob);
            if (person.id == viewer || person.setting("HideLastOnline", 0) == 0) j.put("U", person.lastOnline);
        }
        j.put("W", false);
        j.put("X", unread);
        j.put("XX", Integer.toHexString(key.hashCode()));
        j.put("X2", m.squad);
        if (m.squad > 0 && squads.containsKey(m.squad)) j.put("SQ", squadMembers(squads.get(m.squad)));
        return j;
    }

    Map<String, Object> topic(Topic t, User viewer) {
        User u = users.get(t.userId);
        boolean anon = t.anonymous == 1 && viewer.id != t.userId;
        int up = 0, down = 0;
        for (int v : t.votes.values()) if (v > 0) up++; else if (v < 0) down++;
        int count = 0;
        for (Comment c : comments.values()) if (c.topicId == t.id && c.deleted == 0) count++;
        Date dob = anon ? null : dob(u);
        boolean hideLoc = anon || u.setting("HideLocation", 0) == 1;
        Map<String, Object> j = Json.obj("A1", t.id, "A2", t.groupId, "A3", t.title, "A4", anon ? "Anonymous" : u.name(),
                "SoftBlocked", false, "A5", (long) up, "A6", (long) down, "A7", 0, "A8", t.text, "B1", "",
                "B2", t.posted, "B3", anon ? 0L : t.userId, "B4", 0.0f, "B5", 0.0f, "B6", (long) count,
                "B7", t.anonymous, "B8", t.allowAnonymous, "B9", t.forceAnonymous, "C1", t.tag, "C2", "",
                "C3", anon ? "" : u.username, "C4", hideLoc ? "" : u.location, "C6", anon ? 0 : u.gender,
                "C7", anon ? "" : thumb(u), "C8", 0, "C9", 0, "D1", hideLoc ? "" : u.country, "D2", (double) (up - down),
                "D3", t.votes.getOrDefault(viewer.id, 0), "D4", 0L, "D5", 0, "D6", 0, "D7", 0,
                "D8", u.setting("HideLocation", 0), "D9", 0.0f, "E1", u.setting("HideAge", 0), "E3", u.setting("HideLastOnline", 0),
                "E4", t.imageId, "E5", t.imageWidth, "E6", t.imageHeight, "IsGroupChatSuggestion", false,
                "MediaID", t.mediaId, "MediaDuration", t.mediaDuration, "FullPost", false);
        if (dob != null) j.put("C5", dob);
        return j;
    }

    Map<String, Object> comment(Comment c, User viewer, int depth, boolean withChildren, String sort) {
        User u = users.get(c.userId);
        Topic t = topics.get(c.topicId);
        boolean anon = c.anonymous == 1 && viewer.id != c.userId;
        int up = 0, down = 0;
        for (int v : c.votes.values()) if (v > 0) up++; else if (v < 0) down++;
        long tlc = c.id;
        for (Comment x = c; x != null && x.parentId != 0; x = comments.get(x.parentId)) tlc = x.parentId;
        Map<String, Object> j = Json.obj("AAX1", c.id, "A2", anon ? 0L : c.userId, "A3", (long) (up - down),
                "A4", c.parentId, "A5", c.topicId, "A6", tlc, "A7", c.posted, "A8", anon ? "Anonymous" : u.name(),
                "B1", anon ? "" : u.username);
        Date dob = anon ? null : dob(u);
        if (dob != null) j.put("B2", dob);
        j.putAll(Json.obj("B3", anon || u.setting("HideLocation", 0) == 1 ? "" : u.location, "B4", anon ? 0 : u.gender,
                "B5", c.deleted == 1 ? "" : c.text, "B6", (long) depth, "B7", c.deleted, "B8", anon ? "" : thumb(u),
                "B9", t == null ? "" : t.title, "C1", (long) up, "C2", (long) down, "C3", c.votes.getOrDefault(viewer.id, 0),
                "C4", u.setting("HideLocation", 0), "C5", c.anonymous, "C6", u.setting("HideAge", 0),
                "C7", c.anonymous == 1 ? c.userId * 7919 % 100000 : 0L, "ShownInSocialTab", false,
                "MediaID", c.mediaId, "MediaDuration", c.mediaDuration));
        if (withChildren) {
            List<Object> kids = new ArrayList<>();
            for (Comment k : sortedComments(c.topicId, c.id, sort)) kids.add(comment(k, viewer, depth + 1, true, sort));
            j.put("Children", kids);
        }
        return j;
    }

    List<Comment> sortedComments(long topicId, long parentId, String sort) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : comments.values()) if (c.topicId == topicId && c.parentId == parentId) l.add(c);
        if ("1".equals(sort)) Collections.reverse(l);
        else l.sort((a, b) -> Integer.compare(score(b.votes), score(a.votes)));
        return l;
    }

    static int score(Map<Long, Integer> votes) {
        int s = 0;
        for (int v : votes.values()) s += v;
        return s;
    }

    Map<String, Object> summary(User u) {
        int unread = 0;
        Set<String> keys = new HashSet<>();
        for (Msg m : messages)
            if (m.to == u.id || m.from == u.id || m.squad > 0 && inSquad(u.id, m.squad)) keys.add(convKey(m));
        for (String k : keys) unread += unread(u.id, k);
        long unseenVisitors = 0, unseenMatches = 0, unseenReplies = 0;
        for (Visit v : visits) if (v.target == u.id && v.time.after(u.seenVisitors)) unseenVisitors++;
        for (User m : mutualMatches(u)) if (matchDate(u.id, m.id).after(u.seenMatches)) unseenMatches++;
        for (Comment c : comments.values()) {
            Topic t = topics.get(c.topicId);
            Comment parent = comments.get(c.parentId);
            long owner = parent != null ? parent.userId : t != null ? t.userId : 0;
            if (owner == u.id && c.userId != u.id && c.posted.after(u.seenReplies)) unseenReplies++;
        }
        List<Object> steps = new ArrayList<>(List.of(u.profilePictureId != 0, u.birthYear > 0, !u.location.isEmpty(),
                !u.rules.isEmpty(), u.verified));
        return Json.obj("A", u.id, "B", 1, "C", (long) unread, "D", unseenReplies, "E", 0L, "F", unseenVisitors,
                "G", unseenMatches, "H", 0L, "I", u.culture, "J", false, "K", 1, "L", 1, "M", steps, "N", false,
                "O", true, "P", 0L, "Q", "", "U", "", "V", "", "W", 0, "X", 0, "Y", 0, "Z", 0, "A1", 0, "A2", 0,
                "A3", 1, "B3", 0, "B4", 0, "B7", 0);
    }

    Map<String, Object> consents(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String c : CONSENTS) m.put(c, u.consents.getOrDefault(c, -1));
        return m;
    }
}
