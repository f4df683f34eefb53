/*
 * Tracks SDK screens on one process-wide stack so they can be closed one at a time or all
 * together. pushActivity does not check for duplicates, and Stack.remove drops only the first
 * match, so a screen pushed twice stays listed after one popActivity.
 */
package com.symevex.ploy.sdk.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * SDK 界面栈。界面打开时入栈，关闭时出栈并 finish。
 */
public class XActivityUtils {

    private static XActivityUtils instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private XActivityUtils() {

    }

    public static XActivityUtils getInstance() {
        if (instance == null) {
            instance = new XActivityUtils();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    /**
     * 关闭这个界面，不在栈中的界面也会关闭。
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 关闭栈中全部 SDK 界面。
     */
    public void popAllActivity() {
        while (!activityStack.isEmpty()) {
            // Finishes from the top down, most recently pushed first.
            activityStack.pop().finish();
        }
    }

    /**
     * 关闭全部 SDK 界面并结束游戏进程。
     */
    public void exit() {
        popAllActivity();
        // finish only requests closing, so the process is killed right after, without waiting for
        // those screens' onDestroy.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
