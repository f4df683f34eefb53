/*
 * Shows a pay-result screen whose two buttons both ask the server, through
 * KeWanPloyHttp.getWeiXinPayState, for the state of the order keyed by the stored "kewanext"
 * preference. On code 100 it reads the stored price, truncates it to an integer, sends a purchase
 * report chosen by the asset-configured platform number, clears the stored price and kewanext,
 * uploads a log line, reports result 10 to KewanPlaySDK and pops the activity. Any other code
 * reports result 11 with the server message. The activity is pushed onto XActivityUtils in
 * onCreate and popped from inside the query callback, so its lifetime ends with the query.
 */
package com.symevex.ploy.sdk.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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

public class KewanPayResultActivity extends Activity implements View.OnClickListener {

    /**
     * Resource ids are looked up by name through ResourceUtil, and onClick compares view ids
     * against these stored values.
     */
    int id_kewan_tv_complete;
    TextView kewan_tv_complete;

    int id_kewan_tv_pay;
    TextView kewan_tv_pay;

    /**
     * Intent extras read in onCreate; userid and gid feed the log upload after a successful
     * payment.
     */
    String ext;
    String url;
    String gid;
    String userid;
    private String priceText;


    private String cpPayOrderNumber;
    private String cpOrderAmount;

    /**
     * Stays null unless the identifier SDK callback supplies a value; the branch that already has
     * an IMEI sends this field as it stands.
     */
    String oaid = null;


    int kewan_dialog_pay_result;
    /**
     * Holds the value returned by MdidSdkHelper.InitSdk, written from the worker thread started in
     * the no-IMEI branch.
     */
    int errorCode = 0;//状态码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XActivityUtils.getInstance().pushActivity(this);
        kewan_dialog_pay_result = ResourceUtil.getLayoutId(this, "kewan_dialog_pay_result");
        setContentView(kewan_dialog_pay_result);
        // Outside touches do not finish the activity, so it stays until a button triggers the
        // query.
        setFinishOnTouchOutside(false);


        id_kewan_tv_complete = ResourceUtil.getId(this, "kewan_tv_complete");
        kewan_tv_complete = findViewById(id_kewan_tv_complete);


        id_kewan_tv_pay = ResourceUtil.getId(this, "kewan_tv_pay");
        kewan_tv_pay = findViewById(id_kewan_tv_pay);

        kewan_tv_complete.setOnClickListener(this);
        kewan_tv_pay.setOnClickListener(this);

        ext = getIntent().getStringExtra("ext");
        url = getIntent().getStringExtra("url");
        gid = getIntent().getStringExtra("gid");
        userid = getIntent().getStringExtra("userid");
    }

    @Override
    public void onClick(View v) {
        // Both buttons run the same query, so neither tap assumes the payment succeeded.
        if (v.getId() == id_kewan_tv_complete) {
            getPayState(ext);
        } else if (v.getId() == id_kewan_tv_pay) {
            getPayState(ext);
        }
    }


    /**
     * Filled only by the platform-11 branch and kept until that branch runs again.
     */
    private String meid = "";
    public void getPayState(String ext) {
        // The query key comes from preferences with an empty default when absent; the success path
        // clears it afterwards.
        String kewanext = SharePreferenceUtils.getString(this, "kewanext", "");
        KeWanPloyHttp.getWeiXinPayState(new MyBaseProgressCallbackImpl<BaseResult>(this) {

            @Override
            public void onSuccess(BaseResult resul) {
                super.onSuccess(resul);
                Log.w("cc", "查询结果：" + resul.getMsg());
                // Code 100 is the only success path; every other code goes to the failure branch.
                if (resul.getCode() == 100) {//支付成功

                    SharePreferenceUtils.putBoolean(KewanPayResultActivity.this, "isPay", false);

                    //价格取整数部分
                    priceText = SharePreferenceUtils.getString(KewanPayResultActivity.this, "price", "");
                    // The cast truncates toward zero, so a stored price of "6.99" yields 6; an
                    // empty or non-numeric stored price makes Double.valueOf throw, ending the
                    // callback before any report or notification.
                    int intPrice =(int) (Double.valueOf(priceText)*1);


                    //渠道平台：11 上报快手，12 上报头条
                    String platform = KewanAssetsUtils.getPlatform(KewanPayResultActivity.this);


                    // parseInt throws on a non-numeric platform string; ids other than 11 and 12
                    // skip both reports but still reach the cleanup, log upload and success
                    // notification.
                    int platformId = Integer.parseInt(platform);
                    if (platformId == 11) {
                        // 快手充值数据上报
                        String imei = DeviceIDUtil.getImei(KewanPayResultActivity.this);

                        // getMeid is tried as a second source when getMEID gives the empty
                        // literal.
                        meid = DeviceIDUtil.getMEID(KewanPayResultActivity.this);
                        if (meid == ""){
                            meid = DeviceIDUtil.getMeid(KewanPayResultActivity.this);
                        }

                        String android_id = Settings.System.getString(getContentResolver(), "android_id");
                        String mac = DeviceIDUtil.getMac(KewanPayResultActivity.this);

                        Log.i("cccc", "android_id值: " + android_id);
                        Log.i("cccc", "mac值: " + mac);
                        Log.i("cccc", "imei值: " + imei);
                        Log.i("cccc", "meid值: " + meid);

                        // 获取oaid
                        try {
                            // Initialises the identifier library before InitSdk is called; an
                            // exception here is only printed and the flow continues.
                            JLibrary.InitEntry(KewanPayResultActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        //判断是否有IMEI值，有则上报，没有则获取OAID值后上报
                        if (imei == null || imei.length() == 0) {
                            // Without an IMEI the report waits for the OAID, which arrives through
                            // a listener; the worker calls Looper.prepare before InitSdk and sends
                            // the report from the callback.
                            new Thread() {
                                public void run() {
                                    Looper.prepare();
                                    errorCode = MdidSdkHelper.InitSdk(KewanPayResultActivity.this, true, new IIdentifierListener() {
                                        @Override
                                        public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                                            // The report is sent only when both the supplier and
                                            // its OAID are non-null; otherwise nothing is reported
                                            // for this payment.
                                            if (idSupplier != null) {
                                                Log.i("ccc", "OAID = " + idSupplier.getOAID());
                                                oaid = idSupplier.getOAID();
                                                if (oaid != null) {
                                                    KeWanPloyHttp.getKuaiShou(new MyBaseProgressCallbackImpl<String>(KewanPayResultActivity.this) {

                                                        @Override
                                                        public void onSuccess(String resul) {
                                                            super.onSuccess(resul);
                                                            Log.i("cccc", "onSuccess: " + resul);
                                                        }

                                                        @Override
                                                        public void onError(Throwable ex, boolean isOnCallback) {
                                                            super.onError(ex, isOnCallback);
                                                            Log.i("cccc", "onError: " + ex.toString());

                                                        }
                                                    }, "3", "" + intPrice, imei, "2", oaid, meid, mac, android_id);
                                                }
                                            }
                                        }
                                    });

                                }
                            }.start();


                            //获取状态码
                            if (errorCode == 1008612) {
                                Log.e("ccc", "不支持的设备");
                            } else if (errorCode == 1008613) {
                                Log.e("ccc", "加载配置文件出错");

                            } else if (errorCode == 1008611) {
                                Log.e("ccc", "不支持的设备厂商");

                            } else if (errorCode == 1008614) {
                                Log.e("ccc", "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");

                            } else if (errorCode == 1008615) {
                                Log.e("ccc", "反射调用出错");

                            }
                        } else {
                            // With an IMEI the report goes out at once, passing the oaid field,
                            // which is null unless an earlier OAID callback set it.
                            KeWanPloyHttp.getKuaiShou(new MyBaseProgressCallbackImpl<String>(KewanPayResultActivity.this) {

                                @Override
                                public void onSuccess(String resul) {
                                    super.onSuccess(resul);

                                    Log.i("cccc", "onSuccess: " + resul);
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    super.onError(ex, isOnCallback);
                                    Log.i("cccc", "onError: " + ex.toString());

                                }
                            }, "3", "" + intPrice, imei, "2", oaid, meid, mac, android_id);
                        }

                    } else if (platformId == 12) {
                        // Reports the purchase through the applog helper with the truncated
                        // integer price, pay type "wechat", currency "¥" and success true.
                        GameReportHelper.onEventPurchase(null, null, null, 1, "wechat", "¥", true, intPrice);
                        //每次充值成功后清除支付金额
                        SharePreferenceUtils.putString(KewanPayResultActivity.this, "price", "");
                        Log.i("tt", "头条支付 ");


                    }

                    // Cleanup below runs for every platform id, after the platform-specific
                    // report, so a later query cannot reuse this price or order key.
                    Log.i("cc支付金额：", intPrice + "");
                    //每次充值成功后清除支付金额
                    SharePreferenceUtils.putString(KewanPayResultActivity.this, "price", "");
                    SharePreferenceUtils.putString(KewanPayResultActivity.this, "kewanext", "");

                    try {
                        // Sends a record holding the user, amount, game id, OS API level and app
                        // version; any exception thrown while making the call is printed and does
                        // not block the success notification.
                        KeWanPloyHttp.UploadErrorlog(new MyBaseProgressCallbackImpl<BaseResult>(KewanPayResultActivity.this) {
                            @Override
                            public void onSuccess(BaseResult resul) {
                                super.onSuccess(resul);
                            }
                        }, userid, "此次微信成功充值金额：" + intPrice, gid, Build.VERSION.SDK_INT + "", KewanPayActivity.getVersionName(KewanPayResultActivity.this), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //通知支付成功
                    KewanPlaySDK.getInstance().onPayResult(10, "支付成功");
                    //销毁活动
                    XActivityUtils.getInstance().popActivity(KewanPayResultActivity.this);
                } else {
                    // Failure leaves the stored price and kewanext in place, so the same order can
                    // be queried again later.
                    Log.e("cc", "KewanPayResultActivity支付失败");
                    KewanPlaySDK.getInstance().onPayResult(11, resul.getMsg());
                }
                // Runs after either branch, so the activity is popped after one query whatever the
                // outcome.
                XActivityUtils.getInstance().popActivity(KewanPayResultActivity.this);
            }
        }, kewanext);
    }
}
