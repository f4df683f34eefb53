/*
 * Routes every SDK call to two delegates, a game SDK and an ad SDK, each loaded by class name with
 * a built-in default as fallback. Lifecycle calls, callback setters and statistics events go
 * through the base class and then to both delegates, while login, pay, logout and exit go to the
 * game delegate only. The ten-argument pay first creates an order over the network and feeds the
 * returned order number into the GFPayInfo pay. init must run before onCreate, login or
 * onRequestPermissionsResult, because the device-ID helper they use is assigned only in init.
 * onCreate also starts a repeating heartbeat.
 */
package com.obvivan.sdkplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obvivan.sdkplugin.bean.GFGameRoleInfo;
import com.obvivan.sdkplugin.bean.GFPayInfo;
import com.obvivan.sdkplugin.bean.GFUserInfo;
import com.obvivan.sdkplugin.sdkimpl.GFADSDKDefaultImple;
import com.obvivan.sdkplugin.sdkimpl.GFSDKHelper;
import com.obvivan.sdkplugin.sdkimpl.GFUmengSDK;
import com.obvivan.sdkplugin.sdkimpl.GFUserManager;
import com.obvivan.sdkplugin.sdkimpl.Logger;
import com.obvivan.sdkplugin.sdkimpl.api.Api;
import com.obvivan.sdkplugin.sdkimpl.api.GdidHelper;
import com.obvivan.sdkplugin.sdkimpl.http.GFHttpResponseHandler;
import com.obvivan.sdkplugin.sdkimpl.ui.LoadingDialog;

import org.json.JSONObject;

/**
 * 真正的实现类访问入口，这个类不要混淆
 */
public class GFSDKImpl extends GFSDKInterface {
    /** 游戏SDK */
    private GFSDKInterface gameSdkImpl;
    /** 广告SDK */
    private GFSDKInterface adSdkImpl;
    /**
     * Assigned in init and null until then.
     */
    private GdidHelper mGdidHelper;
    
    /**
     * Each delegate is created by reflection, so the package can ship without it. A missing class
     * yields null and the matching default is used, so neither field is null after construction.
     */
    public GFSDKImpl() {
        gameSdkImpl = newImpl("com.obvivan.sdkplugin.GFGameSDKImpl");
        adSdkImpl = newImpl("com.obvivan.sdkplugin.GFAdSDKImpl");

        if (gameSdkImpl == null) {
            gameSdkImpl = new GFSDKDefaultImple();
        }

        if (adSdkImpl == null) {
            adSdkImpl = new GFADSDKDefaultImple();
        }
    }

    /**
     * Any failure, whether a missing class, a failed cast or a failing constructor, is caught,
     * logged at debug level and turned into null.
     */
    private GFSDKInterface newImpl(String className) {
        GFSDKInterface sdkInterface;
        try {
            sdkInterface = (GFSDKInterface) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.d("ObviVanSDK", "can't found class " + className);
            sdkInterface = null;
        }
        return sdkInterface;
    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        gameSdkImpl.onCreate(activity);
        adSdkImpl.onCreate(activity);
        // Needs init to have run first, or mGdidHelper is still null.
        mGdidHelper.requestDeviceInfo(activity);
        // Each onCreate restarts the heartbeat timer rather than adding a second one.
        heartbeat();
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        gameSdkImpl.onDestroy(activity);
        adSdkImpl.onDestroy(activity);
    }

    @Override
    public void onStart(final Activity activity) {
        super.onStart(activity);
        gameSdkImpl.onStart(activity);
        adSdkImpl.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        gameSdkImpl.onStop(activity);
        adSdkImpl.onStop(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        gameSdkImpl.onResume(activity);
        adSdkImpl.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        gameSdkImpl.onPause(activity);
        adSdkImpl.onPause(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {
        super.onNewIntent(activity, newIntent);
        gameSdkImpl.onNewIntent(activity, newIntent);
        adSdkImpl.onNewIntent(activity, newIntent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        gameSdkImpl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        adSdkImpl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // Forwarded to the device-ID helper as well as both delegates. This call also needs init
        // to have run.
        mGdidHelper.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        gameSdkImpl.onRestart(activity);
        adSdkImpl.onRestart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        Logger.log("onActivityResult activity=" + activity + ", requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        gameSdkImpl.onActivityResult(activity, requestCode, resultCode, data);
        adSdkImpl.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void setLoginCallback(GFCallback<GFUserInfo> callback) {
        // The base setter keeps its own copy, and each delegate gets the same callback, so either
        // delegate can report a login.
        super.setLoginCallback(callback);

        gameSdkImpl.setLoginCallback(callback);
        adSdkImpl.setLoginCallback(callback);
    }

    @Override
    public void setLogoutCallback(GFCallback<String> callback) {
        super.setLogoutCallback(callback);
        gameSdkImpl.setLogoutCallback(callback);
        adSdkImpl.setLogoutCallback(callback);
    }

    @Override
    public void setPayCallback(GFCallback<GFPayInfo> payCallback) {
        super.setPayCallback(payCallback);
        gameSdkImpl.setPayCallback(payCallback);
        adSdkImpl.setPayCallback(payCallback);
    }

    @Override
    public void init(Context applicationContext) {
        // The base stores the context first, so getApplicationContext works for everything after
        // this line.
        super.init(applicationContext);

        // 设置debug
        Logger.DEBUG = GFSDKHelper.getInstance().isDebug();
        Api.init();

        gameSdkImpl.init(applicationContext);
        adSdkImpl.init(applicationContext);

        // 初始化友盟
        GFUmengSDK.getInstance().init(applicationContext);
        // Assigned last. Methods that use it, such as login and onCreate, hit a null helper if
        // called before init.
        mGdidHelper	=	GdidHelper.getInstance(applicationContext);
    }

    @Override
    public void login(Activity activity) {
    	// Requests the device ID with no listener before the game SDK shows its login. The context
    	// is the one stored by init.
    	mGdidHelper.gdid(getApplicationContext(), null);
    	gameSdkImpl.login(activity);
    }

    @Override
    public void pay(Activity activity, GFPayInfo payInfo) {
        // Only the game delegate handles payment; the ad delegate never sees it.
        gameSdkImpl.pay(activity, payInfo);
    }

    @Override
    public void pay(final Activity activity, 
                    String userId, 
                    float amount, 
                    String cpOrderNo, 
                    String productId, 
                    String subject, 
                    String body, 
                    String zoneId, 
                    String roleId, 
                    String notifyUrl) {
        // Logs, shows a loading dialog and asks the server to create an order from the game's
        // order data. It then pays with the server's order number through the one-argument pay.
        super.pay(activity, userId, amount, cpOrderNo, productId, subject, body, zoneId, roleId, notifyUrl);
        Logger.log("GFSDKImpl pay cpOrderNo=" + cpOrderNo);
        final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在创建订单...");
        loadingDialog.show();
        Api.createOrder(userId, amount, cpOrderNo, productId, subject, body, zoneId, roleId, notifyUrl,
                new GFHttpResponseHandler() {
                    @Override
                    public void onResponse(int responseCode, String responseBody) {
                        // Closes the dialog before handing the response to the base handler.
                        loadingDialog.dismiss();
                        super.onResponse(responseCode, responseBody);
                    }

                    @Override
                    public void onResponseSuccess(JSONObject data) {
                        // optString gives an empty string, not null, when order_no is missing, so
                        // pay still runs, with an empty order number.
                        String orderNo = data.optString("order_no");
                        GFSDKImpl.this.pay(activity, 
                            new GFPayInfo(orderNo));
                    }
                }
        );
    }

    @Override
    public void logout(Activity activity) {
        // Local user state is cleared before the game delegate's logout; the ad delegate is not
        // told.
        GFUserManager.getInstance().logout();
        gameSdkImpl.logout(activity);
    }

    @Override
    public void exit(Activity activity, GFExitListener listener) {
        gameSdkImpl.exit(activity, listener);
    }

    @Override
    public void onEventRegister(String method, boolean isSuccess) {
        super.onEventRegister(method, isSuccess);
        gameSdkImpl.onEventRegister(method, isSuccess);
        adSdkImpl.onEventRegister(method, isSuccess);
    }

    @Override
    public void onEventPurchase(String type, String name, String id, int num, String paymentChannel, String currency, boolean isSuccess, int amount) {
        super.onEventPurchase(type, name, id, num, paymentChannel, currency, isSuccess, amount);
        gameSdkImpl.onEventPurchase(type, name, id, num, paymentChannel, currency, isSuccess, amount);
        adSdkImpl.onEventPurchase(type, name, id, num, paymentChannel, currency, isSuccess, amount);
    }

    @Override
    public void setGameRoleInfo(GFGameRoleInfo roleInfo) {
        super.setGameRoleInfo(roleInfo);

        // The role data is sent to the server and also passed to both delegates.
        setGameRoleInfoImpl(roleInfo);
        gameSdkImpl.setGameRoleInfo(roleInfo);
        adSdkImpl.setGameRoleInfo(roleInfo);
    }

    private void setGameRoleInfoImpl(GFGameRoleInfo roleInfo) {
        Log.w("ObviVanSDK", "ObviVanSDK setGameRoleInfo" + roleInfo);
        // The success body is empty, so the server's reply is not used.
        Api.setGameRoleInfo(roleInfo, new GFHttpResponseHandler() {
            @Override
            public void onResponseSuccess(JSONObject data) {

            }
        });
    }

    /**
     * Static and bound to the main looper, so heartbeat runs on the UI thread and one schedule is
     * shared by every instance.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A self-rescheduling loop. It clears any pending run on the shared handler, sends a heartbeat
     * only when a user is logged in, then posts itself again after 1800000 ms. The next run is
     * scheduled whether or not anyone is logged in, so a later login is picked up at the next
     * tick. Clearing first keeps repeated onCreate calls from stacking several loops.
     */
    private void heartbeat() {
        // 重启
        handler.removeCallbacksAndMessages(null);
        // 如果登录了，就调用heartbeat
        if (GFUserManager.getInstance().isLogin()) {
            Api.heartbeat(Api.newLoggerHandler());
        }
        
        // 延迟执行
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calling heartbeat, not just the request, re-arms the timer each time.
                heartbeat();
            }
        }, 1800000); // 30分钟心跳一次
    }
}
