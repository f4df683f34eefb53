/*
 * Fronts the user plugin from PluginFactory and the built-in KewanLogin flows. Some calls go only
 * to the plugin and do nothing without it, one-tap login and account switching always use
 * KewanLogin, and exit falls back to KewanLogin when no plugin exists. This wrapper's init is the
 * only one shown that calls loadPluginInfo; the other wrappers' init methods call initPlugin
 * alone.
 */
package com.symevex.ploy.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.symevex.ploy.sdk.activity.KewanPermissionActivity;
import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.login.IUser;
import com.symevex.ploy.sdk.login.KewanLogin;
import com.symevex.ploy.sdk.login.UserExtraData;
import com.symevex.ploy.sdk.pay.PluginFactory;

public class KewanPloyUser {

	private static KewanPloyUser instance;
	private IUser userPlugin;

	/**
	 * Plugin info is loaded first, so the factory has read it before initPlugin is asked for the
	 * user plugin.
	 */
	public void init(Activity context) {
		PluginFactory.getInstance().loadPluginInfo(context);
		userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);

	}

	public static KewanPloyUser getInstance() {
		if (instance == null) {
			instance = new KewanPloyUser();
		}
		return instance;
	}

	public boolean isSupport(String function) {
		return userPlugin == null ? false : userPlugin
				.isSupportMethod(function);

	}

	public void phoneOneLogin(Activity activity) {
		KewanLogin.getInstance().phoneOneLogin(activity);
	}
	
	public void startPermission(Activity activity){
		Intent intent = new Intent(activity, KewanPermissionActivity.class);
			activity.startActivity(intent);
	}

	public void login(String gameData) {
		if (userPlugin != null)
			userPlugin.loginCustom(gameData);

	}

	/**
	 * Uses the context stored in KewanPlaySDK, not an Activity argument.
	 */
	public void switchLogin() {
		KewanLogin.getInstance().changeAccount(
				KewanPlaySDK.getInstance().getContext());

	}

	public void showAccountCenter() {

		if (userPlugin != null)
			userPlugin.showAccountCenter();

	}

	public void logout() {
		if (userPlugin != null)
			userPlugin.logout();
	}

	public void submitExtraData(UserExtraData data) {

		if (userPlugin != null)
			userPlugin.submitExtraData(data);

	}

	/**
	 * With no plugin, exit goes to KewanLogin with KewanPlaySDK's stored context; otherwise only
	 * the plugin's exit runs.
	 */
	public void exit() {
		if (userPlugin == null) {
			KewanLogin.getInstance().exit(
					KewanPlaySDK.getInstance().getContext());
		} else {

			userPlugin.exit();
		}
	}

}
