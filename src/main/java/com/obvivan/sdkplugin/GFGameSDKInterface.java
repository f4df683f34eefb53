/*
 * Adds to the base plugin interface a resume-time check that tells the game when a login ended
 * with no user.
 */
package com.obvivan.sdkplugin;

import android.app.Activity;
import android.util.Log;

import com.obvivan.sdkplugin.bean.GFUserInfo;
import com.obvivan.sdkplugin.sdkimpl.GFUserManager;

/**
 * 游戏SDK 需要处理的方法定义
 *
 */
public abstract class GFGameSDKInterface extends GFSDKInterface {
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // 补充处理渠道不会返回用户（无用户信息）的情况
        handleLoginCancel();
    }

    /**
     * On each onResume with no logged-in user and a set loginCallback, sends code 105 with an
     * empty GFUserInfo, so it repeats on every resume until login succeeds.
     */
    public void handleLoginCancel() {
        if (!GFUserManager.getInstance().isLogin() && loginCallback != null) {
            Log.d("ObviVanSDK", "handleLoginCancel userId=" + GFUserManager.getInstance().getUserId());
            loginCallback.callback(105, new GFUserInfo("", ""));
        }
    }
}
