/*
 * Public entry point the game calls. It is a singleton that forwards each call to one
 * GFSDKInterface: GFSDKImpl loaded by name if possible, otherwise GFSDKDefaultImple. Login, pay,
 * logout and exit are moved onto the UI thread through runOnUiThread, while lifecycle, role info
 * and event calls run on the caller's thread. It also reads configuration values, trying channel
 * data from WalleChannelReader first and manifest meta-data second. init must run before any
 * getter, since they all use the application context set there.
 */
package com.obvivan.sdkplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obvivan.sdkplugin.bean.GFGameRoleInfo;
import com.obvivan.sdkplugin.bean.GFPayInfo;
import com.obvivan.sdkplugin.bean.GFUserInfo;
import com.obvivan.sdkplugin.walle.WalleChannelReader;

import java.lang.reflect.Method;

public class GFSDKPlugin {
    // 为true时跳过hume渠道号，统一返回walle里的渠道号
    public static boolean fixChannelPackageId = false;

    private static GFSDKPlugin sInstance;

    private GFSDKInterface sdkImpl;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance. The
     * public constructor can still make others, each with its own implementation.
     */
    public static synchronized GFSDKPlugin getInstance() {
        if (sInstance == null) {
            sInstance = new GFSDKPlugin();
        }
        return sInstance;
    }

    /**
     * Reflection lets the build leave GFSDKImpl out. Any failure is logged and leaves sdkImpl
     * null, which the check below replaces with the default.
     */
    public GFSDKPlugin() {
        try {
            sdkImpl = (GFSDKInterface) Class.forName("com.obvivan.sdkplugin.GFSDKImpl").newInstance();
        } catch (Exception e) {
            Log.d("GFSDKPlugin", "can't found class " + "com.obvivan.sdkplugin.GFSDKImpl");
        }

        if (sdkImpl == null) {
            sdkImpl = new GFSDKDefaultImple();
        }
    }

    public Context getApplicationContext() {
        return sdkImpl.getApplicationContext();
    }

    public void init(Context applicationContext) {
        sdkImpl.init(applicationContext);
    }

    public void setLoginCallback(GFCallback<GFUserInfo> callback) {
        sdkImpl.setLoginCallback(callback);
    }

    public void setLogoutCallback(GFCallback<String> callback) {
        sdkImpl.setLogoutCallback(callback);
    }

    public void setPayCallback(GFCallback<GFPayInfo> payCallback) {
        sdkImpl.setPayCallback(payCallback);
    }

    public void login(final Activity activity) {

        // runOnUiThread runs at once when already on the UI thread and otherwise posts to it, so
        // login may start after this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkImpl.login(activity);
            }
        });

    }

    public void pay(final Activity activity, final GFPayInfo payInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkImpl.pay(activity, payInfo);
            }
        });

    }

    public void pay(final Activity activity, 
                    final String userId, 
                    final float amount, 
                    final String cpOrderNo, 
                    final String productId, 
                    final String subject, 
                    final String body, 
                    final String zoneId, 
                    final String roleId, 
                    final String notifyUrl) {
        // Parameters are final because the runnable captures them.
        Log.d("ObviVanSDK", "GFSDKPlugin pay sdkImpl=" + sdkImpl);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("ObviVanSDK", "GFSDKPlugin pay cpOrderNo=" + cpOrderNo);
                sdkImpl.pay(activity, userId, amount, cpOrderNo, productId, subject, body, zoneId, roleId, notifyUrl);
            }
        });

    }

    public void logout(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkImpl.logout(activity);
            }
        });
    }

    public void exit(final Activity activity, final GFExitListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkImpl.exit(activity, listener);
            }
        });
    }

    public void setGameRoleInfo(GFGameRoleInfo roleInfo) {
        Log.w("ObviVanSDK", "GFSDKPlugin setGameRoleInfo" + roleInfo);
        sdkImpl.setGameRoleInfo(roleInfo);
    }

    /**
     * Returns null when the package lookup fails or no ApplicationInfo comes back. Calling before
     * init throws instead, because getApplicationContext is still null.
     */
    public Bundle getMetaData() {
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            if (packageManager != null) {
                ApplicationInfo ai = packageManager.getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null) {
                    return ai.metaData;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getWalleParam(String key) {
        return WalleChannelReader.get(getApplicationContext(), key);
    }

    /**
     * The walle value wins unless it is null or empty. Otherwise the meta-data string is used,
     * which is null if the key is absent; the result is an empty string only when there is no
     * meta-data at all.
     */
    public String getParam(String walleKey, String metaKey) {
        String param = getWalleParam(walleKey);

        if (TextUtils.isEmpty(param)) {
            Bundle metaData = getMetaData();
            if (metaData != null) {
                param = metaData.getString(metaKey);
            } else {
                param = "";
            }
        }
        return param;
    }

    public String getChannelName() {
        // The channel name comes from walle only, with no meta-data fallback.
        return WalleChannelReader.getChannel(getApplicationContext());
    }

    public String getGameUniqueName() {
        // Same walle-then-meta-data lookup as getParam, with fixed keys.
        String gameUniqueName = getWalleParam("game_unique_name");

        if (TextUtils.isEmpty(gameUniqueName)) {
            Bundle metaData = getMetaData();
            if (metaData != null) {
                gameUniqueName = metaData.getString("HH_GAME_UNIQUE_NAME");
            } else {
                gameUniqueName = "";
            }
        }
        return gameUniqueName;
    }

    public String getGameId() {
        String gameId = getWalleParam("game_id");

        if (TextUtils.isEmpty(gameId)) {
            Bundle metaData = getMetaData();
            if (metaData != null) {
                // getInt returns 0 for a missing or non-integer key, so an absent HH_GAME_ID gives
                // "0", not an empty string.
                gameId = String.valueOf(metaData.getInt("HH_GAME_ID"));
            } else {
                gameId = "";
            }
        }
        return gameId;
    }

    public String getChannelId() {
        String channelId = getWalleParam("channel_id");
        if (TextUtils.isEmpty(channelId)) {
            Bundle metaData = getMetaData();
            if (metaData != null) {
                // As in getGameId, an absent meta-data key yields "0".
                channelId = String.valueOf(metaData.getInt("HH_CHANNEL_ID"));
            } else {
                channelId = "";
            }
        }

        return channelId;
    }

    public String getGamePackageId() {
        String gamePackageId = getWalleParam("game_package_id");
        if (TextUtils.isEmpty(gamePackageId)) {
            Bundle metaData = getMetaData();
            if (metaData != null) {
                gamePackageId = String.valueOf(metaData.getInt("HH_GAME_PACKAGE_ID"));
            } else {
                gamePackageId = "";
            }
        }

        return gamePackageId;
    }

    /**
     * Calls a static getChannel(Context) on a class looked up by name. Any failure, including an
     * absent class, is swallowed and gives null.
     */
    public String getHumeSDKChannel() {
        String channelId = null;
        try {
            Class<?> humesdk = Class.forName("com.bytedance.hume.readapk.HumeSDK");
            Method getChannel = humesdk.getMethod("getChannel", Context.class);
            channelId = (String) getChannel.invoke(null, getApplicationContext());
        } catch (Exception e) {
        }
        return channelId;
    }

    /**
     * Tries the reflected channel unless fixChannelPackageId is true, then the walle value, then
     * meta-data. Example: with the flag false and getHumeSDKChannel returning null, a walle value
     * of "12" is returned. With no walle value and no HH_CHANNEL_PACKAGE_ID, the result is "0".
     */
    public String getChannelPackageId() {
        String channelPackageId;
        if (!fixChannelPackageId) {
            channelPackageId = getHumeSDKChannel();
            if (!TextUtils.isEmpty(channelPackageId))
                return channelPackageId;
        }

        channelPackageId = getWalleParam("channel_package_id");
        if (TextUtils.isEmpty(channelPackageId)) {
            Bundle metaData = getMetaData();
            if (metaData != null) {
                channelPackageId = String.valueOf(metaData.getInt("HH_CHANNEL_PACKAGE_ID"));
            } else {
                channelPackageId = "";
            }
        }
        return channelPackageId;
    }

    /**
     * Lifecycle and event calls run on the caller's thread, unlike login, pay, logout and exit.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdkImpl.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onCreate(final Activity activity) {
        sdkImpl.onCreate(activity);
    }

    public void onStart(final Activity activity) {
        sdkImpl.onStart(activity);
    }

    public void onPause(Activity activity) {
        sdkImpl.onPause(activity);
    }

    public void onResume(Activity activity) {
        sdkImpl.onResume(activity);
    }

    public void onNewIntent(Activity activity, Intent newIntent) {
        sdkImpl.onNewIntent(activity, newIntent);
    }

    public void onStop(Activity activity) {
        sdkImpl.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        sdkImpl.onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        sdkImpl.onRestart(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdkImpl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onEventRegister(String method, boolean isSuccess) {
        sdkImpl.onEventRegister(method, isSuccess);
    }

    public void onEventPurchase(String type, String name, String id, int num, String paymentChannel, String currency, boolean isSuccess, int amount) {
        sdkImpl.onEventPurchase(type, name, id, num, paymentChannel, currency, isSuccess, amount);
    }
}
