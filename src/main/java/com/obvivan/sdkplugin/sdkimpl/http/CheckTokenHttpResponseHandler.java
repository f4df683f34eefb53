/*
 * Routes HTTP replies so that a 401 triggers a token refresh before the caller sees anything. Any
 * other status code goes straight to handleResponse. After a successful refresh, the new token is
 * stored in GFUserManager and onRefreshToken is called instead, so the subclass decides whether
 * and how to retry.
 */
package com.obvivan.sdkplugin.sdkimpl.http;

import com.obvivan.sdkplugin.sdkimpl.GFUserManager;
import com.obvivan.sdkplugin.sdkimpl.api.Api;
import com.obvivan.sdkplugin.sdkimpl.api.LoginToken;

import org.json.JSONObject;

public abstract class CheckTokenHttpResponseHandler implements SimpleHttpResponseHandler {

    @Override
    public void onResponse(final int responseCode, final String responseBody) {
        if (responseCode == 401) {
            // The refresh sends the access token that has just been refused. Its handler uses the
            // default constructor, so any server message about the refresh is toasted.
            Api.refreshToken(GFUserManager.getInstance().getAccessToken(), new GFHttpResponseHandler() {
                @Override
                public void onResponseSuccess(JSONObject data) {

                    // optString and optLong give "" and 0 for missing fields, so a partial reply
                    // still yields a LoginToken.
                    String accessToken = data.optString("access_token");
                    long expiredAt = data.optLong("expired_at");
                    String type = data.optString("token_type");

                    LoginToken loginToken = new LoginToken(accessToken, type, expiredAt);

                    // The token is stored before onRefreshToken runs, so a retry started from
                    // there already finds the new token in GFUserManager.
                    GFUserManager.getInstance().setLoginToken(loginToken);

                    CheckTokenHttpResponseHandler.this.onRefreshToken(accessToken, expiredAt, type);
                }

                @Override
                public void onResponseFail() {
                    super.onResponseFail();
                    // When the refresh fails, the original 401 reply goes to handleResponse, so
                    // the caller still receives it.
                    handleResponse(responseCode, responseBody);
                }
            });
        } else {
            handleResponse(responseCode, responseBody);
        }
    }

    public abstract void handleResponse(int responseCode, String responseBody);

    public abstract void onRefreshToken(String accessToken, long expiredAt, String type);

}
