// Stand-in for ByteDance AppLog's GameReportHelper (ad attribution events): it only logs them.
package com.bytedance.applog;

import android.util.Log;

/**
 * Each event call writes one log line holding every argument and then returns; no report leaves
 * the device.
 */
public class GameReportHelper {

    private static final String TAG = "GameReportHelper";

    public static void onEventRegister(String method, boolean success) {
        Log.i(TAG, "register method=" + method + ", success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.i(TAG, "purchase type=" + type + ", name=" + name + ", id=" + id + ", num=" + num + ", channel="
                + channel + ", currency=" + currency + ", success=" + success + ", amount=" + amount);
    }
}
