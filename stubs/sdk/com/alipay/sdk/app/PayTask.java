// Stand-in for the Alipay SDK (billing service). It takes Alipay's pay URLs (a host containing
// "alipay") and answers unpaid (6001), handing back the URL's return_url; other URLs are left to
// the WebView.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    private static final String TAG = "PayTask";
    /** Never set here: the stand-in answers unpaid; only a test sets it, by reflection. */
    private static volatile boolean paid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** The order of an Alipay pay URL (here the URL itself), or null for any other URL. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        return isAlipayUrl(url) ? url : null;
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return answer(Uri.parse(orderInfo).getQueryParameter("return_url"));
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        if (!isAlipayUrl(url)) {
            return false;
        }
        callback.onPayResult(answer(Uri.parse(url).getQueryParameter("return_url")));
        return true;
    }

    private static boolean isAlipayUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.contains("alipay");
    }

    private H5PayResultModel answer(String returnUrl) {
        String code = paid ? "9000" : "6001";
        Log.i(TAG, "pay in " + activity.getClass().getSimpleName() + ": " + code + ", return_url=" + returnUrl);
        return new H5PayResultModel(code, returnUrl);
    }
}
