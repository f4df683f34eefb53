/*
 * Uploads a role's data through KeWanPloyHttp.roleData and reports the result to
 * KewanPlaySDK.onRoleInfo. The request carries the game ID and channel ID taken from the assets,
 * the user ID, the role serialized to JSON by Gson, and the device ID.
 */
package com.symevex.ploy.sdk.role;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.base.MyBaseProgressCallbackImpl;
import com.symevex.ploy.sdk.bean.BaseResult;
import com.symevex.ploy.sdk.bean.KeWanRoleBaseData;
import com.symevex.ploy.sdk.network.KeWanPloyHttp;
import com.symevex.ploy.sdk.utils.DeviceIDUtil;
import com.symevex.ploy.sdk.utils.KewanAssetsUtils;

public class KewanPloyBaseRole {

	private static KewanPloyBaseRole instance;

	private KewanPloyBaseRole() {

	}

	public static KewanPloyBaseRole getInstance() {
		if (instance == null) {
			instance = new KewanPloyBaseRole();
		}
		return instance;
	}

	public void uploadRole(Activity activity, String userid,
			KeWanRoleBaseData keWanRoleBaseData) {
		String gameId = KewanAssetsUtils.getGame(activity);

		Gson gson = new Gson();
		String type = KewanAssetsUtils.getChannelID(activity);
       String data=gson.toJson(keWanRoleBaseData);
		Log.w("KEWANSDK", "角色信息:"+data);
		String sdk_id = DeviceIDUtil.getDeviceId(activity);
		
		KeWanPloyHttp.roleData(new MyBaseProgressCallbackImpl<BaseResult>() {

			@Override
			public void onSuccess(BaseResult resul) {
				super.onSuccess(resul);
				// A result code of 100 is reported as 30 with a fixed message; any other code is
				// reported as 31 with the server's message.
				if (resul.getCode()==100) 
				{
					KewanPlaySDK.getInstance().onRoleInfo(30, "角色上传成功");
				}else {
					KewanPlaySDK.getInstance().onRoleInfo(31, resul.getMsg());
				}

			}

			// Errors reach only the base callback; onRoleInfo is not called.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		},gameId,userid,data,type,sdk_id);
	}

}
