// Part of the working replacement for the app's JSON web service (stubs/server): its state and rules.
package com.galmero.stubserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static com.galmero.stubserver.Json.obj;
import static com.galmero.stubserver.Json.ok;
import static com.galmero.stubserver.Json.refused;

/**
 * Part of the web-service replacement (stubs/server): the in-memory state (members, tokens, PINs,
 * mails, photos, views, shortlists, blocks, requests and their answers, daily recommendations,
 * settings, feedback) and the rules every reply is computed from. Every method that touches the
 * state is synchronized.
 */
final class Store {

    /** Profile values sent as JSON numbers (UserDataCollect declares them int). */
    private static final String[] INT_KEYS = {"id_mothertongue", "id_country", "id_state", "id_city",
            "id_education", "id_occupation", "id_religion", "id_caste"};
    /** Profile values sent as strings, under the keys UserDataCollect reads. */
    private static final String[] STR_KEYS = {"profile_for", "name", "gender", "dob", "height", "weight",
            "marital_status", "statetxt", "citytxt", "id_educategory", "id_occucategory", "occupation_category",
            "id_star", "star", "gothra", "dosham", "complexion", "eating_habit", "drinking_habit", "smoking_habit",
            "mothertongue", "physical_status", "body_type", "religion", "caste", "country_name", "state_name",
            "city_name", "occupation", "education", "education_detail", "income", "family_values", "family_type",
            "ancestral_origin", "family_status", "about_family", "aboutme", "brother", "sister", "brother_married",
            "sister_married", "father_status", "mother_status", "nationality", "nationality_txt"};
    /** Partner preference keys (PartnerPref); the form keys of request 13 are the same, "about" aside. */
    private static final List<String> PREF_KEYS = Arrays.asList("about_partner", "age_start", "age_end",
            "height_start", "height_end", "physical_status", "mothertongue", "marital_status", "eating_habits",
            "drinking_habits", "smoking_habits", "religion", "caste", "gothra", "star", "dosham", "country", "state",
            "city", "nationality", "education", "occupation", "occu_category", "income");
    /** Preference key, reference lists its ids come from; the reply adds key + "_txt" with the labels. */
    private static final String[][] PREF_LISTS = {{"mothertongue", "mothertongue"}, {"religion", "religon"},
            {"caste", "caste"}, {"star", "stars"}, {"country", "countries"}, {"state", "states"},
            {"city", "cities"}, {"nationality", "countries"}, {"education", "education|education_category"},
            {"occupation", "occupation|occupation_category"}};
    /** Personal form key (request 12 and registration), reference lists, id key, label key. */
    private static final String[][] REF_FIELDS = {{"mothertongue", "mothertongue", "id_mothertongue", "mothertongue"},
            {"religion", "religon", "id_religion", "religion"}, {"caste", "caste", "id_caste", "caste"},
            {"star", "stars", "id_star", "star"}, {"country", "countries", "id_country", "country_name"},
            {"state", "states", "id_state", "state_name"}, {"city", "cities", "id_city", "city_name"},
            {"nationality", "countries", "nationality", "nationality_txt"},
            {"education", "education|education_category", "id_education", "education"},
            {"occupation", "occupation|occupation_category", "id_occupation", "occupation"},
            {"employed_in", "employed_in", "id_occucategory", "occupation_category"},
            {"origin", "countries", "ancestral_origin", "ancestral_origin"}}; // origin keeps the country's name
    /** Personal form keys stored under another name. */
    private static final Map<String, String> RENAMED = new HashMap<>();
    private static final List<String> BLOCKS = Arrays.asList("about", "basic", "religious", "location", "family",
            "fdetail", "profession");
    private static final List<String> FIELDS = Arrays.asList("employed_in", "about_family", "income", "smoking",
            "drinking", "family", "origin", "occupation", "education", "star");
    private static final List<String> DURATIONS = Arrays.asList("15", "30", "60", "90");
    private static final int PAGE = 10, DAILY = 6, MAX_PHOTOS = 10;

    static {
        String[] renamed = {"physical_type", "physical_status", "eating_habits", "eating_habit", "drinking_habits",
                "drinking_habit", "smoking_habits", "smoking_habit", "values", "family_values", "origin",
                "ancestral_origin", "type", "family_type"};
        for (int i = 0; i < renamed.length; i += 2) RENAMED.put(renamed[i], renamed[i + 1]);
    }

    static final class User {
        int n, step, photoSeq;
        String id, password, email, mobile, code, pin;
        boolean verified;
        long created, updated, lastLogin, offUntil;
        String privacy = "anyone", notification = "1~1~1~1~1~1";
        Map<String, String> p = new HashMap<>(), pref = new HashMap<>();
        final List<Photo> photos = new ArrayList<>();
        final Set<String> shortlist = new LinkedHashSet<>(), blocked = new HashSet<>(), answered = new HashSet<>();
        /** Who viewed this member, oldest view first. */
        final LinkedHashMap<String, Long> viewedBy = new LinkedHashMap<>();
    }

    static final class Photo {
        int number;
        byte[] data;
        boolean primary;
    }

    /** A request from one member to another: connect (interest), photo, photo_view, field. */
    static final class Comm {
        int id;
        String from, to, action, field = "", status = "pending";
        long date;
        final Set<String> deletedBy = new HashSet<>();
    }

    private final Reference ref;
    private final String base;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>(), mail = new HashMap<>();
    private final List<Comm> comms = new ArrayList<>();
    private final List<String[]> feedback = new ArrayList<>();
    private final Random random = new SecureRandom();

    Store(Reference ref, String base) {
        this.ref = ref;
        this.base = base;
    }

    Reference reference() {
        return ref;
    }

    // ---- sessions, SMS and mail -------------------------------------------------------------

    private String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    /** The member the token belongs to; HTTP 401 when it is unknown or expired, or the id sent names another member. */
    private User auth(String token, String id) {
        String owner = token == null ? null : tokens.get(token);
        if (owner == null) throw new Json.Refused(401, "Session expired, log in again");
        if (id != null && !id.isEmpty() && !id.equalsIgnoreCase(owner))
            throw new Json.Refused(401, "The session does not belong to this member");
        return users.get(owner);
    }

    private void sendPin(User u) {
        u.pin = String.format("%04d", random.nextInt(10000));
        sms.put(u.mobile, u.pin);
    }

    synchronized String pinFor(String mobile) {
        return sms.get(mobile);
    }

    synchronized String mailFor(String email) {
        return mail.get(email);
    }

    /** What registration keeps for a member: email, mobile, or a profile key (src, google_id, fb_id...). */
    synchronized String held(String id, String key) {
        User u = users.get(id);
        if (u == null) return null;
        if (key.equals("feedback"))
            for (int i = feedback.size() - 1; i >= 0; i--) if (feedback.get(i)[0].equals(id)) return feedback.get(i)[1];
        if (key.equals("contact")) return u.privacy;
        return key.equals("email") ? u.email : key.equals("mobile") ? u.mobile : u.p.get(key);
    }

    synchronized void expire(String token) {
        tokens.remove(token);
    }

    // ---- registration, PIN, login --------------------------------------------------------------

    private static String need(Map<String, String> q, String key) {
        String v = clean(q.get(key));
        if (v.isEmpty()) throw refused("Enter " + key.replace('_', ' '));
        return v;
    }

    private static String clean(String v) {
        return v == null || v.trim().equals("null") ? "" : v.trim();
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    /** POST user: step 1 creates the member, step 2 adds details, step 3 checks the PIN. */
    synchronized Map<String, Object> register(Map<String, String> q) {
        switch (clean(q.get("step"))) {
            case "1": return registerStart(q);
            case "2": return registerDetails(q);
            case "3": return verify(q);
            default: throw refused("Unknown registration step");
        }
    }

    private Map<String, Object> registerStart(Map<String, String> q) {
        String name = need(q, "name"), gender = need(q, "gender").toLowerCase(), dob = need(q, "dob");
        String email = need(q, "email"), mobile = need(q, "mobile"), password = need(q, "password");
        String code = need(q, "country_code"), profileFor = need(q, "profile_for");
        if (!gender.equals("male") && !gender.equals("female")) throw refused("Select male or female");
        if (!mobile.matches("\\d{8,15}")) throw refused("Enter a valid mobile number");
        if (password.length() < 5 || password.length() > 20) throw refused("Enter a password of 5 to 20 characters");
        int age = age(dob);
        if (age < 0) throw refused("Enter the date of birth as dd-MM-yyyy");
        if (age < 18) throw refused("The bride or groom must be 18 or older");
        if (byMobile(mobile) != null) throw refused("This mobile number is already registered");
        for (User o : users.values())
            if (o.email.equalsIgnoreCase(email)) throw refused("This e-mail is already registered");
        Map<String, String> p = new HashMap<>();
        p.put("name", name);
        p.put("gender", gender);
        p.put("dob", dob);
        p.put("profile_for", profileFor.toLowerCase());
        setField(p, "religion", need(q, "religion"));
        setField(p, "mothertongue", need(q, "mothertongue"));
        // Prefilled by Google or Facebook sign-in: src is google or fb, with google_id or fb_id.
        String src = clean(q.get("src"));
        if (!src.isEmpty()) {
            p.put("src", src);
            p.put(src + "_id", need(q, src + "_id"));
        }
        User u = new User();
        u.n = users.size() + 1;
        u.id = "GM" + (1000 + u.n);
        u.email = email;
        u.mobile = mobile;
        u.code = code;
        u.password = password;
        u.p = p;
        u.step = 1;
        u.created = u.updated = System.currentTimeMillis();
        users.put(u.id, u);
        sendPin(u);
        return ok("message", "Registered. A PIN was sent to " + mobile, "id", u.id, "id_people", u.id,
                "name", name, "access_token", issueToken(u), "step", "1");
    }

    private Map<String, Object> registerDetails(Map<String, String> q) {
        User u = users.get(clean(q.get("id_people")));
        if (u == null) throw refused("Complete the first registration step first");
        if (u.step != 1) throw refused("Registration details are already saved");
        Map<String, String> p = new HashMap<>(u.p);
        for (String key : new String[]{"marital_status", "country", "city", "height", "education", "occupation"})
            setField(p, key, need(q, key));
        setField(p, "caste", q.get("caste"));
        setField(p, "state", q.get("state"));
        u.p = p;
        u.step = 2;
        u.updated = System.currentTimeMillis();
        return ok("message", "Details saved", "id", u.id, "id_people", u.id, "step", "2");
    }

    private Map<String, Object> verify(Map<String, String> q) {
        User u = auth(q.get("token"), clean(q.get("id_people")));
        if (u.verified) throw refused("The mobile number is already verified");
        if (!clean(q.get("user_pin")).equals(u.pin)) throw refused("The PIN does not match the one sent to " + u.mobile);
        u.verified = true;
        return ok("message", "Mobile number verified");
    }

    /** GET pin/{id}: a new PIN to the member's mobile number. */
    synchronized Map<String, Object> resendPin(String id, Map<String, String> q) {
        User u = auth(q.get("token"), id);
        if (u.verified) throw refused("The mobile number is already verified");
        sendPin(u);
        return ok("message", "A new PIN was sent to " + u.mobile);
    }

    /** POST user/contact: a new mobile number, which has to be verified again. */
    synchronized Map<String, Object> changeContact(Map<String, String> q) {
        User u = auth(q.get("token"), clean(q.get("id_people")));
        if (!"mobile".equals(clean(q.get("type")))) throw refused("Only the mobile number can be changed");
        String mobile = need(q, "mobile");
        if (!mobile.matches("\\d{8,15}")) throw refused("Enter a valid mobile number");
        User other = byMobile(mobile);
        if (other != null && other != u) throw refused("This mobile number is already registered");
        u.mobile = mobile;
        u.verified = false;
        sendPin(u);
        return ok("message", "Contact details updated. A PIN was sent to " + mobile);
    }

    /** GET user/login: username is the matrimony id (or the member number), with the password. */
    synchronized Map<String, Object> login(String username, String password) {
        User u = null;
        for (User o : users.values())
            if (o.id.equalsIgnoreCase(clean(username)) || String.valueOf(o.n).equals(clean(username))) u = o;
        if (u == null || !u.password.equals(password)) throw refused("Invalid username or password");
        u.lastLogin = System.currentTimeMillis();
        return ok("message", "Logged in", "id", u.id, "id_people", u.id, "name", u.p.get("name"),
                "access_token", issueToken(u), "image", primaryUrl(u));
    }

    synchronized Map<String, Object> logout(Map<String, String> q) {
        auth(q.get("token"), clean(q.get("id")));
        tokens.remove(q.get("token"));
        return ok("message", "Logged out");
    }

    /** GET reset?username={mobile}: a new password, mailed to the member's e-mail. */
    synchronized Map<String, Object> resetPassword(String mobile) {
        User u = byMobile(clean(mobile));
        if (u == null) throw refused("This mobile number is not registered");
        StringBuilder pw = new StringBuilder();
        String letters = "abcdefghjkmnpqrstuvwxyz23456789";
        for (int i = 0; i < 8; i++) pw.append(letters.charAt(random.nextInt(letters.length())));
        u.password = pw.toString();
        mail.put(u.email, "Your new password is " + pw);
        return ok("message", "Password sent to your registered e-mail");
    }

    // ---- profile ------------------------------------------------------------------------------

    /** Stores a personal form value under the profile key(s) it belongs to, with its label. */
    private void setField(Map<String, String> p, String key, String value) {
        String v = clean(value);
        for (String[] f : REF_FIELDS) {
            if (!f[0].equals(key)) continue;
            // "9999" is Any; "0" is the edit screens' tag for a choice not made yet.
            boolean none = v.isEmpty() || v.equals("9999") || v.equals("0");
            Reference.Entry e = none ? null : ref.find(f[1], v);
            if (e == null && !none) throw refused("Unknown " + key + " " + v);
            p.put(f[2], e == null ? "" : e.id);
            p.put(f[3], e == null ? "" : e.label);
            if (key.equals("state")) p.put("statetxt", p.get("state_name"));
            if (key.equals("city")) p.put("citytxt", p.get("city_name"));
            if (key.equals("education")) p.put("id_educategory", e == null ? "" : e.get("id_education_category"));
            if (key.equals("occupation")) p.put("occupation_group", e == null ? "" : e.get("id_occupation_category"));
            return;
        }
        String k = RENAMED.containsKey(key) ? RENAMED.get(key) : key;
        if (Arrays.asList(STR_KEYS).contains(k)) p.put(k, v);
    }

    /** POST user/edit/{id}: one block of the personal profile. */
    synchronized Map<String, Object> edit(String id, Map<String, String> q) {
        User u = auth(q.get("token"), id);
        String block = clean(q.get("block"));
        if (!BLOCKS.contains(block)) throw refused("Unknown profile block " + block);
        Map<String, String> p = new HashMap<>(u.p);
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (e.getKey().equals("about")) p.put(block.equals("fdetail") ? "about_family" : "aboutme", clean(e.getValue()));
            else if (!e.getKey().equals("name") && !e.getKey().equals("gender") && !e.getKey().equals("dob"))
                setField(p, e.getKey(), e.getValue());
        }
        u.p = p;
        u.updated = System.currentTimeMillis();
        return ok("message", "Profile updated");
    }

    /** POST user/edit/pref/{id}: one block of the partner preferences. */
    synchronized Map<String, Object> editPref(String id, Map<String, String> q) {
        User u = auth(q.get("token"), id);
        if (!BLOCKS.contains(clean(q.get("block")))) throw refused("Unknown preference block " + q.get("block"));
        Map<String, String> pref = new HashMap<>(u.pref);
        for (Map.Entry<String, String> e : q.entrySet()) {
            String key = e.getKey().equals("about") ? "about_partner" : e.getKey(), v = clean(e.getValue());
            if (!PREF_KEYS.contains(key)) continue;
            for (String[] l : PREF_LISTS)
                if (l[0].equals(key) && v.equals("0")) v = ""; // the edit screens' tag for a choice not made yet
                else if (l[0].equals(key) && !ref.known(l[1], v)) throw refused("Unknown " + key + " " + v);
            pref.put(key, v);
        }
        for (String range : new String[]{"age", "height"}) {
            int from = num(pref.get(range + "_start")), to = num(pref.get(range + "_end"));
            if (from > 0 && to > 0 && from > to) throw refused("The " + range + " range ends before it starts");
        }
        u.pref = pref;
        u.updated = System.currentTimeMillis();
        return ok("message", "Partner preferences updated");
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Age in years from dd-MM-yyyy; -1 when it does not parse. */
    static int age(String dob) {
        try {
            return Period.between(LocalDate.parse(dob, DateTimeFormatter.ofPattern("dd-MM-uuuu")), LocalDate.now()).getYears();
        } catch (Exception e) {
            return -1;
        }
    }

    private boolean active(User u) {
        return u.offUntil < System.currentTimeMillis();
    }

    private String photoUrl(User u, Photo ph) {
        return base + "photo/" + u.id + "/" + ph.number + ".jpg";
    }

    private String primaryUrl(User u) {
        for (Photo ph : u.photos) if (ph.primary) return photoUrl(u, ph);
        return "";
    }

    private List<Object> images(User u) {
        List<Object> out = new ArrayList<>();
        for (Photo ph : u.photos) {
            int primary = ph.primary ? 1 : 0;
            out.add(obj("image", photoUrl(u, ph), "status", "approved", "category", "profile", "is_primary", primary,
                    "primary", primary, "is_validated", 1, "number", ph.number));
        }
        return out;
    }

    private Map<String, Object> prefs(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : PREF_KEYS) m.put(k, u.pref.getOrDefault(k, ""));
        for (String[] l : PREF_LISTS) m.put(l[0] + "_txt", ref.labels(l[1], u.pref.get(l[0])));
        return m;
    }

    /** How the viewer stands with u's interest: sent, accepted, declined or "". */
    private String interest(User viewer, User u) {
        for (Comm c : comms) {
            if (!c.action.equals("connect")) continue;
            if (c.from.equals(viewer.id) && c.to.equals(u.id)) return c.status.equals("pending") ? "sent" : c.status;
            if (c.from.equals(u.id) && c.to.equals(viewer.id) && c.status.equals("accepted")) return "accepted";
        }
        return "";
    }

    /** A member as UserDataCollect reads it, seen by the viewer. */
    private Map<String, Object> json(User u, User viewer) {
        Map<String, Object> m = obj("id_user", u.n, "id_people", u.id, "age", age(u.p.get("dob")));
        for (String k : STR_KEYS) m.put(k, u.p.getOrDefault(k, ""));
        for (String k : INT_KEYS) m.put(k, num(u.p.getOrDefault(k, "")));
        m.putAll(obj("profile_active_status", active(u) ? 1 : 0, "status", active(u) ? "active" : "deactivated",
                "date_profile_created", (int) (u.created / 1000), "date_profile_updated", (int) (u.updated / 1000),
                "date_lastlogin", u.lastLogin == 0 ? "" : date(u.lastLogin), "source", 222, "phone_code", u.code,
                "is_photo_available", u.photos.isEmpty() ? "0" : "1", "interest", interest(viewer, u),
                "shortlisted", viewer.shortlist.contains(u.id), "images", images(u), "preferences", prefs(u),
                "content", ""));
        return m;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    // ---- matches and lists ---------------------------------------------------------------------

    /** Whether u shows to me: another complete, verified, active member, with no block either way. */
    private boolean visible(User me, User u) {
        return u != me && u.step >= 2 && u.verified && active(u) && !me.blocked.contains(u.id) && !u.blocked.contains(me.id);
    }

    private static boolean anyOf(String wanted, String value) {
        if (Reference.isAny(wanted) || Reference.lower(wanted).contains("any")) return true;
        return value != null && Reference.lower(wanted).contains(value.trim().toLowerCase());
    }

    private static boolean within(Map<String, String> c, String range, int value) {
        int from = num(c.getOrDefault(range + "_start", "")), to = num(c.getOrDefault(range + "_end", ""));
        return (from <= 0 || value >= from) && (to <= 0 || (value > 0 && value <= to));
    }

    /** Whether u fits the criteria: search fields or partner preferences (the keys are the same). */
    private boolean fits(User u, Map<String, String> c) {
        Map<String, String> p = u.p;
        return within(c, "age", age(p.get("dob"))) && within(c, "height", num(p.getOrDefault("height", "")))
                && anyOf(c.get("marital_status"), p.get("marital_status"))
                && anyOf(c.get("mothertongue"), p.get("id_mothertongue")) && anyOf(c.get("religion"), p.get("id_religion"))
                && anyOf(c.get("caste"), p.get("id_caste")) && anyOf(c.get("star"), p.get("id_star"))
                && anyOf(c.get("country"), p.get("id_country")) && anyOf(c.get("state"), p.get("id_state"))
                && anyOf(c.get("city"), p.get("id_city")) && anyOf(c.get("nationality"), p.get("nationality"))
                && (anyOf(c.get("education"), p.get("id_education")) || anyOf(c.get("education"), p.get("id_educategory")))
                && (anyOf(c.get("occupation"), p.get("id_occupation")) || anyOf(c.get("occupation"), p.get("occupation_group")))
                && anyOf(c.get("occu_category"), p.get("id_occucategory"))
                && anyOf(c.get("physical_status"), p.get("physical_status")) && anyOf(c.get("dosham"), p.get("dosham"))
                && anyOf(c.get("eating_habits"), p.get("eating_habit")) && anyOf(c.get("drinking_habits"), p.get("drinking_habit"))
                && anyOf(c.get("smoking_habits"), p.get("smoking_habit"));
    }

    /** Members of the other gender who show to me and fit the criteria. */
    private List<User> matching(User me, Map<String, String> criteria) {
        List<User> out = new ArrayList<>();
        for (User u : users.values())
            if (visible(me, u) && !u.p.get("gender").equalsIgnoreCase(me.p.get("gender")) && fits(u, criteria)) out.add(u);
        return out;
    }

    private Map<String, Object> page(User me, List<User> list, int offset) {
        List<Object> out = new ArrayList<>();
        for (int i = Math.max(offset, 0); i < list.size() && out.size() < PAGE; i++) out.add(json(list.get(i), me));
        return ok("matches", out);
    }

    /** POST matches: my matches by my partner preferences, or a search (type=search), from offset. */
    synchronized Map<String, Object> matches(Map<String, String> q) {
        User me = auth(q.get("token"), clean(q.get("id")));
        return page(me, matching(me, "search".equals(q.get("type")) ? q : me.pref), num(q.getOrDefault("offset", "")));
    }

    /** GET matches/new: my matches I have not viewed yet. */
    synchronized Map<String, Object> newMatches(Map<String, String> q) {
        User me = auth(q.get("token"), null);
        List<User> list = new ArrayList<>();
        for (User u : matching(me, me.pref)) if (!u.viewedBy.containsKey(me.id)) list.add(u);
        return page(me, list, num(q.getOrDefault("offset", "")));
    }

    /** GET list/viewed (who viewed me, latest first), list/shortlist (mine), list/shortlisted (who shortlisted me). */
    synchronized Map<String, Object> list(String type, Map<String, String> q) {
        User me = auth(q.get("token"), null);
        List<User> list = new ArrayList<>();
        if (type.equals("viewed")) {
            for (String id : me.viewedBy.keySet()) list.add(users.get(id));
            Collections.reverse(list);
        } else if (type.equals("shortlist")) {
            for (String id : me.shortlist) list.add(users.get(id));
        } else if (type.equals("shortlisted")) {
            for (User u : users.values()) if (u.shortlist.contains(me.id)) list.add(u);
        } else throw refused("Unknown list " + type);
        list.removeIf(u -> !visible(me, u));
        return page(me, list, num(q.getOrDefault("offset", "")));
    }

    /** The member another one acts on: known and showing to him, else refused. */
    private User other(User me, String id) {
        User u = users.get(clean(id));
        if (u == null || u == me || !visible(me, u)) throw refused("This member does not exist");
        return u;
    }

    /** GET user/view: a profile (or my own), recording the view. */
    synchronized Map<String, Object> view(Map<String, String> q) {
        User me = auth(q.get("token"), clean(q.get("id")));
        User u = clean(q.get("view_id")).equalsIgnoreCase(me.id) ? me : other(me, q.get("view_id"));
        if (u != me) {
            u.viewedBy.remove(me.id);
            u.viewedBy.put(me.id, System.currentTimeMillis());
        }
        return ok("interest", interest(me, u), "shortlisted", me.shortlist.contains(u.id), "user", json(u, me),
                "login_user", json(me, me));
    }

    synchronized Map<String, Object> shortlist(Map<String, String> q) {
        User me = auth(q.get("token"), clean(q.get("id")));
        User u = other(me, q.get("view_id"));
        if (!me.shortlist.add(u.id)) throw refused("This member is already shortlisted");
        return ok("message", "Shortlisted");
    }

    synchronized Map<String, Object> block(Map<String, String> q) {
        User me = auth(q.get("token"), clean(q.get("id")));
        User u = users.get(clean(q.get("view_id")));
        if (u == null || u == me) throw refused("This member does not exist");
        if (!me.blocked.add(u.id)) throw refused("This member is already blocked");
        return ok("message", "Blocked");
    }

    /** GET mobile: the member's number, if his privacy setting lets me see it. */
    synchronized Map<String, Object> contact(Map<String, String> q) {
        User me = auth(q.get("token"), clean(q.get("id")));
        User u = other(me, q.get("view_id"));
        if (u.privacy.equals("preference") && !fits(me, u.pref))
            throw refused("This member shares the contact number only with members matching the partner preferences");
        return ok("mobile", u.code + " " + u.mobile);
    }

    // ---- requests and mailbox ------------------------------------------------------------------

    /** connect/send, add/photo, view/photo, add/field: a new request; the same pending one twice is refused. */
    synchronized Map<String, Object> request(String action, Map<String, String> q) {
        User me = auth(q.get("token"), clean(q.get("id")));
        User u = other(me, q.get("partner"));
        String field = action.equals("field") ? clean(q.get("field")) : "";
        if (action.equals("field") && !FIELDS.contains(field)) throw refused("Unknown field " + field);
        for (Comm c : comms)
            if (c.from.equals(me.id) && c.to.equals(u.id) && c.action.equals(action) && c.field.equals(field)
                    && (action.equals("connect") || c.status.equals("pending")))
                throw refused(action.equals("connect") ? "Interest already sent to this member" : "Request already sent to this member");
        Comm c = new Comm();
        c.id = comms.size() + 1;
        c.from = me.id;
        c.to = u.id;
        c.action = action;
        c.field = field;
        c.date = System.currentTimeMillis();
        comms.add(c);
        return ok("message", action.equals("connect") ? "Interest sent" : "Request sent");
    }

    private static String content(Comm c) {
        switch (c.action) {
            case "connect": return "I am interested in your profile.";
            case "photo": return "Please add your photo.";
            case "photo_view": return "Please let me see your photos.";
            default: return "Please add your " + c.field.replace('_', ' ') + " details.";
        }
    }

    private Map<String, Object> entry(Comm c) {
        return obj("id_activity", String.valueOf(c.id), "date", date(c.date), "action", c.action, "status", c.status,
                "content", content(c), "field_name", c.field);
    }

    /**
     * GET inbox?type=pending|accepted|declined|all_sent|awaiting_reply, newest first. The first three
     * are the inbox (requests received), the last two what I sent.
     */
    synchronized Map<String, Object> inbox(Map<String, String> q) {
        User me = auth(q.get("token"), null);
        String type = clean(q.get("type"));
        if (!Arrays.asList("pending", "accepted", "declined", "all_sent", "awaiting_reply").contains(type))
            throw refused("Unknown mailbox " + type);
        List<Object> out = new ArrayList<>();
        int skip = num(q.getOrDefault("offset", ""));
        for (int i = comms.size() - 1; i >= 0; i--) {
            Comm c = comms.get(i);
            boolean sent = c.from.equals(me.id), mine = sent || c.to.equals(me.id);
            if (!mine || c.deletedBy.contains(me.id)) continue;
            boolean in = type.equals("pending") ? !sent && c.status.equals("pending")
                    : type.equals("all_sent") ? sent
                    : type.equals("awaiting_reply") ? sent && c.status.equals("pending") : !sent && c.status.equals(type);
            if (!in || skip-- > 0) continue;
            User u = users.get(sent ? c.to : c.from);
            List<Object> sentList = new ArrayList<>(), received = new ArrayList<>();
            for (Comm h : comms)
                if (h != c && !h.deletedBy.contains(me.id) && (h.from.equals(me.id) && h.to.equals(u.id)
                        || h.from.equals(u.id) && h.to.equals(me.id)))
                    (h.from.equals(me.id) ? sentList : received).add(entry(h));
            Map<String, Object> item = obj("com_id", String.valueOf(c.id), "type", sent ? "sent" : "received",
                    "count", String.valueOf(sentList.size() + received.size()), "user", json(u, me),
                    "communication", obj("sent", sentList, "received", received));
            item.putAll(entry(c));
            item.remove("id_activity");
            out.add(item);
        }
        return ok("list", out);
    }

    /** GET response/{accepted|declined}/{com_id}: the addressee answers a pending request. */
    synchronized Map<String, Object> answer(String status, String comId, Map<String, String> q) {
        User me = auth(q.get("token"), clean(q.get("id")));
        if (!status.equals("accepted") && !status.equals("declined")) throw refused("Answer accepted or declined");
        Comm c = comm(comId);
        if (c == null || !c.to.equals(me.id)) throw refused("There is no such request");
        if (!c.status.equals("pending")) throw refused("This request is already answered");
        c.status = status;
        return ok("message", status.equals("accepted") ? "Request accepted" : "Request declined");
    }

    private Comm comm(String id) {
        int n = num(id == null ? "" : id);
        return n >= 1 && n <= comms.size() ? comms.get(n - 1) : null;
    }

    /** GET inbox/delete?com_id=a~b: removes messages from my mailbox. */
    synchronized Map<String, Object> deleteMessages(Map<String, String> q) {
        User me = auth(q.get("token"), clean(q.get("id")));
        int n = 0;
        for (String id : Reference.parts(q.get("com_id"))) {
            Comm c = comm(id);
            if (c != null && (c.from.equals(me.id) || c.to.equals(me.id)) && c.deletedBy.add(me.id)) n++;
        }
        if (n == 0) throw refused("There is no such message");
        return ok("message", n + " deleted");
    }

    // ---- daily recommendations -------------------------------------------------------------------

    /** GET daily/{id}: up to six matches I have not answered yet. */
    synchronized Map<String, Object> daily(String id, Map<String, String> q) {
        User me = auth(q.get("token"), id);
        List<Object> out = new ArrayList<>();
        for (User u : matching(me, me.pref))
            if (!me.answered.contains(u.id) && out.size() < DAILY)
                out.add(obj("id", u.id, "name", u.p.get("name"), "image", primaryUrl(u), "status", "no"));
        return ok("matches", out);
    }

    /** GET daily/status: a recommendation answered; it does not come back. */
    synchronized Map<String, Object> dailyAnswered(Map<String, String> q) {
        User me = auth(q.get("token"), clean(q.get("id")));
        User u = users.get(clean(q.get("id_partner")));
        if (u == null || u == me) throw refused("This member does not exist");
        me.answered.add(u.id);
        return ok("message", "Saved");
    }

    // ---- photos ------------------------------------------------------------------------------------

    /** POST image/upload (multipart). The first photo is the primary one. */
    synchronized Map<String, Object> upload(Map<String, String> q, byte[] image) {
        User u = auth(q.get("token"), clean(q.get("id")));
        if (image == null || image.length == 0) throw refused("Choose a photo");
        if (u.photos.size() >= MAX_PHOTOS) throw refused("At most " + MAX_PHOTOS + " photos");
        Photo ph = new Photo();
        ph.number = ++u.photoSeq;
        ph.data = image;
        ph.primary = u.photos.isEmpty();
        u.photos.add(ph);
        return ok("message", "Photo uploaded", "number", ph.number, "image", photoUrl(u, ph));
    }

    /** POST image/delete (number=a~b) and image/primary (number=a). */
    synchronized Map<String, Object> photoAction(String action, Map<String, String> q) {
        User u = auth(q.get("token"), clean(q.get("id")));
        List<String> numbers = Reference.parts(q.get("number"));
        List<Photo> hit = new ArrayList<>();
        for (Photo ph : u.photos) if (numbers.contains(String.valueOf(ph.number))) hit.add(ph);
        if (hit.isEmpty()) throw refused("There is no such photo");
        if (action.equals("delete")) {
            u.photos.removeAll(hit);
            boolean primary = false;
            for (Photo ph : u.photos) primary |= ph.primary;
            if (!primary && !u.photos.isEmpty()) u.photos.get(0).primary = true;
            return ok("message", "Photo deleted");
        }
        if (hit.size() > 1) throw refused("Choose one photo");
        for (Photo ph : u.photos) ph.primary = ph == hit.get(0);
        return ok("message", "Primary photo changed");
    }

    /** GET user/image/{id}: my photos. */
    synchronized Map<String, Object> photos(String id, Map<String, String> q) {
        User u = auth(q.get("token"), id);
        return ok("error", "", "user", obj("id_people", u.id, "images", images(u)));
    }

    /** The bytes of photo/{id}/{number}.jpg, or null. */
    synchronized byte[] photoBytes(String id, String file) {
        User u = users.get(id);
        if (u != null)
            for (Photo ph : u.photos) if (file.equals(ph.number + ".jpg")) return ph.data;
        return null;
    }

    // ---- settings and feedback -------------------------------------------------------------------

    /** GET settings: notification flags "d~v~n~h~s~a" and the contact privacy. */
    synchronized Map<String, Object> settings(Map<String, String> q) {
        User u = auth(q.get("token"), clean(q.get("id")));
        return ok("notification", u.notification, "contact", u.privacy);
    }

    /** POST settings/notification (values), settings/contact (anyone|preference), settings/profile (duration). */
    synchronized Map<String, Object> saveSetting(String what, Map<String, String> q) {
        User u = auth(q.get("token"), clean(q.get("id")));
        switch (what) {
            case "notification":
                String values = clean(q.get("values"));
                if (!values.matches("[01](~[01]){5}")) throw refused("Send six flags 1 or 0 joined with ~");
                u.notification = values;
                return ok("message", "Notification settings saved");
            case "contact":
                String contact = clean(q.get("contact"));
                if (!contact.equals("anyone") && !contact.equals("preference")) throw refused("Choose anyone or preference");
                u.privacy = contact;
                return ok("message", "Privacy saved");
            case "profile":
                String days = clean(q.get("duration"));
                if (!DURATIONS.contains(days)) throw refused("Choose 15, 30, 60 or 90 days");
                u.offUntil = System.currentTimeMillis() + Long.parseLong(days) * 24 * 3600 * 1000;
                return ok("message", "Profile deactivated for " + days + " days");
            default:
                throw refused("Unknown setting " + what);
        }
    }

    synchronized Map<String, Object> feedback(Map<String, String> q) {
        User u = auth(q.get("token"), clean(q.get("id_people")));
        String message = need(q, "message");
        feedback.add(new String[]{u.id, message, date(System.currentTimeMillis())});
        return ok("message", "Thank you for your feedback");
    }

    // ---- seeding for tests ----------------------------------------------------------------------------

    /**
     * A complete, verified member made through registration steps 1 to 3; other keys go through the
     * personal edit mapping, "pref.key" into the partner preferences, "contact" into the privacy,
     * "photo" (and "photo2"...) into an uploaded photo with these bytes.
     */
    synchronized String createUser(Map<String, String> fields) {
        int n = users.size() + 1;
        Map<String, String> q = new HashMap<>();
        String[] defaults = {"profile_for", "myself", "name", "Member " + n, "gender", "female", "dob", "15-06-1995",
                "religion", "1", "mothertongue", "1", "email", "member" + n + "@example.com", "country_code", "+91",
                "mobile", String.valueOf(9000000000L + n), "password", "secret" + n, "marital_status", "never married",
                "caste", "1", "country", "1", "state", "1", "city", "1", "height", "165", "education", "11",
                "occupation", "11"};
        for (int i = 0; i < defaults.length; i += 2) q.put(defaults[i], defaults[i + 1]);
        List<String> registered = new ArrayList<>(q.keySet());
        q.putAll(fields);
        q.put("step", "1");
        String token = (String) registerStart(q).get("access_token");
        User u = users.get(tokens.get(token));
        q.put("id_people", u.id);
        registerDetails(q);
        q.put("user_pin", u.pin);
        q.put("token", token);
        verify(q);
        Map<String, String> p = new HashMap<>(u.p);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (registered.contains(e.getKey())) continue;
            if (e.getKey().startsWith("pref.")) u.pref.put(e.getKey().substring(5), e.getValue());
            else if (e.getKey().equals("contact")) u.privacy = e.getValue();
            else if (e.getKey().equals("about")) p.put("aboutme", e.getValue());
            else if (e.getKey().startsWith("photo")) upload(q, e.getValue().getBytes());
            else setField(p, e.getKey(), e.getValue());
        }
        u.p = p;
        tokens.remove(token);
        return u.id;
    }

    /** An access token for a member and password, as request 7 issues it; null when they do not match. */
    synchronized String token(String id, String password) {
        try {
            return (String) login(id, password).get("access_token");
        } catch (Json.Refused e) {
            return null;
        }
    }
}
