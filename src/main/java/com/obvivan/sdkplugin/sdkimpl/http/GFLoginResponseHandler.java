/*
 * Completes a login by building a LoginToken from the access_token, token_type and expired_at
 * fields of the success data and passing it, with user_id, to GFUserManager.onLoginSuccess.
 * Missing fields arrive as "" or 0 from the opt getters.
 */
package com.obvivan.sdkplugin.sdkimpl.http;

import com.obvivan.sdkplugin.sdkimpl.GFUserManager;
import com.obvivan.sdkplugin.sdkimpl.api.LoginToken;

import org.json.JSONObject;

public class GFLoginResponseHandler  extends GFHttpResponseHandler {
    @Override
    public void onResponseSuccess(JSONObject data) {
        LoginToken loginToken = new LoginToken(data.optString("access_token"), data.optString("token_type"), data.optLong("expired_at"));
        GFUserManager.getInstance().onLoginSuccess(data.optString("user_id"), loginToken);
    }
}
