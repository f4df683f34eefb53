/*
 * Plugin contract that forwards Activity lifecycle events to an implementation. Only some methods
 * receive the Activity. attachBaseContext gets a Context, and onNewIntent, onConfigurationChanged,
 * onBackPressed and onActivityResult get no Activity at all. An implementation that needs the
 * Activity in those calls must keep it from an earlier call such as onCreate. Through IPlugin,
 * callers can also ask by method name whether a call is supported.
 */
package com.symevex.ploy.sdk.lifeActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.symevex.ploy.sdk.login.IPlugin;

public interface ILifeActivity extends IPlugin {
    /**
     * 调用Activity attachBaseContext后执行此方法
     */
    void attachBaseContext(Context context);

    /**
     * 调用Activity onCreate后执行此方法
     */
    void onCreate(Activity activity);

    /**
     * 调用Activity onStart后执行此方法
     */
    void onStart(Activity activity);

    /**
     * 调用Activity onNewIntent后执行此方法
     */
    void onNewIntent(Intent intent);

    /**
     * 调用Activity onRestart后执行此方法
     */
    void onRestart(Activity activity);

    /**
     * 调用Activity onResume后执行此方法
     */
    void onResume(Activity activity);

    /**
     * 调用Activity onPause后执行此方法
     */
    void onPause(Activity activity);

    /**
     * 调用Activity onStop后执行此方法
     */
    void onStop(Activity activity);

    /**
     * 调用Activity onDestroy后执行此方法
     */
    void onDestroy(Activity activity);

    /**
     * 调用Activity onConfigurationChanged后执行此方法
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * 调用Activity onBackPressed后执行此方法
     */
    void onBackPressed();

    /**
     * 调用Activity onActivityResult后执行此方法
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Type tag 9, distinct from 1 in IUser and 7 in IFloatWindow.
     */
    int PLUGIN_TYPE = 9;
}
