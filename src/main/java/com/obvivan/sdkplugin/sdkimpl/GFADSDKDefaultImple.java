/*
 * Implements the SDK interface with empty bodies, so login, pay, logout and exit do nothing, and
 * exit never invokes the listener it receives.
 */
package com.obvivan.sdkplugin.sdkimpl;

import android.app.Activity;

import com.obvivan.sdkplugin.GFExitListener;
import com.obvivan.sdkplugin.GFSDKInterface;
import com.obvivan.sdkplugin.bean.GFPayInfo;

public class GFADSDKDefaultImple extends GFSDKInterface {
    @Override
    public void login(Activity activity) {

    }

    @Override
    public void pay(Activity activity, GFPayInfo payInfo) {

    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void exit(Activity activity, GFExitListener listener) {

    }
}
