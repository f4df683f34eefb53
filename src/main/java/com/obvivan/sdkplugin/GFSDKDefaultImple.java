/*
 * Stands in for a real game SDK when no other implementation is found. Login shows a two-button
 * dialog, pay and logout show toasts, and exit passes control back to the listener. Only the
 * confirm button and logout reach the callbacks stored by GFSDKInterface, so they fire only after
 * the matching setter has run.
 */
package com.obvivan.sdkplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.obvivan.sdkplugin.bean.GFPayInfo;
import com.obvivan.sdkplugin.bean.GFUserInfo;

public class GFSDKDefaultImple extends GFSDKInterface {
	@Override
	public void login(final Activity activity) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("模拟登录")
				.setPositiveButton("登录成功", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// Cancelling does nothing, so the login callback fires only here, with
						// code 100 and a fixed user. A missing callback is skipped.
						if (loginCallback != null) {
							loginCallback.callback(100, new GFUserInfo("1", "test"));
						}
					}
				})
				.setNegativeButton("取消登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
					}
				})
				.create()
				.show();
	}

	@Override
	public void pay(Activity activity, GFPayInfo payInfo) {
		Toast.makeText(activity, "调用支付：" + payInfo, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void pay(final Activity activity, 
					String userId, 
					float amount, 
					String cpOrderNo, 
					String productId, 
					String subject, 
					String body, 
					String zoneId, 
					String roleId, 
					String notifyUrl) {
		super.pay(activity, userId, amount, cpOrderNo, productId, subject, body, zoneId, roleId, notifyUrl);
		// The base logging runs first. Unlike GFSDKImpl, no order is created here; the arguments
		// are only shown.
		Toast.makeText(activity, "调用支付：userId=" + userId + ", amount=" + amount + 
							", cpOrderNo=" + cpOrderNo + ", productId=" + productId + 
							", subject=" + subject + ", body=" + body + ", zoneId=" + zoneId + 
							", roleId=" + roleId + ", notifyUrl=" + notifyUrl, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void logout(Activity activity) {
		Toast.makeText(activity, "注销登录", Toast.LENGTH_SHORT).show();
		if (logoutCallback != null) {
			logoutCallback.callback(101, null);
		}
	}

	@Override
	public void exit(Activity activity, GFExitListener listener) {
		// There is no exit UI here, so the listener is told, as the base exit contract asks.
		if (listener != null) {
			listener.onNoExitProvide();
		}
	}
}
