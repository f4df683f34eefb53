/*
 * Base class for every SDK implementation. It stores the application context from init, plus the
 * login, logout and pay callbacks, in protected fields that subclasses read when they report
 * results. login, pay with a GFPayInfo, logout and exit must be implemented; the other methods do
 * nothing or only log, so subclasses override just what they need. GFSDKImpl calls the base init
 * and setters before forwarding, which keeps these fields filled.
 */
package com.obvivan.sdkplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obvivan.sdkplugin.bean.GFGameRoleInfo;
import com.obvivan.sdkplugin.bean.GFPayInfo;
import com.obvivan.sdkplugin.bean.GFUserInfo;

/**
 * SDK接口定义和默认的实现，
 * 真正的实现请覆盖这个类的方法
 */
public abstract class GFSDKInterface {

    /**
     * Set only by init, so getApplicationContext returns null until init runs.
     */
    protected Context applicationContext;

    /**
     * Read by subclasses when a login finishes. It is null until setLoginCallback runs, so users
     * check it first.
     */
    protected GFCallback<GFUserInfo> loginCallback;

    protected GFCallback<String> logoutCallback;

    protected GFCallback<GFPayInfo> payCallback;

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void init(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Only logs the order number. GFSDKImpl overrides it to create an order and calls this version
     * first.
     */
    public void pay(Activity activity, 
                    String userId, 
                    float amount, 
                    String cpOrderNo, 
                    String productId, 
                    String subject, 
                    String body, 
                    String zoneId, 
                    String roleId, 
                    String notifyUrl) {
        Log.d("ObviVanSDK", "pay cpOrderNo=" + cpOrderNo);
    }

    /**
     * Replaces any callback set earlier; passing null clears it. The other two setters work the
     * same way.
     */
    public void setLoginCallback(GFCallback<GFUserInfo> callback) {
        Log.d("ObviVanSDK", "setLoginCallback callback=" + callback);
        this.loginCallback = callback;
    }

    public void setLogoutCallback(GFCallback<String> callback) {
        Log.d("ObviVanSDK", "setLogoutCallback callback=" + callback);
        this.logoutCallback = callback;
    }

    public void setPayCallback(GFCallback<GFPayInfo> callback) {
        Log.d("ObviVanSDK", "setPayCallback callback=" + callback);
        this.payCallback = callback;
    }

    public abstract void login(Activity activity);

    public abstract void pay(Activity activity, GFPayInfo payInfo);

    public abstract void logout(Activity activity);

    /**
     * 设置游戏的角色信息，如果没有，可以忽略这个方法
     */
    public void setGameRoleInfo(GFGameRoleInfo roleInfo) {

    }

    /** activity被调用 */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent newIntent) { }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onRestart(Activity activity) { }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) { }

    /**
     * 退出游戏
     * @param listener 如果没有处理，需要调用listener.onNoExitProvide()
     */
    public abstract void exit(Activity activity, GFExitListener listener);

    /**
     * 统计注册行为，不需要可以忽略
     */
    public void onEventRegister(String method, boolean isSuccess) {
    }

    public void onEventPurchase(String type, String name, String id, int num, String paymentChannel, String currency, boolean isSuccess, int amount) {

    }
}
