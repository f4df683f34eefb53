/*
 * Runs an SDK's account flow for a game's Activity. login either opens a login screen or, when a
 * saved isLogin flag and a stored account both exist, sends the newest stored credentials to the
 * server behind a waiting dialog. The OkHttp callback turns the reply into handler messages: what
 * 1 for success and 5 for failure. The handler then reports through KewanPlaySDK and either saves
 * the account and token fields, or clears the flag and reopens the login screen. The handler
 * relies on the account, password, activity and dbManager fields that login sets first. Other
 * methods show an exit dialog, log out, and route payment by the stored IS_MOBILE_BIND value.
 */
package com.symevex.ploy.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.symevex.ploy.sdk.activity.KewanLoginActivity;
import com.symevex.ploy.sdk.activity.KewanPayMethodActivity;
import com.symevex.ploy.sdk.activity.KewanPhoneBindActivity;
import com.symevex.ploy.sdk.activity.KewanPhoneLoginActivity;
import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.bean.AccountBean;
import com.symevex.ploy.sdk.bean.NewLoginBean;
import com.symevex.ploy.sdk.network.KeWanPloyHttp;
import com.symevex.ploy.sdk.pay.PayParams;
import com.symevex.ploy.sdk.utils.DeviceIDUtil;
import com.symevex.ploy.sdk.utils.KeWanDbUtils;
import com.symevex.ploy.sdk.utils.KewanAssetsUtils;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.SDKTools;
import com.symevex.ploy.sdk.utils.SharePreferenceUtils;
import com.symevex.ploy.sdk.utils.XStringPars;
import com.symevex.ploy.sdk.view.CustomDialog;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * Used as a lazily created singleton, so the dialog, credential and activity fields are shared by
 * every call on it.
 */
public class KewanLogin {

    private static final String LOGIN_CONTENT = "login_content";
    private static final String LOGIN_OPERATOR = "login_operator";
    private static final String LOGIN_CODE = "login_code";
    private static KewanLogin instance;
    /**
     * Loading animation of the wait dialog; login starts it and either network callback stops it
     * before dismissing the dialog.
     */
    AnimationDrawable animationDrawable;
    //存储登录状态
    private static Bundle savedLoginState = new Bundle();
    /**
     * Shared by the login wait dialog and the exit dialog; dismissing code sets it to null so
     * login builds a fresh one next time.
     */
    public CustomDialog logDialog = null;
    ImageView imageView;
    /**
     * Credentials of the newest stored account, set by login and read again by the handler when it
     * saves the account after success.
     */
    String account;
    String password;
    /**
     * Set by login; the handler writes preferences and starts screens through it, so login must
     * run before any message arrives.
     */
    Activity activity;

    /**
     * Not synchronized; whichever caller gets here first creates the shared instance.
     */
    public static KewanLogin getInstance() {
        if (instance == null)
            instance = new KewanLogin();
        return instance;
    }

    /**
     * 手机号一键登录
     *
     * @param activity
     */
    public void phoneOneLogin(Activity activity) {
        Intent intent = new Intent(activity, KewanPhoneLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Opens the login screen when isLogin is false or no account is stored. Otherwise it tries
     * auto-login, but with no network it only shows a toast and sends nothing.
     */
    public void login(Activity activity) {
        this.activity = activity;
        boolean isLogin = SharePreferenceUtils.getBoolean(activity, "isLogin", false);
        if (isLogin) {
            dbManager = KeWanDbUtils.getDaoImpl(activity);
            List<AccountBean> accountBeanList = null;
            try {
                // Passing true for desc sorts by saveTime newest first, which the index 0 reads
                // below rely on. A DbException leaves the list null, so the code falls through to
                // the login screen.
                accountBeanList = dbManager.selector(AccountBean.class).orderBy("saveTime", true).findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (accountBeanList != null && accountBeanList.size() > 0) {
                // The phone field holds whatever string the user logged in with, since the handler
                // saves account there; it is split into mobile or login name below.
                account = accountBeanList.get(0).getPhone();
                password = accountBeanList.get(0).getPassword();
                boolean isNet = SDKTools.isNetworkAvailable(KewanPlaySDK.getInstance().getContext());
                if (!isNet) {
                    Toast.makeText(KewanPlaySDK.getInstance().getContext(), "没用可用网络，请检查网络设置", Toast.LENGTH_LONG).show();
                } else {
                    // Built lazily, then reused until a callback dismisses it and sets it to null,
                    // so the next attempt gets a dialog bound to the current activity.
                    if (logDialog == null) {
                        int kewan_mystyle = ResourceUtil.getStyleId(activity, "kewan_mystyle");
                        int kewan_layout_wait = ResourceUtil.getLayoutId(activity, "kewan_layout_wait");
                        logDialog = new CustomDialog(activity, kewan_mystyle, kewan_layout_wait);
                        logDialog.setCanceledOnTouchOutside(false);
                    }
                    if (logDialog != null && !logDialog.isShowing()) {
                        logDialog.show();
                    }
                    // Looked up on every call because the dialog may have just been rebuilt.
                    imageView = (ImageView) logDialog.findViewById(ResourceUtil.getId(activity, "kewan_login_loading"));
                    imageView.setImageResource(ResourceUtil.getDrawableId(activity, "animation_list"));
                    animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                    String game_id = KewanAssetsUtils.getGame(activity);
                    String channel_id = KewanAssetsUtils.getChannelID(activity);
                    String sdk_id = DeviceIDUtil.getDeviceId(activity);
                    String kewanmobile = "";
                    String kewanloginname = "";
                    // Exactly one of the two fields is filled: an account that passes isMobileNO
                    // goes as kewanmobile with kewanloginname empty, and any other string does the
                    // reverse.
                    if (XStringPars.isMobileNO(account)) {
                        kewanmobile = account;
                    } else {
                        kewanloginname = account;
                    }
                    // OkHttp calls these methods on its own thread, so results reach the SDK
                    // through handler messages.
                    KeWanPloyHttp.kewannewuserLogin(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (logDialog != null) {
                                if (animationDrawable != null) {
                                    animationDrawable.stop();
                                }
                                logDialog.dismiss();
                                logDialog = null;
                            }
                            // A what 5 message carries a String, which becomes the failure text
                            // passed to the SDK.
                            handler.sendMessage(handler.obtainMessage(5, "服务器跑丢了，请稍后再试....."));
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (logDialog != null) {
                                if (animationDrawable != null) {
                                    animationDrawable.stop();
                                }
                                logDialog.dismiss();
                                logDialog = null;
                            }
                            Gson gson = new Gson();
                            NewLoginBean resul = null;
                            try {
                                // A body that fails to parse is only printed and leaves resul
                                // null, which is treated like an unreachable server below.
                                resul = gson.fromJson(response.body().string(), NewLoginBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (resul != null) {
                                // Only code 100 counts as success; for any other code the server's
                                // own msg is forwarded as a what 5 failure.
                                if (resul.getCode() == 100) {
                                    handler.sendMessage(handler.obtainMessage(1, resul));
                                } else {
                                    handler.sendMessage(handler.obtainMessage(5, resul.getMsg()));
                                }
                            } else {
                                handler.sendMessage(handler.obtainMessage(5, "服务器跑丢了，请稍后再试....."));
                            }
                        }
                    }, kewanmobile, kewanloginname, password, game_id, channel_id, sdk_id);
                }
            } else {
                // isLogin is set but the account table is empty or unreadable, so the manual login
                // screen is used instead.
                Intent intent = new Intent(activity, KewanLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, KewanLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Clears the login flag and cached preference fields, reports logout with code 1, then opens
     * the phone login screen. Stored database accounts stay in place, and any exception is only
     * printed.
     */
    public void changeAccount(Activity context) {
        try {
            //清空登录状态
            SharePreferenceUtils.putBoolean(context, "isLogin", false);
            SharePreferenceUtils.putString(context, "account", "");
            SharePreferenceUtils.putString(context, "password", "");
            SharePreferenceUtils.putString(context, "agetype", "");
            KewanPlaySDK.getInstance().onLogout(1, "kewan sdk logout success");
            Intent intent = new Intent(context, KewanPhoneLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles what 1, whose obj is a NewLoginBean, and what 3 or 5, whose obj is a String; other
     * values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                NewLoginBean loginResult = (NewLoginBean) msg.obj;
                // Success is reported to the SDK with code 4 before anything is stored.
                KewanPlaySDK.getInstance().onLoginResult(4, "登录成功", loginResult);
                AccountBean accountBean = new AccountBean();
                accountBean.setId(loginResult.getData().getUser().getId());
                accountBean.setPhone(account);
                accountBean.setPassword(password);
                // Stamping the current time makes this account sort first on the next auto-login.
                accountBean.setSaveTime(System.currentTimeMillis());
                try {
                    dbManager.saveOrUpdate(accountBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Token, agetype, uid and binding state are saved as strings; pay later reads
                // IS_MOBILE_BIND, where "0" sends the player to phone binding.
                SharePreferenceUtils.putString(activity, "login_token", loginResult.getData().getLogin_token());
                SharePreferenceUtils.putString(activity, "agetype", "" + loginResult.getData().getUser().getAgetype());
                SharePreferenceUtils.putString(activity, "kw_uid", "" + loginResult.getData().getUser().getId());
                SharePreferenceUtils.putString(activity, "IS_MOBILE_BIND", "" + loginResult.getData().getUser().getMobile_bind());
                Log.i("cccc", "handleMessage: " + loginResult.getData().getUser().getAgetype());
            } else if (msg.what == 3 || msg.what == 5) {
                // 登录失败：通知回调并回到登录界面
                String tipsMgs = (String) msg.obj;
                // Reports code 5 with the message and resets isLogin so the next login call skips
                // auto-login, then opens the login screen.
                KewanPlaySDK.getInstance().onLoginResult(5, tipsMgs, null);
                SharePreferenceUtils.putBoolean(activity, "isLogin", false);
                Intent intent = new Intent(activity, KewanLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
    };

    /**
     * Builds a new exit dialog from the SDK context each time, replacing whatever logDialog held.
     * Each button dismisses it and calls onExit, with 32 for continue and 33 for exit.
     */
    public void exit(Activity activity) {
        int kewan_mystyle = ResourceUtil.getStyleId(KewanPlaySDK.getInstance().getContext(), "kewan_mystyle");

        int kewan_dialog_exit = ResourceUtil.getLayoutId(KewanPlaySDK.getInstance().getContext(), "kewan_dialog_exit");
        logDialog = new CustomDialog(KewanPlaySDK.getInstance().getContext(), kewan_mystyle, kewan_dialog_exit);
        if (logDialog != null) {
            logDialog.setCanceledOnTouchOutside(false);
            logDialog.show();
        }
        int id_kewan_tv_continue = ResourceUtil.getId(KewanPlaySDK.getInstance().getContext(), "kewan_tv_continue");
        TextView kewan_tv_continue = (TextView) logDialog.findViewById(id_kewan_tv_continue);
        int id_kewan_tv_exit = ResourceUtil.getId(KewanPlaySDK.getInstance().getContext(), "kewan_tv_exit");
        TextView kewan_tv_exit = (TextView) logDialog.findViewById(id_kewan_tv_exit);

        kewan_tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logDialog != null) {
                    logDialog.dismiss();
                    logDialog = null;
                }
                //继续游戏
                KewanPlaySDK.getInstance().onExit(32, "kewan sdk exit cancel");
            }
        });
        kewan_tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logDialog != null) {
                    logDialog.dismiss();
                    logDialog = null;
                }
                //退出游戏
                KewanPlaySDK.getInstance().onExit(33, "kewan sdk exit success");
            }
        });
    }

    /**
     * Static and assigned only in login's auto-login branch; the handler's saveOrUpdate depends on
     * it.
     */
    static DbManager dbManager;

    public void pay(Activity activity, PayParams payParams) {
        // An unset IS_MOBILE_BIND defaults to "1", so only an explicit "0" saved at login sends
        // the player to phone binding first. Both routes pass the same extras and save the
        // extension under kewanext.
        if (SharePreferenceUtils.getString(activity, "IS_MOBILE_BIND", "1").equals("0")) {
            Intent intent = new Intent(activity, KewanPhoneBindActivity.class);
            //将支付信息传递给手机绑定界面
            intent.putExtra("gid", payParams.getGid());
            intent.putExtra("userid", payParams.getUserId());
            // Price and coin count are converted to strings, e.g. a price of 6 is sent as "6".
            intent.putExtra("price", "" + payParams.getPrice());
            intent.putExtra("ext", payParams.getExtension());
            intent.putExtra("coins", "" + payParams.getCoinNum());
            intent.putExtra("roleid", payParams.getRoleId());
            SharePreferenceUtils.putString(activity, "kewanext", payParams.getExtension());
            // Unlike the payment branch, this start adds no NEW_TASK flag.
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, KewanPayMethodActivity.class);
            //将信息传递给支付界面
            intent.putExtra("gid", payParams.getGid());
            intent.putExtra("userid", payParams.getUserId());
            intent.putExtra("price", "" + payParams.getPrice());
            intent.putExtra("ext", payParams.getExtension());
            intent.putExtra("coins", "" + payParams.getCoinNum());
            intent.putExtra("roleid", payParams.getRoleId());
            SharePreferenceUtils.putString(activity, "kewanext", payParams.getExtension());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
