// Part of the working replacement for the app's JSON web service (stubs/server): its reference lists.
package com.galmero.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the web-service replacement (stubs/server): the reference lists behind "populate"
 * (countries, states, cities, religions, mother tongues, castes, stars, education, occupation),
 * read from reference.json beside this class on the classpath, and the id and label look-ups the
 * store needs. "9999" stands for Any, several ids are joined with "~".
 */
final class Reference {

    /** list name, id key, label key. */
    private static final String[][] LISTS = {
            {"countries", "id_country", "country_name"}, {"states", "id_state", "state_name"},
            {"cities", "id_city", "city_name"}, {"religon", "id_religion", "religion"},
            {"mothertongue", "id_mothertongue", "mothertongue"}, {"caste", "id_caste", "caste"},
            {"stars", "id_star", "star"},
            {"education_category", "id_education_category", "education_category"},
            {"education", "id_education", "education"},
            {"occupation_category", "id_occupation_category", "occupation_category"},
            {"occupation", "id_occupation", "occupation"}, {"employed_in", "id_employed_in", "employed_in"}};

    /** The server's own list, not part of the populate reply. */
    private static final String SERVER_ONLY = "employed_in";

    static final class Entry {
        final String id, label;
        final JsonObject raw;

        Entry(String id, String label, JsonObject raw) {
            this.id = id;
            this.label = label;
            this.raw = raw;
        }

        String get(String key) {
            return raw.has(key) ? raw.get(key).getAsString() : "";
        }
    }

    private final JsonObject data;
    private final Map<String, List<Entry>> lists = new LinkedHashMap<>();

    Reference() {
        try (Reader r = new InputStreamReader(Reference.class.getResourceAsStream("reference.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("reference.json is missing beside " + Reference.class.getName(), e);
        }
        for (String[] l : LISTS) {
            List<Entry> entries = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray(l[0])) {
                JsonObject o = e.getAsJsonObject();
                entries.add(new Entry(o.get(l[1]).getAsString(), o.get(l[2]).getAsString(), o));
            }
            lists.put(l[0], entries);
        }
    }

    static boolean isAny(String ids) {
        return ids == null || ids.trim().isEmpty() || ids.equals("null") || parts(ids).contains("9999");
    }

    static List<String> parts(String ids) {
        List<String> out = new ArrayList<>();
        if (ids != null)
            for (String p : ids.split("~"))
                if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    /** Every list the populate reply carries. */
    Map<String, Object> all() {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : data.entrySet())
            if (!e.getKey().equals(SERVER_ONLY)) m.put(e.getKey(), e.getValue());
        return m;
    }

    /** Entries of a list whose parentKey is one of the given ids (states of countries, cities of states). */
    JsonArray children(String list, String parentKey, String ids) {
        JsonArray out = new JsonArray();
        List<String> wanted = parts(ids);
        for (Entry e : lists.get(list))
            if (wanted.contains(e.get(parentKey))) out.add(e.raw);
        return out;
    }

    /** Castes of the given religions and mother tongues (a caste with no mother tongues fits all). */
    JsonArray castes(String mothertongues, String religions) {
        JsonArray out = new JsonArray();
        for (Entry e : lists.get("caste")) {
            boolean religion = isAny(religions) || parts(religions).contains(e.get("id_religion"));
            JsonArray mts = e.raw.getAsJsonArray("mothertongues");
            boolean tongue = isAny(mothertongues) || mts.size() == 0;
            for (JsonElement mt : mts)
                tongue |= parts(mothertongues).contains(mt.getAsString());
            if (religion && tongue) out.add(e.raw);
        }
        return out;
    }

    /**
     * The entry with this id, or else with this label, in the lists named by spec ("a|b" looks in
     * a, then in b); null when there is none.
     */
    Entry find(String spec, String idOrLabel) {
        for (String list : spec.split("\\|"))
            for (Entry e : lists.get(list))
                if (e.id.equals(idOrLabel)) return e;
        for (String list : spec.split("\\|"))
            for (Entry e : lists.get(list))
                if (e.label.equalsIgnoreCase(idOrLabel)) return e;
        return null;
    }

    /** True when every id of a "~" list is Any or known. */
    boolean known(String spec, String ids) {
        for (String p : parts(ids))
            if (!p.equals("9999") && find(spec, p) == null) return false;
        return true;
    }

    /** Labels of a "~" list of ids, joined with ", " ("9999" is "Any"). */
    String labels(String spec, String ids) {
        List<String> out = new ArrayList<>();
        for (String p : parts(ids)) {
            Entry e = p.equals("9999") ? null : find(spec, p);
            if (p.equals("9999")) out.add("Any");
            else if (e != null) out.add(e.label);
        }
        return String.join(", ", out);
    }

    static List<String> lower(String ids) {
        List<String> out = new ArrayList<>();
        for (String p : parts(ids)) out.add(p.toLowerCase());
        return out;
    }
}
