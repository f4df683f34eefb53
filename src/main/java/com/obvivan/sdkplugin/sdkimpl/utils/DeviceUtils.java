package com.obvivan.sdkplugin.sdkimpl.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.symevex.ploy.sdk.utils.DeviceIDUtil;

/**
 * Device identifiers sent with the gdid request.
 */
public class DeviceUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * From Android 6.0 on, WifiInfo only reports 02:00:00:00:00:00, so the MAC is read from the
     * wlan0 interface. Gives "" when there is no such interface or it has no address.
     */
    public static String getMacMoreThanM() {
        // The account SDK reads it the same way; its context is not needed for it.
        return DeviceIDUtil.getMac(null);
    }

    /**
     * The WebView user agent; the system http.agent property when WebView is unavailable.
     */
    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
