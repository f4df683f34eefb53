/*
 * Reads and writes single string and boolean values in one private preferences file. Each call
 * fetches the SharedPreferences again instead of holding on to it.
 */
package com.symevex.ploy.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的登录状态等都存在应用私有文件 "kewan_sdk" 中。
 */
public class SharePreferenceUtils {

    private static final String FILE_NAME = "kewan_sdk";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply returns before the disk write finishes, but getString sees the new value at once
        // within this process.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }
}
