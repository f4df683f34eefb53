/*
 * Reports role data in two steps: an HTTP upload through KewanPloyBaseRole, then, if init loaded a
 * role plugin, a hand-off of the same data to that plugin.
 */
package com.symevex.ploy.sdk.plugin;

import android.app.Activity;

import com.symevex.ploy.sdk.bean.KeWanRoleBaseData;
import com.symevex.ploy.sdk.pay.PluginFactory;
import com.symevex.ploy.sdk.role.IRole;
import com.symevex.ploy.sdk.role.KewanPloyBaseRole;

public class KewanPloyRole {
	private IRole rolePlugin;
	private static KewanPloyRole instance;

	private KewanPloyRole() {

	}

	public static KewanPloyRole getInstance() {
		if (instance == null) {
			instance = new KewanPloyRole();
		}
		return instance;
	}

	public void init() {
		rolePlugin = (IRole) PluginFactory.getInstance().initPlugin(IRole.PLUGIN_TYPE);
	}

	public boolean isSupport(String function) {
		return rolePlugin == null ? false : rolePlugin
				.isSupportMethod(function);
	}

	/**
	 * The upload runs whether or not init was called or a plugin exists. Only the upload receives
	 * userId; the plugin gets the Activity and the role data alone.
	 */
	public void commitRole(Activity activity, String userId,
			KeWanRoleBaseData keWanRoleBaseData) {
		 KewanPloyBaseRole.getInstance().uploadRole(activity,
		 userId, keWanRoleBaseData);
        if (rolePlugin != null)
			rolePlugin.commitRole(activity, keWanRoleBaseData);
	}

}
