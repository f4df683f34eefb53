/*
 * Static helpers for manifest meta-data, blank-string checks and network state, shared by the
 * plugin factory, the HTTP layer and the device id code.
 */
package com.symevex.ploy.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SDKTools {

    /**
     * 读取 manifest 中 application 的 meta-data 字符串，没有时返回 null。
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Bundle.getString returns null when the stored value is not a string, so a purely
                // numeric meta-data value reads as null here.
                return appInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isNullOrEmpty(String str) {
        // Trims before measuring, so "  " counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 当前是否有已连接的网络。
     */
    public static boolean isNetworkAvailable(Context context) {
        // The app must hold ACCESS_NETWORK_STATE for getActiveNetworkInfo to work.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
