/*
 * Bridges the game's Mole SDK calls to the GFSDKPlugin channel SDK and reports results back to
 * Unity as events through MoleUtil.SendUnityEvent. Entry points such as Login, PayItem,
 * SubmitGameData and ExitGame post their work to the UI thread of the activity stored by onCreate,
 * and activity lifecycle calls are forwarded to the plugin. State shared across calls lives in the
 * singleton: initData's result_code gates work through CheckInit, isLogin and m_tryRelogin drive
 * the login and logout flow, and login_result_data caches the last login for repeat Login calls.
 * onCreate must run first, since it sets appActivity and registers the login and logout callbacks
 * that later calls rely on.
 */
package com.ralterix.shuma;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.obvivan.sdkplugin.GFCallback;
import com.obvivan.sdkplugin.GFExitListener;
import com.obvivan.sdkplugin.GFSDKPlugin;
import com.obvivan.sdkplugin.bean.GFGameRoleInfo;
import com.obvivan.sdkplugin.bean.GFPayInfo;
import com.obvivan.sdkplugin.bean.GFUserInfo;
import com.mole.sdk.MoleLog;
import com.mole.sdk.MoleSDKApi;
import com.mole.sdk.MoleSDKData;
import com.mole.sdk.MoleUtil;

import java.text.SimpleDateFormat;

public class HHSDKImpl extends MoleSDKApi {

    private static final String TAG = "HHSDKImpl";

    // 单例
    private static HHSDKImpl _inst;

    /**
     * Created on the first call and shared after that, so MainActivity and every later call see
     * the same login and pay state.
     */
    public static HHSDKImpl GetInst() {
        if (_inst == null) {
            _inst = new HHSDKImpl();
        }
        return _inst;
    }

    static void printLog(String message) {
        MoleLog.i("[ralterix]" + message);
    }

    static void printLogE(String message) {
        MoleLog.e("[ralterix]" + message);
    }

    /**
     * Set only by onCreate; every UI-thread post and plugin call below uses it, and
     * CheckAppActivity guards the paths that test it.
     */
    private Activity appActivity;
    private Context context;
    /**
     * Its result_code is 101 while the plugin initialises and 100 after; CheckInit and InitSDK
     * read it.
     */
    private MoleSDKData.BaseData initData = new MoleSDKData.BaseData();
    /**
     * Set when a login attempt starts and by a successful login callback, cleared by a failed
     * callback or a relogin; doPay and doLogout require it.
     */
    private boolean isLogin = false;
    /**
     * Set by doLogout so the next Login reopens the SDK login instead of replaying the cached
     * result.
     */
    private boolean m_tryRelogin = false;
    /**
     * Holds user_id, session_id and result_code from the last successful login callback; doLogin
     * resends it on a repeat Login.
     */
    private MoleSDKData.LoginResultData login_result_data = new MoleSDKData.LoginResultData();

    @Override
    public void onCreate(final Activity activity, Bundle bundle) {
        // Stored before posting so initSdk and every later call have the activity.
        appActivity = activity;
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSdk(appActivity);
            }
        });
    }

    private void initSdk(final Activity activity) {
        printLog("init SDK!");
        // 101 is held while the plugin's init and onCreate run and 100 after, so CheckInit refuses
        // work until both plugin calls have returned.
        initData.SetData("result_code", String.valueOf(101));
        GFSDKPlugin.getInstance().init(activity.getApplicationContext());
        GFSDKPlugin.getInstance().onCreate(activity);
        initData.SetData("result_code", String.valueOf(100));
        // Both callbacks are registered once here; they drive isLogin, m_tryRelogin and the
        // NotifyLogin and NotifyLogout events.
        GFSDKPlugin.getInstance().setLoginCallback(new GFCallback<GFUserInfo>() {
            @Override
            public void callback(int code, GFUserInfo userInfo) {
                printLog("Login Call back");
                printLog("code = " + code);

                // Code 100 is a login. Any other code (105: the login screens closed without a
                // user) sends no NotifyLogin and clears the login state, so the next Login opens the
                // SDK login again and no pay starts.
                if (code == 100) {
                    isLogin = true;
                    String userId = userInfo.userId;
                    String logcal_token = userInfo.cpToken;

                    printLog("userId = " + userId);
                    // Only whether the token is null appears in the log; its value is masked.
                    printLog("cpToken = " + (logcal_token == null ? "null" : "***"));

                    login_result_data.SetData("user_id", userId);
                    login_result_data.SetData("session_id", logcal_token);
                    login_result_data.SetData("result_code", String.valueOf(100));
                    MoleUtil.SendUnityEvent("NotifyLogin", login_result_data.DataToString());
                } else {
                    isLogin = false;
                    m_tryRelogin = false;
                }
            }
        });
        GFSDKPlugin.getInstance().setLogoutCallback(new GFCallback<String>() {
            @Override
            public void callback(int code, String data) {
                // The code and data arguments are ignored; every logout callback leads to doLogout
                // on the UI thread.
                appActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doLogout();
                    }
                });

            }
        });
    }

    @Override
    public void InitSDK() {
        // Reports initData as it stands at call time, so the game sees 100 only after initSdk has
        // run; with no activity nothing is sent.
        if (false == CheckAppActivity()) return;
        printLog("Add for mole, init result...");
        MoleUtil.SendUnityEvent("NotifyInitFinish", initData.DataToString());
    }

    @Override
    public void Login() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doLogin();
            }
        });
    }

    private void doLogin() {
        if (false == CheckInit()) return;
        printLog("doLogin!");
        // Three cases: a first Login marks isLogin at once and opens the SDK login, and the
        // callback later confirms or clears it; a repeat Login after success resends the cached
        // result and returns; a Login after logout (m_tryRelogin set) clears both flags, resets
        // the cache and opens the SDK login again.
        if (!isLogin) {
            printLog("autoLogin!");
            printLog("login_result_data = " + login_result_data);
            isLogin = true;
        } else {
            if (!m_tryRelogin) {
                printLog("Repeat login!");
                printLog("Add for mole, login_result_data...");
                login_result_data.SetData("result_code", String.valueOf(100));
                MoleUtil.SendUnityEvent("NotifyLogin", login_result_data.DataToString());
                return;
            } else {
                printLog("Relogin openLogin!");
                isLogin = false;
                m_tryRelogin = false;
                // Until the next successful callback refills it, the cache carries only
                // result_code 202.
                MoleSDKData.LoginResultData loginData = new MoleSDKData.LoginResultData();
                loginData.SetData("result_code", String.valueOf(202));
                // 清除登陆信息
                login_result_data = loginData;
                printLog("Add for mole, login fail...(show login button)");
            }
        }
        //登录
        GFSDKPlugin.getInstance().login(appActivity);
    }

    @Override
    public void Logout() {
        //注销
        GFSDKPlugin.getInstance().logout(appActivity);
    }

    private void doLogout() {
        // isLogin stays true after logout; only m_tryRelogin changes, which routes the next
        // doLogin to the relogin branch.
        if (!isLogin) {
            MoleLog.e("Login is failed, you should login before logout!");
            return;
        }
        printLog("doLogout!");
        m_tryRelogin = true;

        MoleSDKData.BaseData data = new MoleSDKData.BaseData();
        data.SetData("result_code", String.valueOf(100));
        printLog("Add for mole, logout success...(logout, try relogin)");
        MoleUtil.SendUnityEvent("NotifyLogout", data.DataToString());

    }

    @Override
    public void SwitchAccount() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doSwitchAccount();
            }
        });
    }

    private void doSwitchAccount() {
        printLog("doSwitchAccount!");

        printLog("Add for mole, logout success...(switch account, try relogin)");
    }

    @Override
    public void SubmitGameData(final String gameInfo) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doSubmitGameData(gameInfo);
            }
        });
    }

    /**
     * One instance is reused by every submit; StringToData fills it from the game's text before
     * the fields are read.
     */
    private MoleSDKData.RoleInfoData m_roleData = new MoleSDKData.RoleInfoData();

    private void doSubmitGameData(String gameInfo) {
        if (false == CheckAppActivity() || false == CheckInit()) {
            MoleLog.e("doSubmitGameData check failed");
            return;
        }
        printLog("Submit GameData:" + gameInfo);
        try {
            m_roleData.StringToData(gameInfo);
            String roleId = m_roleData.GetData("role_id");
            String roleName = m_roleData.GetData("role_name");
            // role_level must be integer text; otherwise parseInt throws, the catch prints it and
            // nothing reaches the plugin.
            int roleLevel = Integer.parseInt(m_roleData.GetData("role_level"));
            String serverId = m_roleData.GetData("server_id");
            String serverName = m_roleData.GetData("server_name");
            // The creation time is the local time at submit, formatted as yyyy-MM-dd HH:mm:ss, and
            // is passed only for data_type 4.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String roleCTime = sdf.format(System.currentTimeMillis());
            int dataType = m_roleData.GetInt("data_type");

            // data_type 2 (the value of TYPE_CREATE_ROLE) sends an empty time and the last flag
            // true; 4 (the value of TYPE_EXITGAME) sends the time with false; any other value, for
            // example 3, sends an empty time and false.
            switch (dataType) {
                case 2:
                    GFSDKPlugin.getInstance().
                            setGameRoleInfo(new GFGameRoleInfo(GFSDKPlugin.getInstance().getGameId(),
                                    serverId, roleId, serverName, roleName, roleLevel, "", true));
                    break;
                case 4:
                    GFSDKPlugin.getInstance().
                            setGameRoleInfo(new GFGameRoleInfo(GFSDKPlugin.getInstance().getGameId(),
                                    serverId, roleId, serverName, roleName, roleLevel, roleCTime, false));
                    break;
                default:
                    GFSDKPlugin.getInstance().
                            setGameRoleInfo(new GFGameRoleInfo(GFSDKPlugin.getInstance().getGameId(),
                                    serverId, roleId, serverName, roleName, roleLevel, "", false));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ExitGame() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doExit();
            }
        });
    }

    private void doExit() {
        printLog("doExit!");
        // onExit means the plugin handled the exit prompt, so the activity finishes and the
        // process ends; onNoExitProvide falls back to the dialog below.
        GFSDKPlugin.getInstance().exit(appActivity, new GFExitListener() {
            @Override
            public void onExit() {
                appActivity.finish();
                System.exit(0);
            }

            @Override
            public void onNoExitProvide() {
                AlertDialog.Builder alt_bld = new AlertDialog.Builder(appActivity);
                alt_bld.setTitle("您确定退出游戏吗？");
                alt_bld.setCancelable(true);
                // The positive button is labelled cancel and has no listener, so it only closes
                // the dialog; the neutral confirm button finishes the activity and ends the
                // process.
                alt_bld.setPositiveButton("取消", null);
                alt_bld.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appActivity.finish();
                        System.exit(0);
                    }
                });
                alt_bld.show();
            }
        });
    }

    @Override
    public void PayItem(final String orderInfo) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doPay(orderInfo);
            }
        });
    }

    private void doPay(String orderInfo) {
        // isLogin is set when doLogin starts, so this blocks pay only before any Login, after a
        // failed login callback or while a relogin is open.
        if (!isLogin) {
            MoleLog.e("Login is failed, you should login before pay!");
            return;
        }
        printLog("doPay OrderInfo:" + orderInfo);
        try {
            MoleSDKData.PayInfoData payData = new MoleSDKData.PayInfoData();
            payData.StringToData(orderInfo);
            // Both plugin ids are parsed as ints, so a non-numeric value throws and ends in the
            // 501 result from the catch.
            int gameId = Integer.parseInt(GFSDKPlugin.getInstance().getGameId());//游戏ID【必填】
            int channelId = Integer.parseInt(GFSDKPlugin.getInstance().getChannelPackageId());//渠道ID【必填】
            String userId = payData.GetData("user_id");
            // real_price must be integer text, for example "600" becomes 600.0f. Text such as
            // "6.00" throws, is caught, no pay is started and the game gets a 501 pay result.
            float amount = Integer.parseInt(payData.GetData("real_price"));
            String orderNo = payData.GetData("bill_number");
            String goodsTitle = payData.GetData("item_name");
            String goodsDesc = payData.GetData("item_desc");
            String serverId = payData.GetData("server_id");
            String roleId = payData.GetData("role_id");
            String notifyUrl = payData.GetData("cp_callback_url");
            String goodsId = payData.GetData("item_id");
            //支付
            GFSDKPlugin.getInstance().pay(
                    appActivity,
                    userId,
                    amount,
                    orderNo,
                    goodsId,
                    goodsTitle,
                    goodsDesc,
                    serverId,
                    roleId,
                    notifyUrl
            );
            // Set again after each pay call; code 102 maps to result 100 and 103 to 501, and any
            // other code sends no NotifyPayResult.
            GFSDKPlugin.getInstance().setPayCallback(new GFCallback<GFPayInfo>() {
                @Override
                public void callback(int code, GFPayInfo gfPayInfo) {
                    switch (code) {
                        case 102:
                            MoleSDKData.PayResultData resultData = new MoleSDKData.PayResultData();
                            resultData.SetData("result_code", String.valueOf(100));
                            MoleUtil.SendUnityEvent("NotifyPayResult", resultData.DataToString());
                            break;
                        case 103:
                            MoleSDKData.PayResultData failData = new MoleSDKData.PayResultData();
                            failData.SetData("result_code", String.valueOf(501));
                            MoleUtil.SendUnityEvent("NotifyPayResult", failData.DataToString());
                            break;
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while reading the order or starting pay reports 501, the same code a
            // plugin failure gives.
            e.printStackTrace();
            MoleSDKData.PayResultData failData = new MoleSDKData.PayResultData();
            failData.SetData("result_code", String.valueOf(501));
            MoleUtil.SendUnityEvent("NotifyPayResult", failData.DataToString());
        }
    }

    final int TYPE_ENTER_GAME = 1;
    final int TYPE_CREATE_ROLE = 2;
    final int TYPE_ROLE_LEVEL_UP = 3;
    final int TYPE_EXITGAME = 4;
    final int TYPE_GAME_PURCHASE = 5;
    final int TYPE_COMPLETE_TUTORIAL = 6;
    final int TYPE_PAYSUCCESS = 7;
    final int TYPE_ROLE_VIP_LEVEL_UP = 8;

    private boolean CheckAppActivity() {
        if (appActivity == null) {
            MoleLog.e("CheckAppActivity: AppActivity is null, please exit game and try again");
            return false;
        }
        return true;
    }

    private boolean CheckInit() {
        // A result_code of 0 is refused as well as 101, so work also stops when init never
        // recorded a result.
        int code = initData.GetInt("result_code");
        printLog("code = " + code);
        if (code == 0 || code == 101) {
            MoleLog.e("CheckInit: SDK is not initialized, please exit game and try again");
            return false;
        }
        return true;
    }

    @Override
    public void onStart(Activity activity) {
        GFSDKPlugin.getInstance().onStart(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {

    }


@Override
public void onResume(Activity activity) {
    GFSDKPlugin.getInstance().onResume(activity);
}

    @Override
    public void onRestart(Activity activity) {
        GFSDKPlugin.getInstance().onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        GFSDKPlugin.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        GFSDKPlugin.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        GFSDKPlugin.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        GFSDKPlugin.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GFSDKPlugin.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }


    @Override
    public String GetVersion() {
        // No version or channel text is supplied; callers get null.
        return null;
    }

    @Override
    public String GetChannel() {
        return null;
    }

    @Override
    public void ShowToolBar(boolean show) {

    }

    @Override
    public void AddLocalPush(Context context, String push) {

    }


    @Override
    public void RemoveAllLocalPush(Context context) {

    }

    @Override
    public void RemoveLocalPush(Context context, String push) {

    }

//------------------------------------动态权限申请处理-----------------------------------------------

    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards with the stored appActivity rather than an activity argument, so onCreate must
        // have run first.
        GFSDKPlugin.getInstance().onRequestPermissionsResult(appActivity, requestCode, permissions, grantResults);
    }
//----------------------------------------------end-------------------------------------------------

}
