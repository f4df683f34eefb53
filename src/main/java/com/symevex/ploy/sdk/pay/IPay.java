package com.symevex.ploy.sdk.pay;

import com.symevex.ploy.sdk.login.IPlugin;

public interface IPay extends IPlugin {

	/**
	 * Plugin type 2. KewanPloyPay.init asks PluginFactory for this same type.
	 */
	public static final int PLUGIN_TYPE = 2;

	/**
	 * 支付功能
	 * 
	 * @param payParams
	 *            PayParams 支付信息
	 */
	void pay(PayParams payParams);

}
