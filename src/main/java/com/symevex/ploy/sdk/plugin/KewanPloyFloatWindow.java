/*
 * Wraps the float-window plugin that PluginFactory builds for IFloatWindow.PLUGIN_TYPE behind a
 * lazily created singleton. Until init has run, or when the factory gives no plugin, the show and
 * hide calls do nothing.
 */
package com.symevex.ploy.sdk.plugin;

import android.app.Activity;

import com.symevex.ploy.sdk.floatwindow.IFloatWindow;
import com.symevex.ploy.sdk.pay.PluginFactory;

public class KewanPloyFloatWindow {

	private IFloatWindow floatWindowPlugin;
	private static KewanPloyFloatWindow instance;

	private KewanPloyFloatWindow() {

	}

	public static KewanPloyFloatWindow getInstance() {
		if (instance == null) {
			instance = new KewanPloyFloatWindow();
		}
		return instance;
	}

	public void init() {
		floatWindowPlugin = (IFloatWindow) PluginFactory.getInstance()
				.initPlugin(IFloatWindow.PLUGIN_TYPE);
	}

	public boolean isSupport(String function) {
		// Gives false instead of throwing when no plugin is loaded.
		return floatWindowPlugin == null ? false : floatWindowPlugin
				.isSupportMethod(function);
	}

	public void showFlowWindow(Activity context) {
		if (floatWindowPlugin != null)
			floatWindowPlugin.showFlowWindow(context);
	}

	public void hideFloatWindow(Activity context) {
		if (floatWindowPlugin != null)
			floatWindowPlugin.hideFloatWindow(context);
	}

}
