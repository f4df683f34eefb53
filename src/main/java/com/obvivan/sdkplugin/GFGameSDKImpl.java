/*
 * Bridges the game's GF plugin calls to the Kewan channel SDK and to two ad-attribution libraries.
 * onCreate reads manifest meta-data, starts TurboAgent and the Kewan SDK, and runs ad setup once
 * the phone-state permission is settled. It then posts a runnable that registers the Kewan result
 * listener. A Kewan login goes through unionLogin to the plugin server, and the server's reply
 * reaches the game's loginCallback. pay() first fetches order details through unionPay and then
 * hands them to Kewan's pay. mUserId, set on login, is shared by payment and role reporting, so
 * both expect a finished login.
 */
package com.obvivan.sdkplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.obvivan.sdkplugin.bean.GFGameRoleInfo;
import com.obvivan.sdkplugin.bean.GFPayInfo;
import com.obvivan.sdkplugin.bean.GFUserInfo;
import com.obvivan.sdkplugin.sdkimpl.GFSDKHelper;
import com.obvivan.sdkplugin.sdkimpl.Logger;
import com.obvivan.sdkplugin.sdkimpl.api.Api;
import com.obvivan.sdkplugin.sdkimpl.http.GFHttpResponseHandler;
import com.obvivan.sdkplugin.sdkimpl.http.GFLoginResponseHandler;
import com.obvivan.sdkplugin.sdkimpl.ui.LoadingDialog;
import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.base.MyBaseProgressCallbackImpl;
import com.symevex.ploy.sdk.bean.CodeLoginBean;
import com.symevex.ploy.sdk.bean.KeWanRoleBaseData;
import com.symevex.ploy.sdk.bean.NewLoginBean;
import com.symevex.ploy.sdk.floatview.FloatPopup;
import com.symevex.ploy.sdk.listener.IKewanPloySDKListener;
import com.symevex.ploy.sdk.network.KeWanPloyHttp;
import com.symevex.ploy.sdk.pay.PayParams;
import com.symevex.ploy.sdk.plugin.KewanPloyFloatWindow;
import com.symevex.ploy.sdk.plugin.KewanPloyPay;
import com.symevex.ploy.sdk.plugin.KewanPloyRole;
import com.symevex.ploy.sdk.plugin.KewanPloyUser;
import com.symevex.ploy.sdk.utils.DeviceIDUtil;
import com.symevex.ploy.sdk.utils.KewanAssetsUtils;
import com.symevex.ploy.sdk.utils.SharePreferenceUtils;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import org.json.JSONObject;

/**
 * SDK 接入示例
 *
 */
public class GFGameSDKImpl extends GFGameSDKInterface {
    /**
     * Set in onCreate; the listener callbacks and setGameRoleInfo use it, so they rely on onCreate
     * having run first.
     */
    private Activity gameActivity;

    /**
     * Kewan user id as a String, written only in the two successful-login branches; it stays null
     * until then, and sdkPay and commitRole pass it on as it is.
     */
    private String mUserId;
    /**
     * 回调接口
     */
    private GFExitListener mGFExitListener;
    /**
     * Posted from onCreate, this does not register the listener on the posting thread: it starts a
     * new thread, prepares a Looper there, registers the listener and then blocks in
     * Looper.loop(), so that thread and its message loop live on after registration.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    KewanPlaySDK.getInstance().setSDKListener(new IKewanPloySDKListener() {
                        @Override
                        public void onInitResult(int code, String msg) {
                            Log.d("KEWANSDK", "onResult:" + msg);
                            switch (code) {
                                case 1:
                                    Log.d("ObviVanSDK", "onInitResult: 初始化成功");
                                    break;
                                case 2:
                                    Log.e("ObviVanSDK", "onInitResult: 初始化失败");
                                    break;
                            }


                        }

                        @Override
                        public void onLoginResult(int code, String msg, NewLoginBean loginResult) {
                            Log.d("ObviVanSDK", "onResult:" + msg);
                            switch (code) {
                                case 4: //登录成功
                                    if (loginResult != null) {
                                        //初始化浮标功能
                                        FloatPopup.getInstance(gameActivity).show();
                                        //悬浮窗功能
                                        KewanPloyFloatWindow.getInstance().showFlowWindow(gameActivity);

                                        SharePreferenceUtils.putBoolean(gameActivity, "isLogin", true);
                                        // Concatenating with "" turns the id into a String, e.g.
                                        // an id of 123 becomes "123".
                                        mUserId = loginResult.getData().getUser().getId() + "";
                                        unionLogin(gameActivity, mUserId, loginResult.getData().getUser().getNickname());
                                    }
                                    break;
                                case 5: //登录失败
                                    Toast.makeText(gameActivity, msg, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }

                        @Override
                        public void onPhoneLoginResult(int code, String msg, CodeLoginBean codeLoginBean) {
                            Log.d("KEWANSDK", "onResult:" + msg);
                            switch (code) {
                                case 4: //登录成功
                                    if (codeLoginBean != null) {
                                        Toast.makeText(gameActivity, "登录成功！" + "欢迎您，" + codeLoginBean.getData().getUser().getNickname(), Toast.LENGTH_SHORT).show();

                                        //初始化浮标功能
                                        FloatPopup.getInstance(gameActivity).show();
                                        //悬浮窗功能
                                        KewanPloyFloatWindow.getInstance().showFlowWindow(gameActivity);

                                        SharePreferenceUtils.putBoolean(gameActivity, "isLogin", true);
                                        mUserId = codeLoginBean.getData().getUser().getId() + "";
                                        unionLogin(gameActivity, mUserId, codeLoginBean.getData().getUser().getNickname());
                                    }
                                    break;
                                case 5: //登录失败
                                    Toast.makeText(gameActivity, msg, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }

                        @Override
                        public void onPayResult(int code, String msg) {
                            Log.d("ObviVanSDK", "onResult:" + msg);
                            switch (code) {
                                // 10 (paid) reaches the game as 102, 11 (not paid) is shown to
                                // the player and reaches the game as 103.
                                case 10:
                                    if (payCallback != null) {
                                        payCallback.callback(102, null);
                                    }
                                    break;
                                case 11:
                                    Toast.makeText(gameActivity, msg, Toast.LENGTH_SHORT).show();
                                    if (payCallback != null) {
                                        payCallback.callback(103, null);
                                    }
                                    break;
                            }

                        }

                        @Override
                        public void onLogout(int code, String msg) {
                            //用户注销
                            if (logoutCallback != null) {
                                logoutCallback.callback(101, "");
                            }
                        }

                        @Override
                        public void onRoleInfo(int code, String msg) {
                            Log.d("ObviVanSDK", "onResult:" + msg);
                        }

                        @Override
                        public void onExit(int code, String msg) {
                            switch (code) {
                                case 32:
                                    Toast.makeText(gameActivity, msg, Toast.LENGTH_SHORT).show();
                                    break;
                                case 33:
                                    if (mGFExitListener != null) {
                                        mGFExitListener.onExit();
                                    }
                                    break;
                            }
                        }
                    });
                    Looper.loop();
                }
            }).start();
        }
    };
    /**
     * oaid is filled asynchronously by the MSA callback and stays null until then; on the IMEI
     * path it is sent as whatever it holds at that moment. errorCode receives
     * MdidSdkHelper.InitSdk's return value from the worker thread.
     */
    String oaid = null;
    int errorCode = 0;
    /**
     * Filled by initAdSDK from DeviceIDUtil, falling back to a second lookup when the first
     * returns "".
     */
    private String meid = "";


    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        gameActivity = activity;

        GFSDKPlugin.fixChannelPackageId = true;
        // 获取WX_APPID
        String unionWxAppid = GFSDKHelper.getInstance()
                .getMetaDataStringOrInteger("HH_UNION_WX_APPID", "1");
        Log.d("ObviVanSDK", "kewan unionWxAppid = " + unionWxAppid);
        // 获取快手AppId
        String unionKuyaishouAppid = GFSDKHelper.getInstance()
                .getMetaDataStringOrInteger("HH_UNION_KUAISHOU_APPID", "");
        String unionKuyaishouAppName = GFSDKHelper.getInstance()
                .getMetaDataStringOrInteger("HH_UNION_KUAISHOU_APPNAME", "");
        Log.d("ObviVanSDK", "kewan unionKuyaishouAppid = " + unionKuyaishouAppid);
        Log.d("ObviVanSDK", "kewan unionKuyaishouAppName = " + unionKuyaishouAppName);
        // 初始化快手广告
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(activity)
                .setAppId(unionKuyaishouAppid)
                .setAppName(unionKuyaishouAppName)
                .setEnableDebug(true)
                .build());
        KeWanPloyHttp.setWxappid(unionWxAppid);
        KewanPlaySDK.getInstance().onCreate();

        // May not run ad setup now: without READ_PHONE_STATE it only asks, and initAdSDK runs
        // later from onRequestPermissionsResult.
        initAdSDKWithCheck(activity);
        KewanPlaySDK.getInstance().init(activity);
        // new Handler() binds to the calling thread's looper, so the runnable runs on that thread
        // after the current message finishes.
        new Handler().post(runnable);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        KewanPlaySDK.getInstance().onStart();
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        KewanPlaySDK.getInstance().onRestart();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        KewanPlaySDK.getInstance().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        KewanPlaySDK.getInstance().onPause();
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        KewanPlaySDK.getInstance().onStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        KewanPlaySDK.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        Logger.log("onActivityResult activity=" + activity + ", requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        KewanPlaySDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {
        super.onNewIntent(activity, newIntent);
        KewanPlaySDK.getInstance().onNewIntent(newIntent);
    }

    @Override
    public void setLoginCallback(GFCallback<GFUserInfo> callback) {
        super.setLoginCallback(callback);
    }

    @Override
    public void setLogoutCallback(GFCallback<String> callback) {
        super.setLogoutCallback(callback);
    }

    @Override
    public void setPayCallback(GFCallback<GFPayInfo> payCallback) {
        super.setPayCallback(payCallback);
    }

    @Override
    public void init(Context applicationContext) {
        super.init(applicationContext);
        initAdSDK(applicationContext);
    }

    @Override
    public void login(Activity activity) {
        // 显示登录
        KewanPloyUser.getInstance().phoneOneLogin(activity);
    }


    /**
     * 渠道自身登录之后的处理
     */
    private void unionLogin(final Activity activity, String userid, String nickname) {
        try {
            final LoadingDialog loadingDialog = new LoadingDialog(activity, "登录中...");
            loadingDialog.show();
            JSONObject data = new JSONObject();
            data.put("user_id", userid);
            data.put("nick_name", nickname);
            Api.unionlogin("kewan", data.toString(), new GFLoginResponseHandler() {
                @Override
                public void onResponse(int responseCode, String responseBody) {
                    // Cancelled before delegating, so the dialog closes on any response that
                    // reaches onResponse, whatever the base handler does next.
                    loadingDialog.cancel();
                    super.onResponse(responseCode, responseBody);
                }

                @Override
                public void onResponseSuccess(JSONObject data) {
                    super.onResponseSuccess(data);
                    if (loginCallback != null) {
                        GFUserInfo userInfo = new GFUserInfo(data.optString("user_id"), data.optString("cp_token"));
                        loginCallback.callback(100, userInfo);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void pay(Activity activity, GFPayInfo gfPayInfo) {
        unionPay(activity, gfPayInfo);
    }

    private void unionPay(final Activity activity, final GFPayInfo gfPayInfo) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity, "加载中...");
        loadingDialog.show();

        // Only the order number is sent; the server's success data drives sdkPay. Failures stay
        // with the base handler, and payCallback is not called here.
        Api.unionpay("kewan", gfPayInfo.getOrderNo(), new GFHttpResponseHandler() {
                    @Override
                    public void onResponse(int responseCode, String responseBody) {
                        loadingDialog.cancel();
                        super.onResponse(responseCode, responseBody);
                    }

                    @Override
                    public void onResponseSuccess(JSONObject data) {
                        sdkPay(activity, data);
                    }
                }

        );
    }

    /**
     * Maps server JSON to PayParams. Missing keys fall back to JSONObject's opt defaults: optInt
     * gives 0, optString gives "", optDouble gives NaN, e.g. {"price":6} gives 6.0 and no price
     * gives NaN. Keys mix buy_num with camelCase names, and the user id comes from mUserId, not
     * the server.
     */
    private void sdkPay(Activity activity, JSONObject data) {
        PayParams params = new PayParams();
        params.setBuyNum(data.optInt("buy_num"));
        params.setCoinNum(data.optInt("coinNum"));
        params.setOrderID(data.optString("orderId"));
        params.setExtension(data.optString("extension"));
        params.setPrice(data.optDouble("price"));
        params.setProductId(data.optString("productId"));
        params.setProductName(data.optString("productName"));
        params.setProductDesc(data.optString("productDesc"));
        params.setRoleId(data.optString("roleId"));
        params.setRoleLevel(data.optInt("roleLevel"));
        params.setRoleName(data.optString("roleName"));
        params.setServerId(data.optString("serverId"));
        params.setUserId(mUserId);
        params.setGid(data.optString("gid"));
        params.setServerName(data.optString("serverName"));
        params.setVip(data.optString("vip"));
        KewanPloyPay.getInstance().pay(activity, params);
    }

    @Override
    public void logout(Activity activity) {
        //退出登录
        KewanPloyUser.getInstance().switchLogin();

    }

    @Override
    public void exit(Activity activity, GFExitListener listener) {
        mGFExitListener = listener;
        KewanPloyUser.getInstance().exit();
    }

    /**
     * "12" gives 12; null, "" or "a1" give defaultValue, since Integer.parseInt throws
     * NumberFormatException for each.
     */
    private int parseInteger(String intString, int defaultValue) {
        try {
            return Integer.parseInt(intString);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public void setGameRoleInfo(GFGameRoleInfo roleInfo) {
        super.setGameRoleInfo(roleInfo);
        Logger.log("setGameRoleInfo " + roleInfo);
        KeWanRoleBaseData keWanRoleBaseData = new KeWanRoleBaseData();
        // TextUtils.isEmpty treats null as empty. An empty logoutAt with createRole true gives
        // "createRole", with createRole false gives "enterServer", and any non-empty logoutAt
        // gives "exitServer" whatever createRole is.
        keWanRoleBaseData.setType(TextUtils.isEmpty(roleInfo.logoutAt) ? roleInfo.createRole ? "createRole" : "enterServer" : "exitServer");
        // A zoneId of "7" gives 7; "s7" or null gives 1.
        keWanRoleBaseData.setZoneid(parseInteger(roleInfo.zoneId, 1)); // 区服ID
        keWanRoleBaseData.setZonename(roleInfo.zoneName);                      // 区服名称
        keWanRoleBaseData.setRoleid(roleInfo.roleId);                         // 角色ID
        keWanRoleBaseData.setRolename(roleInfo.name);                       // 角色名称
        // From here on, the party, profession, gender, VIP, power, balance and friend fields are
        // fixed literals, not taken from roleInfo.
        keWanRoleBaseData.setPartyid(1);                           // 帮派ID
        keWanRoleBaseData.setPartyname("上海静安区斧头帮");                    // 帮派名称
        keWanRoleBaseData.setProfessionroleid(1);                 // 职称ID
        keWanRoleBaseData.setProfessionrolename("android开发工程师");            //职称名称
        keWanRoleBaseData.setProfessionid(1);                     // 职业ID
        keWanRoleBaseData.setProfession("工程师");                        // 职业名称
        keWanRoleBaseData.setGender("男");                            // 性别
        keWanRoleBaseData.setRolelevel(roleInfo.level);                                 //角色等级
        keWanRoleBaseData.setVip(1111);                                //VIP等级
        keWanRoleBaseData.setPartyrolename("G港");                  //帮派职称名称
        keWanRoleBaseData.setPower(1000);                          //角色战力

        //玩家角色拥有货币信息，多货币时使用
        KeWanRoleBaseData.KeWanBalance keWanBalance = new KeWanRoleBaseData.KeWanBalance();
        keWanBalance.setBalanceid(1);          //货币ID
        keWanBalance.setBalancename("人民币");     //货币名称
        keWanBalance.setBalancenum(2);        //货币数量
        keWanRoleBaseData.setBalance(keWanBalance);

        //玩家角色的好友列表
        KeWanRoleBaseData.KeWanFriendlist keWanFriendlist = new KeWanRoleBaseData.KeWanFriendlist();
        keWanFriendlist.setRoleid(2);               //好友角色ID
        keWanFriendlist.setNexusid(2);              //好友关系ID
        keWanFriendlist.setIntimacy(5);            //亲密度
        keWanFriendlist.setNexusname("Linxiaoyu");//好友名称
        keWanRoleBaseData.setFriendlist(keWanFriendlist);

        // Before any login mUserId is null and is sent that way.
        KewanPloyRole.getInstance().commitRole(gameActivity, mUserId, keWanRoleBaseData);
    }

    /**
     * Passed with the permission request; onRequestPermissionsResult does not compare against it.
     */
    public static final int REQUEST_CODE_READ_PHONE_STATE = 1001;

    @Override
    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        initAdSDK(activity);
    }

    /**
     * The platform string from assets must be numeric, since Integer.parseInt throws
     * NumberFormatException otherwise. 11 sets up TurboAgent and sends a device-id report, 12
     * starts AppLog, and any other value does nothing.
     */
    private void initAdSDK(final Context activity) {
        // 获取PlatForm值
        String platform = KewanAssetsUtils.getPlatform(activity);
        int platformId = Integer.parseInt(platform);
        Log.i("ObviVanSDK", "platform值: " + platform);
        if (platformId == 11) {
            // 获取快手AppId
            String unionKuyaishouAppid = GFSDKHelper.getInstance()
                    .getMetaDataStringOrInteger("HH_UNION_KUAISHOU_APPID", "");
            // 获取快手APPName
            String unionKuyaishouAppName = GFSDKHelper.getInstance()
                    .getMetaDataStringOrInteger("HH_UNION_KUAISHOU_APPNAME", "");
            Log.d("ObviVanSDK", "kewan initAdSDK unionKuyaishouAppid = " + unionKuyaishouAppid);
            Log.d("ObviVanSDK", "kewan initAdSDK unionKuyaishouAppName = " + unionKuyaishouAppName);
            // 初始化快手广告
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(activity)
                    .setAppId(unionKuyaishouAppid)
                    .setAppName(unionKuyaishouAppName)
                    .setEnableDebug(true)
                    .build());
            TurboAgent.onAppActive();

            // meid tries getMEID first and falls back to getMeid only on an exact "".
            String imei = DeviceIDUtil.getImei(activity);
            meid = DeviceIDUtil.getMEID(activity);
            if ("".equals(meid)) {
                meid = DeviceIDUtil.getMeid(activity);
            }
            String ANDROID_ID = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String mac = DeviceIDUtil.getMac(activity);
            Log.i("ObviVanSDK", "android_id值: " + ANDROID_ID);
            Log.i("ObviVanSDK", "mac值: " + mac);
            Log.i("ObviVanSDK", "imei值: " + imei);
            Log.i("ObviVanSDK", "meid值: " + meid);
            // 初始化 MSA 设备标识库
            try {
                JLibrary.InitEntry(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 没有 IMEI 时改用 OAID 上报
            if (imei == null || imei.length() == 0) {
                new Thread() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        errorCode = MdidSdkHelper.InitSdk(applicationContext, true, new IIdentifierListener() {
                            @Override
                            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                                if (idSupplier != null) {
                                    Log.i("ObviVanSDK", "OAID = " + idSupplier.getOAID());
                                    oaid = idSupplier.getOAID();
                                    if (oaid != null) {
                                        KeWanPloyHttp.getKuaiShou(new MyBaseProgressCallbackImpl<String>(applicationContext) {
                                            @Override
                                            public void onSuccess(String resul) {
                                                super.onSuccess(resul);
                                                Log.i("ObviVanSDK", "onSuccess: " + resul);
                                            }

                                            @Override
                                            public void onError(Throwable ex, boolean isOnCallback) {
                                                super.onError(ex, isOnCallback);
                                                Log.i("ObviVanSDK", "onError: " + ex.toString());
                                            }
                                        }, "1", "", imei, "2", oaid, meid, mac, ANDROID_ID);
                                    }
                                }
                            }
                        });
                        Looper.loop();
                    }
                }.start();

                // Maps known InitSdk return codes to log messages; any other value logs nothing.
                if (errorCode == 1008612) {
                    Log.e("ObviVanSDK", "不支持的设备");
                } else if (errorCode == 1008613) {
                    Log.e("ObviVanSDK", "加载配置文件出错");
                } else if (errorCode == 1008611) {
                    Log.e("ObviVanSDK", "不支持的设备厂商");
                } else if (errorCode == 1008614) {
                    Log.e("ObviVanSDK", "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
                } else if (errorCode == 1008615) {
                    Log.e("ObviVanSDK", "反射调用出错");
                }
            } else {
                // With an IMEI the report is sent at once on the calling thread's path, with oaid
                // as currently stored (null unless an earlier OAID callback set it).
                KeWanPloyHttp.getKuaiShou(new MyBaseProgressCallbackImpl<String>(activity) {
                    @Override
                    public void onSuccess(String resul) {
                        super.onSuccess(resul);
                        Log.i("ObviVanSDK", "onSuccess: " + resul);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        Log.i("ObviVanSDK", "onError: " + ex.toString());
                    }
                }, "1", "", imei, "2", oaid, meid, mac, ANDROID_ID);
            }
        } else if (platformId == 12) {
            // AppLog is configured from GFSDKHelper's aid and channel, and its log output goes to
            // Log.d under the tag "Toutiao".
            InitConfig config = new InitConfig(GFSDKHelper.getInstance().getToutiaoAid(), GFSDKHelper.getInstance().getToutiaoChannel());
            config.setUriConfig(0);
            config.setLogger(new ILogger() {
                @Override
                public void log(String message, Throwable throwable) {
                    Log.d("Toutiao", message, throwable);
                }
            });
            config.setEnablePlay(true);
            config.setAbEnable(true);
            config.setAutoStart(true);
            //初始化头条SDK
            AppLog.init(activity, config);
        }
    }

    /**
     * On API 23+ the permission is a runtime grant, so without it setup is deferred to the
     * permission result; below 23 the permission is granted at install, so setup runs directly.
     */
    private void initAdSDKWithCheck(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, REQUEST_CODE_READ_PHONE_STATE);
            } else {
                initAdSDK(activity);
            }
        } else {
            initAdSDK(activity);
        }
    }
}
