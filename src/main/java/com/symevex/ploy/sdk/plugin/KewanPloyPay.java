/*
 * Routes payments to the pay plugin from PluginFactory or, when none was loaded, to the built-in
 * KewanLogin payment flow.
 */
package com.symevex.ploy.sdk.plugin;

import android.app.Activity;

import com.symevex.ploy.sdk.login.KewanLogin;
import com.symevex.ploy.sdk.pay.IPay;
import com.symevex.ploy.sdk.pay.PayParams;
import com.symevex.ploy.sdk.pay.PluginFactory;

public class KewanPloyPay {

	private IPay payPlugin;
	private static KewanPloyPay instance;

	private KewanPloyPay() {

	}

	public static KewanPloyPay getInstance() {
		if (instance == null) {
			instance = new KewanPloyPay();
		}
		return instance;
	}

	public void init() {
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
	}

	public boolean isSupport(String function) {
		return payPlugin == null ? false : payPlugin.isSupportMethod(function);
	}

	/**
	 * Only the fallback path receives the Activity; the plugin call gets just the PayParams.
	 */
	public void pay(Activity activity, PayParams data) {
		if (payPlugin == null) {
			KewanLogin.getInstance().pay(activity, data);
		} else {
			payPlugin.pay(data);
		}
	}
}
