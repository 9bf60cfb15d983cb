package com.galmero.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide string preferences, kept in a SharedPreferences file. Set up once by
 * AppState.onCreate through the constructor; the static methods work from then on.
 */
public class SharedData {
    private static final String PREFS_NAME = "galmero_prefs";
    private static SharedPreferences preferences;

    public SharedData(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under the key; a null value removes the key.
     */
    public static void savePref(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns the stored value, or null when the key is absent.
     */
    public static String getPref(String key) {
        return getPref(key, null);
    }

    public static String getPref(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
