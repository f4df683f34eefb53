/*
 * Turns a JSON reply body into success or failure callbacks. The body must be an object with an
 * integer status, where 1 means success and the data object is passed to onResponseSuccess. Any
 * other status, including a missing one read as 0, calls onResponseFail. A non-empty message field
 * is toasted first, whatever the status, unless showToast is false.
 */
package com.obvivan.sdkplugin.sdkimpl.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obvivan.sdkplugin.GFSDKPlugin;
import com.obvivan.sdkplugin.sdkimpl.Logger;

import org.json.JSONObject;

public abstract class GFHttpResponseHandler implements SimpleHttpResponseHandler {

    /**
     * Set only by the constructors; false silences the message toast for this handler.
     */
    private boolean showToast = true;

    public GFHttpResponseHandler(boolean showToast) {
        this.showToast = showToast;
    }

    public GFHttpResponseHandler() {
        this(true);
    }

    @Override
    public void onResponse(int responseCode, String responseBody) {
        Logger.log("onResponse responseCode=" + responseCode);

        try {
            JSONObject obj = new JSONObject(responseBody);

            int status = obj.optInt("status");
            String message = obj.optString("message");


            if (!TextUtils.isEmpty(message)) {
                Context context = GFSDKPlugin.getInstance().getApplicationContext();
                // No toast appears while the plugin has no application context.
                if (context != null && showToast) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }

            if (status == 1) {//success
                JSONObject data = obj.optJSONObject("data");

                // A success status without a data object is only logged, and neither callback
                // runs.
                if (data != null) {
                    onResponseSuccess(data);
                } else {
                    Log.e("ObviVanSDK", "onResponse data=" + data);
                }
            } else {
                onResponseFail();
            }

        } catch (Exception e) {
            // This catch takes parse errors and also any exception thrown by onResponseSuccess
            // itself, so a success handler that throws is followed by onResponseFail.
            e.printStackTrace();
            onResponseFail();
        }

    }

    public abstract void onResponseSuccess(JSONObject data);

    /**
     * Empty by default; override it only where a failure needs handling.
     */
    public void onResponseFail() {

    }
}
