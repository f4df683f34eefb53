/*
 * Holds the signed-in session. The user id lives only in memory, while the access token and its
 * expiry are also written to preferences. Getters read preferences and pass the in-memory field
 * only as the fallback, and isLogin checks the stored token alone. onLoginSuccess stores the
 * session, reports the sign-in to the Umeng wrapper and uploads device info; logout clears both
 * stores and signs out of Umeng.
 */
package com.obvivan.sdkplugin.sdkimpl;

import android.text.TextUtils;

import com.obvivan.sdkplugin.GFSDKPlugin;
import com.obvivan.sdkplugin.bean.GFDeviceInfo;
import com.obvivan.sdkplugin.sdkimpl.api.Api;
import com.obvivan.sdkplugin.sdkimpl.api.LoginToken;
import com.obvivan.sdkplugin.sdkimpl.http.SimpleHttpResponseHandler;
import com.obvivan.sdkplugin.sdkimpl.utils.PhoneInfo;
import com.obvivan.sdkplugin.sdkimpl.utils.PreferenceUtils;

public class GFUserManager {

    private String userId;
    private String accessToken;
    private long expiredAt = 0;

    private static GFUserManager sInstance;

    public static synchronized GFUserManager getInstance() {
        if (sInstance == null) {
            sInstance = new GFUserManager();
        }
        return sInstance;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return PreferenceUtils.getInstance().getString(GFSDKPlugin.getInstance().getApplicationContext(), "access_token", accessToken);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        PreferenceUtils.getInstance().setString(GFSDKPlugin.getInstance().getApplicationContext(), "access_token", accessToken);
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
        PreferenceUtils.getInstance().setLong(GFSDKPlugin.getInstance().getApplicationContext(), "expired_at", expiredAt);
    }

    public long getExpiredAt() {
        return PreferenceUtils.getInstance().getLong(GFSDKPlugin.getInstance().getApplicationContext(), "expired_at", expiredAt);
    }

    public boolean isAccessTokenExpire() {
        // expiredAt is in seconds and is scaled to milliseconds, and the token counts as expired
        // once fewer than ten minutes remain. For example, expiredAt 1000 at a current time of
        // 400000 ms leaves 600000 ms, which gives false. An expiry of 0 always counts as expired.
        long time = getExpiredAt() * 1000L - System.currentTimeMillis();
        return time < 60 * 1000 * 10;
    }

    /**
     * Clears the token and expiry, stored and in memory.
     */
    public void logout() {
        userId = null;
        accessToken = null;
        expiredAt = 0;
        PreferenceUtils.getInstance().setString(GFSDKPlugin.getInstance().getApplicationContext(), "access_token", null);
        PreferenceUtils.getInstance().setString(GFSDKPlugin.getInstance().getApplicationContext(), "expired_at", null);
        GFUmengSDK.getInstance().onLogout();
    }

    public void setLoginToken(LoginToken loginToken) {
        setAccessToken(loginToken.accessToken);
        setExpiredAt(loginToken.expiredAt);
    }

    public void onLoginSuccess(String userId, LoginToken loginToken) {
        setUserId(userId);
        setLoginToken(loginToken);
        GFUmengSDK.getInstance().onLogin(userId);
        // 上传设备信息
        GFDeviceInfo deviceInfo = PhoneInfo.getInstance(GFSDKPlugin.getInstance().getApplicationContext()).getDeviceInfo();
        Api.uploadDeviceInfo(deviceInfo, new SimpleHttpResponseHandler() {
            @Override
            public void onResponse(int responseCode, String responseBody) {
                Logger.log("responseCode=" + responseCode + ", responseBody=" + responseBody);
            }
        });
    }

    public boolean isLogin() {
        String access_token = PreferenceUtils.getInstance().getString(GFSDKPlugin.getInstance().getApplicationContext(), "access_token", null);
        return !TextUtils.isEmpty(access_token);
    }
}
