/*
 * Starts Umeng analytics once an app key is configured and forwards sign-in and sign-out to it.
 * The init flag records that startup ran, so onLogin and onLogout do nothing until init has been
 * called with a non-empty key.
 */
package com.obvivan.sdkplugin.sdkimpl;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class GFUmengSDK {
    private boolean init = false;

    private static GFUmengSDK instance;

    public static synchronized GFUmengSDK getInstance() {
        if (instance == null) {
            instance = new GFUmengSDK();
        }
        return instance;
    }

    public void init(Context context) {
        String umengAppKey = GFSDKHelper.getInstance().getUmengAppKey();
        Logger.log("init GFUmengSDK appKey=" + umengAppKey);
        if (!TextUtils.isEmpty(umengAppKey)) {
            init = true;
            initUmengSDK(context, umengAppKey);
        }
    }

    private void initUmengSDK(Context context, String umengAppKey) {
        // Library logging follows the same debug switch as GFSDKHelper.isDebug.
        UMConfigure.setLogEnabled(GFSDKHelper.getInstance().isDebug());
        String channelPackageId = GFSDKHelper.getInstance().getChannelPackageId();
        // The channel name is "obvivan_" followed by the package id, e.g. "obvivan_0" when
        // HH_CHANNEL_PACKAGE_ID is absent.
        UMConfigure.init(context, umengAppKey, "obvivan_" + channelPackageId, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Umeng is told not to capture uncaught exceptions, which leaves crash handling to the
        // app.
        MobclickAgent.setCatchUncaughtExceptions(false);
        // 统计页面时长
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public void onLogin(String userId) {
        if (init) {
            MobclickAgent.onProfileSignIn(userId);
        }
    }

    public void onLogout() {
        if (init) {
            MobclickAgent.onProfileSignOff();
        }
    }
}
