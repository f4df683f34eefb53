package com.symevex.ploy.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.bytedance.applog.GameReportHelper;
import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.base.MyBaseProgressCallbackImpl;
import com.symevex.ploy.sdk.bean.BaseResult;
import com.symevex.ploy.sdk.network.KeWanPloyHttp;
import com.symevex.ploy.sdk.utils.DeviceIDUtil;
import com.symevex.ploy.sdk.utils.KewanAssetsUtils;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.SharePreferenceUtils;
import com.symevex.ploy.sdk.utils.XActivityUtils;
import com.symevex.ploy.sdk.view.CustomDialog;

/**
 * 支付Activity
 */
public class KewanPayActivity extends Activity {
    /**
     * Layout and view ids are looked up by resource name at run time; these two fields hold the
     * ids resolved in onCreate.
     */
    int kewan_webview_pay;
    int kewan_activity_pay;
    private WebView mWebView;
    /**
     * Intent extras copied in onCreate; userid, gid and url are later forwarded to
     * KewanPayResultActivity, and userid and gid also go into the error-log upload.
     */
    String userid;
    /**
     * Selects the payment flow: 1 for the Alipay interceptor page, 2 for the external weixin
     * hand-off; the default 0 from a missing extra sets up and loads nothing.
     */
    int type;
    String url;
    String coins;
    String gid;
    /**
     * Amount as text; the success branch parses it with Double.valueOf, so it must be numeric,
     * e.g. "6.50" becomes the whole number 6.
     */
    String price;
    /**
     * Copy of the "isPay" preference read in onResume; the preference, not this field, carries the
     * state across the trip to the external app.
     */
    boolean isPay;
    /**
     * Read from the "kewanext" preference and passed on unchanged as the result screen's ext
     * extra.
     */
    String ext;
    /**
     * Wait dialog shown on the first page-load progress event; it stays non-null after dismissal,
     * so it is created at most once unless the back key clears it.
     */
    public CustomDialog logDialog;
    /**
     * Filled from the identifier callback on a worker thread; it stays null when an IMEI was
     * found, and is sent as null in that report.
     */
    String oaid = null;
    private String cpPayOrderNumber;
    private String cpOrderAmount;
    /**
     * Starts empty so the fallback lookup in the handler can test for "" before trying
     * DeviceIDUtil.getMeid.
     */
    private String meid = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this page with XActivityUtils; the closes below all use popActivity on the
        // same instance.
        XActivityUtils.getInstance().pushActivity(this);

        kewan_activity_pay = ResourceUtil.getLayoutId(this, "kewan_activity_pay");
        setContentView(kewan_activity_pay);
        kewan_webview_pay = ResourceUtil.getId(this, "kewan_webview_pay");
        mWebView = (WebView) findViewById(kewan_webview_pay);
        url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type",0);
        price = getIntent().getStringExtra("price");
        // Saves the amount under "price" so other code can read it; the platform-12 success branch
        // clears it again.
        SharePreferenceUtils.putString(this, "price", price);

        WebSettings webSettings = mWebView.getSettings();
        // 让webview在优先级上高于其他的普通任务，使得其性能更好：
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false); // 让webview不要保存密码

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS打开新的窗口

        // Raises the minimum font size by 8 over whatever the WebView default is.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);// 调大最小字体

        //禁止访问文件
        webSettings.setAllowFileAccess(false);
        //禁止网页从缓存加载
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //根据webview自动缩放文本来适应屏幕的大小尺寸
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        mWebView.setVerticalScrollbarOverlay(true);
        gid = getIntent().getStringExtra("gid");
        userid = getIntent().getStringExtra("userid");
        ext = SharePreferenceUtils.getString(this, "kewanext", "");
        coins = getIntent().getStringExtra("coins");

        // Type 1: navigations are handed to the Alipay interceptor in MyWebViewClient, and a wait
        // dialog covers page loading.
        if (type == 1) {
            mWebView.setWebViewClient(new MyWebViewClient());
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // The first progress event of any value creates and shows the dialog; only
                    // later events reaching 100 dismiss it.
                    if (logDialog == null) {
                        int kewan_popupDialog = ResourceUtil.getStyleId(KewanPayActivity.this, "kewan_popupDialog");
                        int kewan_layout_wait = ResourceUtil.getLayoutId(KewanPayActivity.this, "kewan_layout_wait");

                        logDialog = new CustomDialog(KewanPayActivity.this,
                                kewan_popupDialog, kewan_layout_wait);
                        logDialog.setCanceledOnTouchOutside(false);
                        logDialog.show();
                    } else {
                        if(newProgress == 100) {
                            if (logDialog != null) {
                                logDialog.dismiss();
                            }
                        }
                    }


                }

            });
            mWebView.loadUrl(url);
        } else if (type == 2) {
            // Type 2: only weixin pay links are caught; every other URL returns false and loads in
            // the WebView itself.
            mWebView.setVisibility(View.VISIBLE);
            mWebView.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("weixin://wap/pay?")) {
                        try {
                            // Set before launching so that onResume, which runs when the user
                            // comes back from the external app, knows to move on to the result
                            // screen.
                            SharePreferenceUtils.putBoolean(KewanPayActivity.this, "isPay", true);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } catch (ActivityNotFoundException e) {
                            // With no app to handle the link, the flag is undone, the page is
                            // popped and a toast asks for the client; control then falls through
                            // to return false.
                            SharePreferenceUtils.putBoolean(KewanPayActivity.this, "isPay", false);
                            XActivityUtils.getInstance().popActivity(KewanPayActivity.this);
                            Toast.makeText(KewanPayActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                        }
                    }

                    return false;
                }

            });
            mWebView.loadUrl(url);
        }
        Log.w("cc","支付地址:"+url);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this page checks the flag and clears it at once, so the result screen
        // opens only once per hand-off.
        isPay = SharePreferenceUtils.getBoolean(this, "isPay", false);
        if (isPay) {
            SharePreferenceUtils.putBoolean(this, "isPay", false);
            // Forwards ext, url, gid and userid; the amount is not put in this intent but remains
            // in the "price" preference.
            Intent intent = new Intent(KewanPayActivity.this, KewanPayResultActivity.class);
            intent.putExtra("ext", ext);
            intent.putExtra("url", url);
            intent.putExtra("gid", gid);
            intent.putExtra("userid", userid);
            startActivity(intent);
            XActivityUtils.getInstance().popActivity(KewanPayActivity.this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Type 1: back dismisses the dialog, destroys the WebView and pops the page, then
            // still falls through to the default back handling.
            if (type==1){
                if (logDialog != null) {
                    logDialog.dismiss();
                    logDialog = null;
                }
                if (mWebView != null) {
                    mWebView.removeAllViews();
                    try {
                        // Failures from destroy are swallowed; mWebView is nulled so onDestroy
                        // skips a second destroy.
                        mWebView.destroy();
                    } catch (Throwable t) {
                    }
                    mWebView = null;
                }
                XActivityUtils.getInstance().popActivity(this);
            }else if (type==2){
                // Type 2 consumes back and asks whether to continue or abandon the payment instead
                // of closing.
                showPayTips(KewanPayActivity.this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Return code of MdidSdkHelper.InitSdk, written by the worker thread started in the handler.
     */
    int errorCode = 0;
    /**
     * 微信支付提示 Dialog
     *
     * @param context
     */
    public void showPayTips(final Activity context) {
        int kewan_mystyle = ResourceUtil.getStyleId(context, "kewan_mystyle");
        int kewan_pay_tips = ResourceUtil.getLayoutId(context, "kewan_pay_tips");

        final CustomDialog payTipsDialog = new CustomDialog(context,
                kewan_mystyle, kewan_pay_tips);
        payTipsDialog.setCanceledOnTouchOutside(false);
        payTipsDialog.show();
        int id_kewan_tv_continue = ResourceUtil.getId(context, "kewan_tv_continue");
        final TextView kewan_tv_continue = (TextView) payTipsDialog
                .findViewById(id_kewan_tv_continue);
        int id_kewan_tv_exit = ResourceUtil.getId(context, "kewan_tv_exit");
        final TextView kewan_tv_exit = (TextView) payTipsDialog
                .findViewById(id_kewan_tv_exit);
        // 本次充值继续
        kewan_tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTipsDialog.dismiss();
            }
        });
        // 取消本次充值
        kewan_tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KewanPlaySDK.getInstance().onPayResult(11, "支付取消");
                payTipsDialog.dismiss();
                XActivityUtils.getInstance().popActivity(context);
            }
        });
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Created in a field initializer on the activity's thread with no Looper argument, so messages
     * posted from the Alipay callback are handled on the main thread. Message 1 carries an
     * H5PayResultModel; message 2 carries an H5 pay URL string.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Message 1 is a finished Alipay H5 payment. A code other than 6001 or 9000 gets
                // no onPayResult callback, but the page still closes at the end.
                H5PayResultModel result = (H5PayResultModel) msg.obj;
                //解析中间页的支付结果
                if(result.getReturnUrl() !=null){
                    uploadPayInfo(result.getReturnUrl());
                }
                String resultCode = result.getResultCode();
                Log.w("cc","resultCode："+resultCode);
                // 6001 is reported as code 11 with the cancel text; 9000 is reported as code 10
                // with the success text, after the reporting steps below.
                if (resultCode.equalsIgnoreCase("6001")) {
                    KewanPlaySDK.getInstance().onPayResult(11, "支付取消");
                } else if (resultCode.equalsIgnoreCase("9000")) {
                    // Truncates toward zero, so "6.99" gives 6; this whole-number value is what
                    // the platform-12 report uses.
                    int intPrice = Double.valueOf(price).intValue();
                    Log.i("cc支付金额：", ""+price);

                    String platform = KewanAssetsUtils.getPlatform(KewanPayActivity.this);
                    // The assets platform id must be numeric text or parseInt throws; 11 and 12
                    // each pick a report, and any other id goes straight to the error-log upload.
                    int platformId = Integer.parseInt(platform);
                    if (platformId == 11){
                        String imei = DeviceIDUtil.getImei(KewanPayActivity.this);
                        // MEID comes from getMEID first, falling back to getMeid when that returns
                        // an empty string.
                        meid = DeviceIDUtil.getMEID(KewanPayActivity.this);
                        if ("".equals(meid)) {
                            meid = DeviceIDUtil.getMeid(KewanPayActivity.this);
                        }
                        String android_id = Settings.System.getString(KewanPayActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                        String mac = DeviceIDUtil.getMac(KewanPayActivity.this);
                        Log.i("cccc", "android_id值: "+android_id );
                        Log.i("cccc", "mac值: "+mac );
                        Log.i("cccc", "imei值: "+imei );
                        Log.i("cccc", "meid值: "+meid );
                        try {
                            // A failure here is only printed, so the identifier lookup and report
                            // below still run.
                            JLibrary.InitEntry(KewanPayActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //判断是否获取到IMEI
                        if (imei==null || imei.length()==0){
                            //获取OAID
                            new Thread(){
                                @Override
                                public void run() {
                                    // InitSdk runs on this worker thread and the OAID arrives in
                                    // OnSupport; only a non-null OAID triggers the getKuaiShou
                                    // report, with the same argument order as the IMEI branch.
                                    Looper.prepare();
                                    errorCode = MdidSdkHelper.InitSdk(KewanPayActivity.this, true, new IIdentifierListener() {
                                        @Override
                                        public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                                            if (idSupplier != null){
                                                Log.i("ccc","OAID = " +idSupplier.getOAID());
                                                oaid = idSupplier.getOAID();
                                                if (oaid != null) {
                                                    //上报oaid
                                                    KeWanPloyHttp.getKuaiShou(new MyBaseProgressCallbackImpl<String>(KewanPayActivity.this){
                                                                @Override
                                                                public void onSuccess(String resul) {
                                                                    super.onSuccess(resul);
                                                                    Log.i("cccc", "onSuccess: "+resul);
                                                                }
                                                                @Override
                                                                public void onError(Throwable ex, boolean isOnCallback) {
                                                                    super.onError(ex, isOnCallback);
                                                                    Log.i("cccc", "onError: "+ex.toString());
                                                                }
                                                            }, "3",price,imei,"2",oaid,meid,mac,android_id
                                                    );
                                                }
                                            }

                                        }
                                    });

                                }
                            }.start();

                            // Read right after start(), so it holds whatever the worker has stored
                            // by then, initially 0; each known code only logs a message.
                            if(errorCode == 1008612){
                                Log.e("ccc","不支持的设备");

                            } else if (errorCode == 1008613){
                                Log.e("ccc","加载配置文件出错");

                            } else if (errorCode == 1008611){
                                Log.e("ccc","不支持的设备厂商");

                            } else if (errorCode == 1008614){
                                Log.e("ccc","获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");

                            } else if (errorCode == 1008615){
                                Log.e("ccc","反射调用出错");

                            }
                        }else {
                            //上报
                            KeWanPloyHttp.getKuaiShou(new MyBaseProgressCallbackImpl<String>(KewanPayActivity.this){
                                        @Override
                                        public void onSuccess(String resul) {
                                            super.onSuccess(resul);
                                            Log.i("cccc", "onSuccess: "+resul);
                                        }
                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {
                                            super.onError(ex, isOnCallback);
                                            Log.i("cccc", "onError: "+ex.toString());
                                        }

                                    }, "3",price,imei,"2",oaid,meid,mac,android_id
                            );
                        }
                    }else if (platformId == 12){
                        // Reports the purchase with the truncated amount, then clears the saved
                        // "price" preference.
                        GameReportHelper.onEventPurchase(null, null, null, 1, "alipay", "¥", true, intPrice);
                        SharePreferenceUtils.putString(KewanPayActivity.this, "price", "");
                        Log.i("tt","头条支付 ");
                    }
                    try {
                        // Sends a log line with the success amount, SDK level and app version; an
                        // exception from this call is printed and does not block the success
                        // callback.
                        KeWanPloyHttp.UploadErrorlog(new MyBaseProgressCallbackImpl<BaseResult>(KewanPayActivity.this){
                            @Override
                            public void onSuccess(BaseResult resul) {
                                super.onSuccess(resul);
                            }
                        }, userid, "此次支付宝成功充值金额：" + price, gid, Build.VERSION.SDK_INT + "", getVersionName(KewanPayActivity.this), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    KewanPlaySDK.getInstance().onPayResult(10, "支付成功");
                }
                // Runs for every message-1 result, including codes that got no callback.
                XActivityUtils.getInstance().popActivity(KewanPayActivity.this);
            } else if (msg.what == 2) { // 这里需要放在异步中执行
                // Message 2 turns an H5 pay URL into order info and pays through PayTask on a new
                // thread; the result is only logged there, not sent to KewanPlaySDK.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 从H5支付地址中取出订单信息，再交给支付宝SDK支付
                        PayTask task = new PayTask(KewanPayActivity.this);
                        String orderInfo = task.fetchOrderInfoFromH5PayUrl((String) msg.obj);
                        Log.w("cc","orderInfo:"+orderInfo);
                        if (orderInfo != null) {
                            H5PayResultModel result = task.h5Pay(orderInfo, true);
                            Log.w("cc","result:"+result.getResultCode());
                        }
                    };

                };
                new Thread(payRunnable).start();
            }
        };
    };
    //上传支付信息
    public void uploadPayInfo(String returnurl){
        Log.w("cc","returnurl:"+returnurl);
        KeWanPloyHttp.uploadPayInfo(new  MyBaseProgressCallbackImpl<String>(){
                    @Override
                    public void onSuccess(String resul) {
                        super.onSuccess(resul);
                        Log.w("cc","uploadPayInfo:"+resul);
                    }

                }, returnurl
        );
    }

    //版本号
    public static synchronized String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * WebViewClient for type 1: every http(s) navigation is offered to
     * PayTask.payInterceptorWithUrl, whose result callback posts message 1 to handler.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 当拦截到http开头的交易请求后，调用payInterceptorWithUrl接口，传入拦截到的url，执行支付，待支付完成后，会在handler中回调结果
            if (url.startsWith("http") || url.startsWith("https")) {
                PayTask task = new PayTask(KewanPayActivity.this);
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // 支付结果返回
                        handler.sendMessage(handler.obtainMessage(1, result));
                    }
                });

                // isIntercepted返回true 则表示拦截到交易链接，并交由SDK处理，返回false则表示没有匹配到交易链接，继续加载该url
                if (!isIntercepted) {
                    // A link the SDK does not take is loaded by hand, because returning true below
                    // stops the WebView's own load.
                    view.loadUrl(url);
                }
                // Either way the navigation is handled here, so the WebView loads nothing more.
                return true;
            }
            // Non-http schemes are consumed as well: they are neither loaded nor passed to another
            // app.
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when the type-1 back handler has already destroyed and nulled the WebView.
        if (mWebView != null) {
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable t) {
            }
            mWebView = null;
        }
    }
}
