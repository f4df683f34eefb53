/*
 * Writes SDK messages at error level under one tag, and only while the public DEBUG switch, which
 * starts false, is set.
 */
package com.obvivan.sdkplugin.sdkimpl;

import android.util.Log;

public class Logger {

    public final static String TAG = "ObviVanSDK";

    public static boolean DEBUG = false;

    public static void log(String message) {
        if (DEBUG) {
            Log.e(TAG, message);
        }
    }

    public static void log(String message, Throwable e) {
        if (DEBUG) {
            Log.e(TAG, message, e);
        }
    }
}
