package com.obvivan.sdkplugin.sdkimpl.utils;

import android.content.Context;

/**
 * Finds resource ids by name in the app's own package, so the SDK needs no generated R class.
 * A missing name gives 0.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
