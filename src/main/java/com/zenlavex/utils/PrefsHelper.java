package com.zenlavex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * To Save and get data from sharedPreferences.
 */
public class PrefsHelper {

    /**
     * Create/Edit a key->value entry in the preference file
     */
    public static void putString(Context context, String keyname, String value) {
        // All helpers use the single file named by PrefKeys.loginPreferenceName. commit blocks
        // until the write finishes.
        SharedPreferences settings = context.getSharedPreferences(PrefKeys.loginPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(keyname, value);
        editor.commit();
    }

    /**
     * Get a value from a key in the preference file
     */
    public static String getString(Context context, String keyname) {
        SharedPreferences settings = context.getSharedPreferences(PrefKeys.loginPreferenceName, Context.MODE_PRIVATE);
        // Returns null for a missing key.
        return settings.getString(keyname, null);
    }

    public static String getPrefList(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PrefKeys.loginPreferenceName, Context.MODE_PRIVATE);
        // Returns an empty string when the key is missing, not null as getString does.
        return prefs.getString("pref_list", "");
    }

    public static void setPrefList(Context ctx, String value) {
        SharedPreferences prefs = ctx.getSharedPreferences(PrefKeys.loginPreferenceName, Context.MODE_PRIVATE);
        // apply writes in the background. The new value can be read in memory at once.
        prefs.edit().putString("pref_list", value).apply();
    }

    /**
     * Create/Edit a key->value entry in the preference file
     */
    public static void putBoolean(Context context, String keyname, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PrefKeys.loginPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(keyname, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String keyname) {
        SharedPreferences settings = context.getSharedPreferences(PrefKeys.loginPreferenceName, Context.MODE_PRIVATE);
        // Returns false for a missing key.
        return settings.getBoolean(keyname, false);
    }
}
