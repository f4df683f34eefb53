/*
 * Maps plugin type numbers to class names read from the manifest, then creates plugin objects from
 * those names by reflection. loadPluginInfo must run before initPlugin, because the map starts
 * empty and initPlugin returns null for any type not in it. Each initPlugin call builds a new
 * object rather than reusing one.
 */
package com.symevex.ploy.sdk.pay;

import android.app.Activity;
import android.util.SparseArray;

import com.symevex.ploy.sdk.floatwindow.IFloatWindow;
import com.symevex.ploy.sdk.lifeActivity.ILifeActivity;
import com.symevex.ploy.sdk.login.IUser;
import com.symevex.ploy.sdk.role.IRole;
import com.symevex.ploy.sdk.utils.SDKTools;

/**
 * 渠道插件工厂。渠道在 manifest 的 meta-data 中以 "KEWAN_PLUGIN_" + 插件类型 为键配置插件类名
 * （以 "." 开头时补上 SDK 包名），例如 KEWAN_PLUGIN_1 为账号插件。未配置的类型创建结果为 null。
 */
public class PluginFactory {

    private static final String DEFAULT_PKG_NAME = "com.symevex.ploy.sdk";
    private static final String PLUGIN_KEY = "KEWAN_PLUGIN_";
    /**
     * Only these five types are looked up. A KEWAN_PLUGIN_ key for any other number is ignored.
     */
    private static final int[] PLUGIN_TYPES = {IUser.PLUGIN_TYPE, IPay.PLUGIN_TYPE, IFloatWindow.PLUGIN_TYPE,
            IRole.PLUGIN_TYPE, ILifeActivity.PLUGIN_TYPE};
    private static PluginFactory instance;
    private final SparseArray<String> supportedPlugins = new SparseArray<>();

    private PluginFactory() {

    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * 读取渠道配置的插件类名。
     */
    public void loadPluginInfo(Activity context) {
        // Clearing first makes each load replace earlier results, so a type removed from the
        // manifest is no longer created.
        supportedPlugins.clear();
        for (int type : PLUGIN_TYPES) {
            String className = SDKTools.getMetaData(context, PLUGIN_KEY + type);
            if (className != null && !SDKTools.isNullOrEmpty(className)) {
                // For example, ".pay.AliPay" becomes "com.symevex.ploy.sdk.pay.AliPay", while a
                // full name is kept as it is.
                if (className.startsWith("."))
                    className = DEFAULT_PKG_NAME + className;
                supportedPlugins.put(type, className);
            }
        }
    }

    /**
     * 创建该类型的插件；未配置或创建失败时返回 null。
     */
    public Object initPlugin(int type) {
        String className = supportedPlugins.get(type);
        if (className == null) {
            return null;
        }
        try {
            // Needs a public no-argument constructor. An exception thrown inside that constructor
            // is not one of the three caught below, so it passes straight to the caller.
            return Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
