/*
 * Holds the single SDK instance, the game activity and the game's listener. init stores the
 * activity, initializes the user, pay, role, float window and lifecycle plugins in that order, and
 * records result code 1 or 2. The lifecycle methods pass the game's activity events to the
 * lifecycle plugin together with the stored activity. SDK screens call the result methods such as
 * onPayResult, and those results are dropped while no listener is set. The init result is the
 * exception: it is replayed when a listener is set later.
 */
package com.symevex.ploy.sdk.app;

import android.app.Activity;
import android.content.Intent;

import com.symevex.ploy.sdk.bean.CodeLoginBean;
import com.symevex.ploy.sdk.bean.NewLoginBean;
import com.symevex.ploy.sdk.listener.IKewanPloySDKListener;
import com.symevex.ploy.sdk.plugin.KewanPloyFloatWindow;
import com.symevex.ploy.sdk.plugin.KewanPloyLifeActivity;
import com.symevex.ploy.sdk.plugin.KewanPloyPay;
import com.symevex.ploy.sdk.plugin.KewanPloyRole;
import com.symevex.ploy.sdk.plugin.KewanPloyUser;

/**
 * 可玩SDK入口：保存游戏Activity，初始化各插件，并把各结果转给游戏设置的监听。
 */
public class KewanPlaySDK {

    private static KewanPlaySDK instance;
    private Activity context;
    private IKewanPloySDKListener listener;
    /**
     * 初始化结果，0 表示还没初始化。监听可能在 init 之后才设置，设置时补发。
     */
    private int initCode = 0;
    private String initMsg;

    private KewanPlaySDK() {

    }

    /**
     * Created on the first call; later calls return the same object.
     */
    public static KewanPlaySDK getInstance() {
        if (instance == null) {
            instance = new KewanPlaySDK();
        }
        return instance;
    }

    public void setSDKListener(IKewanPloySDKListener listener) {
        this.listener = listener;
        // Example: init ends with code 1, and a later setSDKListener(l) calls l.onInitResult(1,
        // "初始化成功") at once. Before init, initCode is 0 and nothing is sent.
        if (listener != null && initCode != 0) {
            listener.onInitResult(initCode, initMsg);
        }
    }

    /**
     * 游戏Activity，SDK界面和对话框都以它为上下文。
     */
    public Activity getContext() {
        return context;
    }

    public void init(Activity activity) {
        this.context = activity;
        // A failure in any plugin skips the plugins after it and reports code 2, yet context is
        // already set.
        try {
            KewanPloyUser.getInstance().init(activity);
            KewanPloyPay.getInstance().init();
            KewanPloyRole.getInstance().init();
            KewanPloyFloatWindow.getInstance().init();
            KewanPloyLifeActivity.getInstance().init();
            onInitResult(1, "初始化成功");
        } catch (Exception e) {
            e.printStackTrace();
            onInitResult(2, "初始化失败");
        }
    }

    private void onInitResult(int code, String msg) {
        // The result is stored before notifying, so a listener set later can still receive it.
        initCode = code;
        initMsg = msg;
        if (listener != null) {
            listener.onInitResult(code, msg);
        }
    }

    /**
     * Passes the activity stored by init; before init this is null.
     */
    public void onCreate() {
        KewanPloyLifeActivity.getInstance().onCreate(context);
    }

    public void onStart() {
        KewanPloyLifeActivity.getInstance().onStart(context);
    }

    public void onRestart() {
        KewanPloyLifeActivity.getInstance().onRestart(context);
    }

    public void onResume() {
        KewanPloyLifeActivity.getInstance().onResume(context);
    }

    public void onPause() {
        KewanPloyLifeActivity.getInstance().onPause(context);
    }

    public void onStop() {
        KewanPloyLifeActivity.getInstance().onStop(context);
    }

    public void onDestroy() {
        KewanPloyLifeActivity.getInstance().onDestroy(context);
    }

    /**
     * These two forward only the result or intent data, without the stored activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KewanPloyLifeActivity.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        KewanPloyLifeActivity.getInstance().onNewIntent(intent);
    }

    /**
     * With no listener this result is lost; unlike the init result, it is not kept for replay.
     */
    public void onLoginResult(int code, String msg, NewLoginBean data) {
        if (listener != null) {
            listener.onLoginResult(code, msg, data);
        }
    }

    public void onPhoneLogin(int code, String msg, CodeLoginBean bean) {
        if (listener != null) {
            listener.onPhoneLoginResult(code, msg, bean);
        }
    }

    public void onPayResult(int code, String msg) {
        if (listener != null) {
            listener.onPayResult(code, msg);
        }
    }

    public void onRoleInfo(int code, String msg) {
        if (listener != null) {
            listener.onRoleInfo(code, msg);
        }
    }

    public void onExit(int code, String msg) {
        if (listener != null) {
            listener.onExit(code, msg);
        }
    }

    public void onLogout(int code, String msg) {
        if (listener != null) {
            listener.onLogout(code, msg);
        }
    }
}
