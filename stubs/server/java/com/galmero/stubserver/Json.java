// Part of the working replacement for the app's JSON web service (stubs/server): JSON helpers.
package com.galmero.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the web-service replacement (stubs/server, a stand-in for the app's JSON web service):
 * JSON helpers and the refusal that becomes an error reply.
 */
final class Json {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2)
            m.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        return m;
    }

    /** A success reply: {"code":200,"message":"",...}. */
    static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> m = obj("code", 200, "message", "");
        m.putAll(obj(keyValues));
        return m;
    }

    /** A refused request; the server answers with this HTTP status and {"code":status,"message":...}. */
    static final class Refused extends RuntimeException {
        final int http;

        Refused(int http, String message) {
            super(message);
            this.http = http;
        }
    }

    static Refused refused(String message) {
        return new Refused(400, message);
    }
}
