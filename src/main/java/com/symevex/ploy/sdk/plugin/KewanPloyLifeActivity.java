/*
 * Forwards Activity lifecycle callbacks to the ILifeActivity plugin that PluginFactory builds. The
 * host calls each method from the matching callback of its own Activity. Before init, or when the
 * factory returns no plugin, every forward is skipped, so the host Activity runs as if no plugin
 * existed.
 */
package com.symevex.ploy.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.symevex.ploy.sdk.lifeActivity.ILifeActivity;
import com.symevex.ploy.sdk.pay.PluginFactory;

public class KewanPloyLifeActivity {
	
	private ILifeActivity lifeActivity;
	private static KewanPloyLifeActivity instance;

	private KewanPloyLifeActivity() {
		
	}

	public static KewanPloyLifeActivity getInstance() {
		if (instance == null) {
			instance = new KewanPloyLifeActivity();
		}
		return instance;
	}

	/**
	 * Replaces any earlier plugin reference; the cast throws if the factory returns an object that
	 * is not an ILifeActivity.
	 */
	public void init() {
		lifeActivity = (ILifeActivity) PluginFactory.getInstance()
				.initPlugin(ILifeActivity.PLUGIN_TYPE);
	}

	public boolean isSupport(String function) {
		return lifeActivity == null ? false : lifeActivity
				.isSupportMethod(function);
	}

	public void onCreate(Activity context) {
		if (lifeActivity != null)
			lifeActivity.onCreate(context);
	}

	public void onStart(Activity context) {
		if (lifeActivity != null)
			lifeActivity.onStart(context);
	}

	public void onRestart(Activity context) {
		if (lifeActivity != null)
			lifeActivity.onRestart(context);
	}

	public void onPause(Activity context) {
		if (lifeActivity != null)
			lifeActivity.onPause(context);
	}

	public void onStop(Activity context) {
		if (lifeActivity != null)
			lifeActivity.onStop(context);
	}

	public void onResume(Activity context) {
		if (lifeActivity != null)
			lifeActivity.onResume(context);
	}

	/**
	 * Unlike most hooks this takes no Activity; the request code, result code and Intent pass
	 * through unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (lifeActivity != null)
			lifeActivity.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		if (lifeActivity != null)
			lifeActivity.onNewIntent(intent);
	}

	public void onDestroy(Activity context) {
		if (lifeActivity != null)
			lifeActivity.onDestroy(context);
	}

	public void onBackPressed() {
		if (lifeActivity != null)
			lifeActivity.onBackPressed();
	}

	/**
	 * Android calls attachBaseContext before onCreate, so init must already have run by then for
	 * the plugin to receive this call.
	 */
	public void attachBaseContext(Context base) {
		if (lifeActivity != null)
			lifeActivity.attachBaseContext(base);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (lifeActivity != null)
			lifeActivity.onConfigurationChanged(newConfig);
	}
}
