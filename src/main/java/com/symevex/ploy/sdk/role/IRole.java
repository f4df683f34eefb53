package com.symevex.ploy.sdk.role;

import android.app.Activity;

import com.symevex.ploy.sdk.bean.KeWanRoleBaseData;
import com.symevex.ploy.sdk.login.IPlugin;

public interface IRole extends IPlugin {
	/**
	 * Plugin type 8. KewanPloyRole.init passes this same number to PluginFactory.initPlugin.
	 */
	public final static int PLUGIN_TYPE = 8;

	/**
	 * 上传角色
	 * 
	 * @param act
	 *            Activity
	 * @param data
	 *            KeWanRoleBaseData 角色信息
	 */
	void commitRole(Activity act, KeWanRoleBaseData data);
}
