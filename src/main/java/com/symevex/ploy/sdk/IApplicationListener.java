/*
 * Callbacks that PloySDKApplication forwards to a delegate when it is attached to a base context,
 * created or reconfigured.
 */
package com.symevex.ploy.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    public void onProxyCreate();

    public void onProxyAttachBaseContext(Context base);

    public void onProxyConfigurationChanged(Configuration newConfig);
}
