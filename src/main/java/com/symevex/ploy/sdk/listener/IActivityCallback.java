package com.symevex.ploy.sdk.listener;

import android.content.Intent;

/**
 * activity生命周期回调接口
 */
public interface IActivityCallback {

    /**
     * 调用Activity onCreate后执行此方法
     */
    void onCreate();

    /**
     * 调用Activity onStart后执行此方法
     */
    void onStart();

    /**
     * 调用Activity onNewIntent后执行此方法
     */
    void onNewIntent(Intent intent);

    /**
     * 调用Activity onRestart后执行此方法
     */
    void onRestart();

    /**
     * 调用Activity onResume后执行此方法
     */
    void onResume();

    /**
     * 调用Activity onPause后执行此方法
     */
    void onPause();

    /**
     * 调用Activity onStop后执行此方法
     */
    void onStop();

    /**
     * 调用Activity onDestroy后执行此方法
     */
    void onDestroy();

    /**
     * 调用Activity onBackPressed后执行此方法
     */
    void onBackPressed();

    /**
     * 调用Activity onActivityResult后执行此方法
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
