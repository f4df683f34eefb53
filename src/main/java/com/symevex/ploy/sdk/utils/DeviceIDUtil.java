/*
 * getDeviceId prefers ANDROID_ID and falls back to a random id kept in the SDK's shared
 * preferences. The telephony and network getters each catch their failures and return an empty
 * string, so callers can send the result without null checks.
 */
package com.symevex.ploy.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备标识。读不到的标识返回空串（无权限、无此硬件或系统不允许时）。
 */
public class DeviceIDUtil {

    /**
     * Stored in the same "kewan_sdk" preferences file as the SDK's other settings.
     */
    private static final String KEY_SDK_ID = "kw_sdk_id";

    /**
     * SDK 设备ID：ANDROID_ID；没有时用首次生成并保存的随机ID，同一安装内不变。
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // isNullOrEmpty also treats a whitespace-only ANDROID_ID as missing.
        if (!SDKTools.isNullOrEmpty(androidId)) {
            return androidId;
        }
        String sdkId = SharePreferenceUtils.getString(context, KEY_SDK_ID, "");
        if (sdkId.length() == 0) {
            // 32 lowercase hex characters: the 36-character UUID string minus its four dashes.
            sdkId = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but the in-memory preferences update at
            // once, so a second call in the same process reads the same id.
            SharePreferenceUtils.putString(context, KEY_SDK_ID, sdkId);
        }
        return sdkId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // A denied permission surfaces as a SecurityException and is caught here, giving an empty
        // string.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMEID(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String meid = tm.getMeid();
            // Upper-cased so hex digits read the same whatever case the system returns.
            return meid == null ? "" : meid.toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * CDMA 手机的设备号即 MEID，getMEID 读不到时用这个。
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMeid(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Non-CDMA phones skip straight to the empty result.
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                String meid = tm.getDeviceId();
                return meid == null ? "" : meid.toUpperCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * wlan0 网卡的 MAC 地址，形如 AA:BB:CC:DD:EE:FF。
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the first interface named wlan0, in any letter case, is used; all other
                // interfaces are skipped.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null) {
                    return "";
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : bytes) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    // %02X on a byte prints two upper-case hex digits even for negative bytes; for
                    // example, -1 becomes FF and 10 becomes 0A.
                    mac.append(String.format("%02X", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
