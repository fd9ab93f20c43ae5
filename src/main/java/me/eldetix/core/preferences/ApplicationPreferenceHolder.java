/*
 * Reads and writes string values in the app's default shared preferences through static methods. A
 * key is either a string resource id, resolved through a static context, or a plain string.
 * setContext must be called before any other method, since each one reads that context.
 */
package me.eldetix.core.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ApplicationPreferenceHolder {

    private static Context context;

    public static void setContext(Context context) {
        ApplicationPreferenceHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static void set(int resourceKey, String value) {
        set(context.getResources().getString(resourceKey), value);
    }

    public static void set(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the caller until the value is saved.
        editor.commit();
    }

    public static boolean exists(int resourceKey) {
        // A missing key reads as the empty string, so a key stored with an empty value also counts
        // as absent.
        return !"".equals(get(resourceKey));
    }

    public static String get(int resourceKey) {
        return get(context.getResources().getString(resourceKey));
    }

    public static String get(String key) {
        return getSharedPreferences().getString(key, "");
    }

    private static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

}
