/*
 * Wraps the shared preferences held statically by RootApplication and resolves resource-id keys
 * through its instance, so both must exist before any call.
 */
package ma.prayer.time.pakistan.utils;

import android.content.SharedPreferences;

import ma.prayer.time.pakistan.RootApplication;

/**
 * Reads and seeds RootApplication.preferences. A default is written only where the key holds no
 * value yet, so a value the user stored survives every start. The ...Id forms take a string
 * resource id whose text is the key.
 */
public class Prefs {

    public static void setDefaultPrefString(String key, String value) {
        // contains matches a key of any type, so a key already stored as another type is left
        // untouched rather than overwritten.
        if (!RootApplication.preferences.contains(key)) {
            // apply updates the in-memory store at once and writes to disk later, so a read
            // straight after sees the seeded value.
            editor().putString(key, value).apply();
        }
    }

    public static void setDefaultPrefStringId(int keyId, String value) {
        setDefaultPrefString(key(keyId), value);
    }

    public static void setDefaultPrefInt(String key, int value) {
        if (!RootApplication.preferences.contains(key)) {
            editor().putInt(key, value).apply();
        }
    }

    public static void setDefaultPrefIntId(int keyId, int value) {
        setDefaultPrefInt(key(keyId), value);
    }

    public static void setDefaultPrefLong(String key, long value) {
        if (!RootApplication.preferences.contains(key)) {
            editor().putLong(key, value).apply();
        }
    }

    public static void setDefaultPrefLongId(int keyId, long value) {
        setDefaultPrefLong(key(keyId), value);
    }

    public static void setDefaultPrefBoolean(String key, boolean value) {
        if (!RootApplication.preferences.contains(key)) {
            editor().putBoolean(key, value).apply();
        }
    }

    public static void setDefaultPrefBooleanId(int keyId, boolean value) {
        setDefaultPrefBoolean(key(keyId), value);
    }

    /**
     * Returns 0 when the key holds nothing.
     */
    public static int getPrefIntId(int keyId) {
        // A key stored with a non-int value makes getInt throw ClassCastException rather than
        // return 0.
        return RootApplication.preferences.getInt(key(keyId), 0);
    }

    /**
     * Returns "" when the key holds nothing.
     */
    public static String getPrefStringId(int keyId) {
        return RootApplication.preferences.getString(key(keyId), "");
    }

    private static String key(int keyId) {
        // An id that names no string resource throws Resources.NotFoundException here.
        return RootApplication.instance().getString(keyId);
    }

    private static SharedPreferences.Editor editor() {
        // Each call builds a new editor, so every seeded default is its own single-entry edit.
        return RootApplication.preferences.edit();
    }
}
