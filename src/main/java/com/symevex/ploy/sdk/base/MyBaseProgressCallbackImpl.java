/*
 * xUtils request callback with logging defaults. Success logs the result, while error and cancel
 * log a warning under the KEWANSDK tag. The waiting, start, loading and finish hooks do nothing,
 * so subclasses override only what they use.
 */
package com.symevex.ploy.sdk.base;

import android.content.Context;
import android.util.Log;

import org.xutils.common.Callback;

/**
 * xUtils 请求回调。每个方法都有默认实现，调用处只覆盖需要的方法；回调在主线程执行。
 */
public class MyBaseProgressCallbackImpl<T> implements Callback.ProgressCallback<T> {

    private static final String TAG = "KEWANSDK";
    private Context context;

    public MyBaseProgressCallbackImpl() {
    }

    /**
     * The context only adds its class's simple name in front of error logs.
     */
    public MyBaseProgressCallbackImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(T result) {
        // Logs the result's toString, so a bean without its own toString shows as its class name
        // and hash.
        Log.i(TAG, "onSuccess: " + result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.w(TAG, (context == null ? "" : context.getClass().getSimpleName() + " ") + "请求失败: " + ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
        Log.w(TAG, "请求取消: " + cex);
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }
}
