/*
 * Resolves SDK settings for the app. Each getter first reads a parameter from
 * GFSDKPlugin.getWalleParam and, when that is empty, falls back to the application's manifest
 * meta-data read through PackageManager. The "media" and "union" groups are Base64-encoded JSON
 * objects; when one decodes, every field of that group comes from it, and meta-data is used only
 * if the whole group is missing. Nothing is cached, so every getter rereads its sources and needs
 * GFSDKPlugin to already hold an application context.
 */
package com.obvivan.sdkplugin.sdkimpl;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvivan.sdkplugin.GFSDKPlugin;
import com.obvivan.sdkplugin.sdkimpl.utils.EncodeUtils;

import org.json.JSONObject;

public class GFSDKHelper {
    private static GFSDKHelper sInstance;

    /**
     * Lazily creates the single shared helper; it is synchronized so that concurrent first calls
     * cannot build two instances.
     */
    public static synchronized GFSDKHelper getInstance() {
        if (sInstance == null) {
            sInstance = new GFSDKHelper();
        }
        return sInstance;
    }

    // 获取Meta-data值
    public Bundle getMetaData() {
        // Returns this app's metaData Bundle, or null when the manager or info is null or the
        // lookup throws NameNotFoundException; callers treat null as "no meta-data" and choose
        // their own default.
        try {
            PackageManager packageManager = GFSDKPlugin.getInstance().getApplicationContext().getPackageManager();
            if (packageManager == null) {
                return null;
            }
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(GFSDKPlugin.getInstance().getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return null;
            }
            return applicationInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
        return null;
    }

    public String getWalleParam(String key) {
        return GFSDKPlugin.getInstance().getWalleParam(key);
    }

    /**
     * When the host falls back to meta-data, an absent key gives an empty string.
     */
    public String getSDKHost() {
        // A non-empty "sdk_host" parameter wins, and meta-data is consulted only otherwise.
        String host = getInstance().getWalleParam("sdk_host");
        if (TextUtils.isEmpty(host)) {
            Bundle metaData = getInstance().getMetaData();
            if (metaData != null) {
                host = metaData.getString("HH_SDK_HOST", "");
            } else {
                host = "";
            }
        }
        return host;
    }

    public boolean isDebug() {
        try {
            // A non-empty "debug" parameter decides alone, and only the exact text "true" counts,
            // so "TRUE" or "1" gives false. Otherwise HH_DEBUG is read, which is false when
            // absent, and any exception also yields false.
            String debug = GFSDKPlugin.getInstance().getWalleParam("debug");
            if (!TextUtils.isEmpty(debug)) {
                return TextUtils.equals("true", debug);
            }
            Bundle metaData = getMetaData();
            if (metaData != null) {
                return metaData.getBoolean("HH_DEBUG");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public JSONObject getWalleJsonParam(String walleKeyParam) {
        try {
            // Returns null when the parameter is empty, when Base64 decoding gives null or throws,
            // or when the decoded text is not a JSON object; the logs record only whether the key
            // is set, never its contents.
            String param = GFSDKPlugin.getInstance().getWalleParam(walleKeyParam);
            Logger.log(walleKeyParam + (TextUtils.isEmpty(param) ? " is empty" : " is set"));
            if (!TextUtils.isEmpty(param)) {
                byte[] decode = EncodeUtils.base64Decode(param);
                if (decode != null) {
                    String content = new String(decode);
                    Logger.log("decode " + walleKeyParam);
                    return new JSONObject(content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getMediaAppId() {
        // If "media" decodes but lacks "appid", optString gives an empty string instead of falling
        // back to meta-data.
        JSONObject media = getWalleJsonParam("media");
        if (media != null) {
            return media.optString("appid");
        } else {
            return getMetaDataStringOrInteger("HH_MEDIA_APP_ID", "");
        }
    }

    public long getMediaUserActionSetId() {
        JSONObject media = getWalleJsonParam("media");
        if (media != null) {
            // optLong gives 0 for a missing field, the same value getLong returns for an absent
            // HH_USER_ACTION_SET_ID.
            return media.optLong("userActionSetId");
        } else {
            Bundle metaData = getMetaData();
            if (metaData != null) {
                return metaData.getLong("HH_USER_ACTION_SET_ID");
            } else {
                return 0L;
            }
        }
    }

    public String getMediaAppSecretKey() {
        JSONObject media = getWalleJsonParam("media");
        if (media != null) {
            return media.optString("appSecretKey");
        } else {
            Bundle metaData = getMetaData();
            if (metaData != null) {
                return metaData.getString("HH_APP_SECRET_KEY");
            } else {
                return "";
            }
        }
    }

    public String getChannelPackageId() {
        String channelPackageId = getWalleParam("channel_package_id");
        if (TextUtils.isEmpty(channelPackageId)) {
            Bundle metaData = getMetaData();
            if (metaData != null) {
                // Bundle.getInt returns 0 for a missing key, so an unset HH_CHANNEL_PACKAGE_ID
                // becomes "0", not an empty string; HH_TOUTIAO_AID below behaves the same way.
                channelPackageId = String.valueOf(metaData.getInt("HH_CHANNEL_PACKAGE_ID"));
            } else {
                channelPackageId = "";
            }
        }
        return channelPackageId;
    }

    // 友盟SDK
    public String getUmengAppKey() {
        // Meta-data getString gives null when the key is absent, so the empty string is returned
        // only when there is no meta-data at all; the channel getter below follows the same rule.
        String umengAppKey = getInstance().getWalleParam("umeng_appkey");
        if (TextUtils.isEmpty(umengAppKey)) {
            Bundle metaData = getInstance().getMetaData();
            if (metaData != null) {
                umengAppKey = metaData.getString("HH_UMENG_APPKEY");
            } else {
                umengAppKey = "";
            }
        }
        return umengAppKey;
    }

    // 头条SDK
    public String getToutiaoAid() {
        String toutiaoAid = getInstance().getWalleParam("toutiao_aid");
        if (TextUtils.isEmpty(toutiaoAid)) {
            Bundle metaData = getInstance().getMetaData();
            if (metaData != null) {
                toutiaoAid = String.valueOf(metaData.getInt("HH_TOUTIAO_AID"));
            } else {
                toutiaoAid = "";
            }
        }
        return toutiaoAid;
    }

    // 头条渠道
    public String getToutiaoChannel() {
        String channel = getInstance().getWalleParam("toutiao_channel");
        if (TextUtils.isEmpty(channel)) {
            Bundle metaData = getInstance().getMetaData();
            if (metaData != null) {
                channel = metaData.getString("HH_TOUTIAO_CHANNEL");
            } else {
                channel = "";
            }
        }
        return channel;
    }

    public boolean isLandscape() {
        Bundle metaData = getMetaData();
        if (metaData != null) {
            // HH_ORIENTATION 为 1 (默认) 时视为横屏
            int orientation = metaData.getInt("HH_ORIENTATION", 1);
            return orientation == 1;
        } else {
            // With no meta-data at all, the layout is treated as landscape as well.
            return true;
        }
    }

    public String getUnionAppId() {
        JSONObject union = getWalleJsonParam("union");
        if (union != null) {
            return union.optString("app_id");
        } else {
            return getMetaDataStringOrInteger("HH_UNION_APP_ID", "");
        }
    }

    /**
     * Reads exactly the same sources and keys as getUnionAppId, so it returns the same text.
     */
    public String getUnionAppIdInt() {
        JSONObject union = getWalleJsonParam("union");
        if (union != null) {
            return union.optString("app_id");
        } else {
            return getMetaDataStringOrInteger("HH_UNION_APP_ID", "");
        }
    }

    public String getUnionPublicKey() {
        JSONObject union = getWalleJsonParam("union");
        if (union != null) {
            return union.optString("public_key");
        } else {
            Bundle metaData = getMetaData();
            if (metaData != null) {
                return metaData.getString("HH_UNION_PUBLIC_KEY");
            } else {
                return "";
            }
        }
    }

    public String getUnionAppSecret() {
        JSONObject union = getWalleJsonParam("union");
        if (union != null) {
            return union.optString("app_secret");
        } else {
            return getMetaDataStringOrInteger("HH_UNION_APP_SECRET", "");
        }
    }

    public String getProductKey() {
        JSONObject union = getWalleJsonParam("union");
        if (union != null) {
            return union.optString("product_key");
        } else {
            return getMetaDataStringOrInteger("HH_UNION_PRODUCT_KEY", "");
        }
    }

    /**
     * The fallbacks can be told apart: -1 means no meta-data at all, while 0 comes from a missing
     * "game_id" field or a missing HH_UNION_GAME_ID key.
     */
    public int getUnionGameId() {
        JSONObject union = getWalleJsonParam("union");
        if (union != null) {
            return union.optInt("game_id");
        } else {
            Bundle metaData = getMetaData();
            if (metaData != null) {
                return metaData.getInt("HH_UNION_GAME_ID");
            } else {
                return -1;
            }
        }
    }

    /**
     * Reads a meta-data value declared either as a string or as a number and returns it as text,
     * e.g. HH_UNION_APP_ID declared as 12345 gives "12345".
     */
    public String getMetaDataStringOrInteger(String key, String defaultValue) {
        Bundle metaData = getMetaData();
        if (metaData != null) {
            String value;
            try {
                value = metaData.getString(key);
                if (TextUtils.isEmpty(value)) {
                    // An empty or absent string falls through to getInt, which returns 0 for a
                    // missing key, so an undeclared key gives "0" and not defaultValue.
                    return "" + metaData.getInt(key);
                }
            } catch (ClassCastException e) {
                // Text built from an int is never empty, so the check below always returns it.
                value = "" + metaData.getInt(key);
            }
            Logger.log("getMetaDataStringOrInteger " + " key=" + key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        // Reached only when no meta-data Bundle could be loaded.
        return defaultValue;
    }
}
