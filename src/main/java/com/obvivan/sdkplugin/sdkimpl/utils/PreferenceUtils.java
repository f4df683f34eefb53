/*
 * Reads and writes boolean, long and string values by key. Each method takes a context only so the
 * file can be opened on first use. The SharedPreferences object is then cached, so contexts passed
 * later are ignored. The getters return the given default when a key is absent.
 */
package com.obvivan.sdkplugin.sdkimpl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Singleton over one app-private file, "obvivan_preferences". Every setter writes synchronously
 * with commit() and returns its result.
 */
public class PreferenceUtils {
    /**
     * getInstance is synchronized, so concurrent first calls share one instance.
     */
    private static PreferenceUtils sInstance;
    private SharedPreferences sp;

    public static synchronized PreferenceUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PreferenceUtils();
        }
        return sInstance;
    }

    public SharedPreferences getSharedPreferences(Context context) {
        // Opened from the first context passed, then reused.
        if (sp == null) {
            sp = context.getSharedPreferences("obvivan_preferences",
                    Context.MODE_PRIVATE);
        }
        return sp;
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        boolean value = defaultValue;
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences != null) {
            value = preferences.getBoolean(key, defaultValue);
        }
        return value;
    }

    public boolean setBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            return editor.commit();
        }
        return false;
    }

    public long getLong(Context context, String key, long defaultValue) {
        long value = defaultValue;
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences != null) {
            value = preferences.getLong(key, defaultValue);
        }
        return value;
    }

    public boolean setLong(Context context, String key, long value) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);

            return editor.commit();
        }
        return false;
    }

    public boolean setString(Context context, String key, String value) {
        SharedPreferences preferences = getSharedPreferences(context);
        // Unlike the other setters, this one refuses an empty or null key and returns false
        // without writing.
        if (preferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            // A null value counts as a removal, so a later getString returns the default.
            editor.putString(key, value);

            return editor.commit();
        }
        return false;
    }

    public String getString(Context context, String key, String defaultValue) {
        String value = defaultValue;
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences != null) {
            // Reading a key that was stored with another type throws ClassCastException.
            value = preferences.getString(key, defaultValue);
        }
        return value;
    }

    /**
     * The default is null, so an absent key gives null rather than an empty string.
     */
    public String getString(Context context, String key) {
        return getString(context, key, null);
    }
}
