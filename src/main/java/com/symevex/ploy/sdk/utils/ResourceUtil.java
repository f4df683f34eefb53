/*
 * Each getter passes one resource type name to getIdentifier, which searches the host app's own
 * package. SDK resources must therefore be merged into the app for lookups to succeed.
 */
package com.symevex.ploy.sdk.utils;

import android.content.Context;

/**
 * 按名称查资源ID，SDK 不依赖游戏工程生成的 R 类。找不到时返回 0。
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getResId(context, name, "style");
    }

    private static int getResId(Context context, String name, String type) {
        // For example, getDrawableId(ctx, "kewan_ic_floaticon") looks up
        // drawable/kewan_ic_floaticon.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
