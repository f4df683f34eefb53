/*
 * Obtains the telephony device id, asking for READ_PHONE_STATE on Android 6 and later, and reports
 * it through Listener. The id is cached in the static imei field that all instances share, so
 * after one successful read later requests answer at once. When the permission prompt is shown,
 * the hosting activity must forward its permission result to onRequestPermissionsResult, or the
 * listener is never called for that request.
 */
package com.obvivan.sdkplugin.sdkimpl.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.obvivan.sdkplugin.sdkimpl.Logger;

public class DeviceIdHelper {

    public static final String TAG = DeviceIdHelper.class.getSimpleName();
    /**
     * Empty until a read succeeds; it may hold null if the platform returned null.
     */
    public static String imei = "";
    /**
     * READ_PHONE_STATE 的请求码
     */
    public static final int READ_PHONE_STATE = 1001;

    private Listener listener;

    public DeviceIdHelper(Listener listener) {
        this.listener = listener;
    }

    /**
     * When permission is missing, this only opens the system prompt and returns. The listener is
     * called later, from onRequestPermissionsResult.
     */
    public void requestDeviceId(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE);
            } else {
                getDeviceId(activity);
            }
        } else {
            getDeviceId(activity);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {

        // Other request codes are ignored, so the activity can pass every result here.
        switch (requestCode) {
            case READ_PHONE_STATE:
                // Both outcomes call getDeviceId, which checks the permission again. A denial
                // therefore reports the cached id, or an empty value when nothing is cached.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getDeviceId(activity);
                } else {
                    getDeviceId(activity);
                }
                break;
        }

    }

    @SuppressLint("MissingPermission")
    private void getDeviceId(Activity activity) {
        try {
            // On a cache hit it answers without touching TelephonyManager.
            if (!TextUtils.isEmpty(imei)) {
                if (this.listener != null) {
                    this.listener.onGetDeviceId(imei);
                }
                return;
            }

            // Still not granted: it reports the current value, which is empty or null because the
            // cache check above failed.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                if (this.listener != null) {
                    this.listener.onGetDeviceId(imei);
                }
                return;
            }

            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw, for example a SecurityException where the platform restricts
            // it; the catch then reports "".
            imei = telephonyManager.getDeviceId();
            Logger.log("-------> IMEI:" + imei);
            if (this.listener != null) {
                this.listener.onGetDeviceId(imei);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onGetDeviceId("");
            }
        }
    }

    public interface Listener {
        void onGetDeviceId(String deviceId);
    }
}
