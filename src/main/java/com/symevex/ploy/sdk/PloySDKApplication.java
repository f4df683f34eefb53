/*
 * Application subclass that builds a delegate class named in metadata while its base context is
 * attached, then forwards attach, create and configuration-change events to it. Android calls
 * attachBaseContext before onCreate, so the delegate already exists when onCreate forwards to it.
 * If no delegate could be built, each forward is skipped. After the delegate's create hook,
 * onCreate saves the channel ID and starts xUtils with debug logging.
 */
package com.symevex.ploy.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.symevex.ploy.sdk.utils.KewanAssetsUtils;
import com.symevex.ploy.sdk.utils.SDKTools;

import org.xutils.x;

public class PloySDKApplication extends Application {
    /**
    * 默认包名
    */
    private static final String DEFAULT_PKG_NAME ="com.symevex.ploy.sdk";
    /**
     * 从manifest获取的Application ClaName
     */
    private static final String PROXY_NAME = "KEWAN_APPLICATION_PROXY_NAME";
    /**
     * Null until attachBaseContext runs, and stays null when the metadata entry is missing or
     * empty, or the class cannot be loaded or instantiated.
     */
    private IApplicationListener listener;

    public PloySDKApplication() {
    }

    public PloySDKApplication(int i) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The delegate's create hook runs before the channel is saved and xUtils is initialized.
        if (listener != null)
            listener.onProxyCreate();
        // 保存当前渠道
        KewanAssetsUtils.setChannelID(this);
        x.Ext.init(this);
        x.Ext.setDebug(true); // 输出debug日志
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        listener = initProxyApplication();
        if (listener != null)
            listener.onProxyAttachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null)
            listener.onProxyConfigurationChanged(newConfig);
    }

    private IApplicationListener initProxyApplication() {
        IApplicationListener instance = null;
        String applicationName = SDKTools.getMetaData(this, PROXY_NAME);
        if (applicationName!=null&&!SDKTools.isNullOrEmpty(applicationName)) {
            // A leading dot is read as relative to the SDK package, so ".GameApp" becomes
            // "com.symevex.ploy.sdk.GameApp".
            if (applicationName.startsWith("."))
                applicationName = DEFAULT_PKG_NAME+applicationName;
            try {
                Class<?> delegate = Class.forName(applicationName);
                // The named class needs an accessible no-argument constructor and must implement
                // IApplicationListener. A load, instantiation or access failure is only printed,
                // and instance stays null.
                instance = (IApplicationListener) delegate.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

}
