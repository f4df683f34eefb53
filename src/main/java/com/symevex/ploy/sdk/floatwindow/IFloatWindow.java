/*
 * Plugin contract for showing or hiding a floating window over a given Activity, tagged with
 * plugin type 7.
 */
package com.symevex.ploy.sdk.floatwindow;

import android.app.Activity;

import com.symevex.ploy.sdk.login.IPlugin;

/**
 * 悬浮窗
 */
public interface IFloatWindow extends IPlugin {
    int PLUGIN_TYPE = 7;

    /**
     * 显示悬浮窗
     */
    void showFlowWindow(Activity activity);

    /**
     * 隐藏悬浮窗
     */
    void hideFloatWindow(Activity activity);
}
