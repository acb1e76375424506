/*
 * Static access to the "app_prefs" preferences file, which is separate from SharedPrefsHelper's
 * "qb_session" file. The key constants here name the flags and values that the app reads and
 * writes.
 */
package live.videochat.girlsrandomvideocall.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keys share one file; reading a key with a getter of a different type than it was written with
 * throws ClassCastException.
 */
public class AppPrefs {
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_LOGGED_IN = "logged_in";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_USE_ADX = "use_adx";
    public static final String KEY_TERMS_ACCEPTED = "terms_accepted";
    public static final String KEY_SHOW_NOTICE = "show_notice";
    public static final String KEY_STARTUP_FLAG = "startup_flag";
    public static final String KEY_CALL_REQUESTED = "call_requested";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def, Context context) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        // apply writes to disk in the background, but the new value is visible to the getters at
        // once.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String def, Context context) {
        return prefs(context).getString(key, def);
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def, Context context) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Clears only app_prefs; the QuickBlox user data in qb_session stays.
     */
    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
