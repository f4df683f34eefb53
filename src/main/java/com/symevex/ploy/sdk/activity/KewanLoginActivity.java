/*
 * Runs the SDK's account-and-password login screen and routes to guest login, code login,
 * registration, password reset and the agreement pages. On resume it loads saved accounts from the
 * local database into a drop-down list and pre-fills the newest one. A login or guest-login click
 * shows a shared waiting dialog and sends an OkHttp request. The callbacks close the dialog and
 * post coded messages to the handler, which reports results to KewanPlaySDK, saves the account and
 * preferences, or shows toasts. The handler also removes a deleted account from the database and
 * rebuilds the list.
 */
package com.symevex.ploy.sdk.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.applog.GameReportHelper;
import com.google.gson.Gson;
import com.symevex.ploy.sdk.adapter.AccountListAdapter;
import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.base.KewanBaseActivity;
import com.symevex.ploy.sdk.bean.AccountBean;
import com.symevex.ploy.sdk.bean.NewGuestRegisterBean;
import com.symevex.ploy.sdk.bean.NewLoginBean;
import com.symevex.ploy.sdk.network.KeWanPloyHttp;
import com.symevex.ploy.sdk.utils.DeviceIDUtil;
import com.symevex.ploy.sdk.utils.KeWanDbUtils;
import com.symevex.ploy.sdk.utils.KewanAssetsUtils;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.SDKTools;
import com.symevex.ploy.sdk.utils.SharePreferenceUtils;
import com.symevex.ploy.sdk.utils.XActivityUtils;
import com.symevex.ploy.sdk.utils.XStringPars;
import com.symevex.ploy.sdk.view.CustomDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * Fields named id_* hold resource ids looked up by name through ResourceUtil, and the matching
 * view fields hold the views found with them; onClick compares clicked view ids against the id_*
 * fields.
 */
public class KewanLoginActivity extends KewanBaseActivity implements View.OnClickListener {
    int activity_login;
    /**
     * Tracks whether the password box shows plain text; flipped on each tap of the eye icon.
     */
    private boolean showPwd = false;
    EditText edittext_phone, edittext_password;
    int id_edittext_phone, id_edittext_password;
    int id_tv_login, id_tv_onelogin;   //登录按钮，游客登录
    int id_tv_forget_pwd; //忘记密码
    TextView tv_login, tv_onelogin;
    TextView tv_forget_pwd;

    int id_kewan_iv_switch; //切换登录密码显示与不显示
    ImageView kewan_iv_switch;

    int id_kewan_tv_phone_register;  //立即注册
    TextView kewan_tv_phone_register;
    /**
     * Rows read straight from the database; accountBeanArrayList is the copy handed to the
     * adapter, refilled each time these are reloaded.
     */
    List<AccountBean> accountBeanList;
    DbManager dbManager;
    int id_kewan_rl_account, id_kewan_list_account, id_kewan_iv_clear;
    RelativeLayout kewan_rl_account;
    ListView kewan_list_account;
    ImageView kewan_iv_clear;
    AccountListAdapter accountListAdapter;
    private int id_kewan_tv_yhxy, id_kewan_tv_yszc;     //用户协议，隐私政策
    private TextView kewan_tv_yhxy, kewan_tv_yszc;
    ImageView imageView;
    AnimationDrawable animationDrawable;
    public CustomDialog logDialog;
    ArrayList<AccountBean> accountBeanArrayList = new ArrayList<>();
    /**
     * After onResume's loop this holds the last entry of the list, or stays null when no account
     * is saved.
     */
    AccountBean lastAccountBean;
    int id_iv_delete;
    ImageView iv_delete;
    /**
     * phone and password are written both on a login click and on a drop-down pick, and handler
     * message 1 reads them to build the saved AccountBean; wlrz is the stored "wlrz" preference.
     */
    String phone, password, wlrz;
    int id_tv_yzmdl; //验证码登录
    TextView tv_yzmdl;

    /**
     * Only resolves views and wires clicks here; the database and account list are loaded in
     * onResume so they are reread whenever the screen comes back to the front.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KewanAssetsUtils.getGame(this);
        KewanAssetsUtils.getChannelID(this);
        // The layout is found by name at runtime, so a resource called kewan_activity_login must
        // exist in the host app's package.
        activity_login = ResourceUtil.getLayoutId(this, "kewan_activity_login");
        setContentView(activity_login);
        // Registering with XActivityUtils lets popActivity and popAllActivity close this screen
        // later, for example after a successful login.
        XActivityUtils.getInstance().pushActivity(this);
        // Keeps the activity from closing on a tap outside it, so the only ways out are a login
        // result, another screen or the back key.
        setFinishOnTouchOutside(false);  //不让点击外部关闭页面
        id_edittext_phone = ResourceUtil.getId(this, "kewan_edittext_phone");
        edittext_phone = (EditText) findViewById(id_edittext_phone);

        id_edittext_password = ResourceUtil.getId(this, "kewan_edittext_password");
        edittext_password = (EditText) findViewById(id_edittext_password);

        id_tv_login = ResourceUtil.getId(this, "kewan_tv_login");
        tv_login = (TextView) findViewById(id_tv_login);

        id_tv_onelogin = ResourceUtil.getId(this, "kewan_tv_onelogin");
        tv_onelogin = (TextView) findViewById(id_tv_onelogin);

        id_tv_forget_pwd = ResourceUtil.getId(this, "kewan_tv_forget_pwd");
        tv_forget_pwd = (TextView) findViewById(id_tv_forget_pwd);

        id_kewan_iv_switch = ResourceUtil.getId(this, "kewan_iv_switch");
        kewan_iv_switch = (ImageView) findViewById(id_kewan_iv_switch);

        id_kewan_tv_phone_register = ResourceUtil.getId(this, "kewan_tv_phone_register");
        kewan_tv_phone_register = (TextView) findViewById(id_kewan_tv_phone_register);

        id_kewan_rl_account = ResourceUtil.getId(this, "kewan_rl_account");
        kewan_rl_account = (RelativeLayout) findViewById(id_kewan_rl_account);

        id_kewan_list_account = ResourceUtil.getId(this, "kewan_list_account");
        kewan_list_account = (ListView) findViewById(id_kewan_list_account);

        id_kewan_iv_clear = ResourceUtil.getId(this, "kewan_iv_clear");
        kewan_iv_clear = (ImageView) findViewById(id_kewan_iv_clear);

        id_kewan_tv_yhxy = ResourceUtil.getId(this, "kewan_tv_yhxy");
        kewan_tv_yhxy = (TextView) findViewById(id_kewan_tv_yhxy);

        id_kewan_tv_yszc = ResourceUtil.getId(this, "kewan_tv_yszc");
        kewan_tv_yszc = (TextView) findViewById(id_kewan_tv_yszc);

        id_iv_delete = ResourceUtil.getId(this, "kewan_iv_delete");
        iv_delete = (ImageView) findViewById(id_iv_delete);

        id_tv_yzmdl = ResourceUtil.getId(this, "kewan_yzmdl");
        tv_yzmdl = (TextView) findViewById(id_tv_yzmdl);



        tv_login.setOnClickListener(this);
        tv_onelogin.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        kewan_iv_switch.setOnClickListener(this);
        kewan_tv_phone_register.setOnClickListener(this);
        kewan_iv_clear.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        kewan_tv_yhxy.setOnClickListener(this);
        kewan_tv_yszc.setOnClickListener(this);
        tv_yzmdl.setOnClickListener(this);



        //wlrz为空时才显示删除按钮
        wlrz = SharePreferenceUtils.getString(this, "wlrz", "");
        // An empty "wlrz" preference (the default) shows the delete icon; any stored value hides
        // it. onClick repeats the same test before acting on that icon.
        if (wlrz.length() == 0 || wlrz == null) {
            iv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_delete.setVisibility(View.GONE);
        }

    }

    /**
     * Reloads saved accounts each time the screen resumes so entries saved or deleted elsewhere
     * show up; a DbException is only printed, leaving the fields and list as they were.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            dbManager = KeWanDbUtils.getDaoImpl(this);//创建本地数据库管理器
            // Sorted on saveTime with the descending flag set, so index 0 is the most recently
            // saved account and is the one pre-filled below.
            accountBeanList = dbManager.selector(AccountBean.class).orderBy("saveTime", true).findAll();
            if (accountBeanList != null && accountBeanList.size() > 0) {
                // Clears the adapter's list before refilling so a second resume does not add
                // duplicates; if nothing is saved the block is skipped and the drop-down icon
                // keeps its layout visibility.
                if (accountBeanArrayList != null && accountBeanArrayList.size() > 0) {
                    accountBeanArrayList.clear();
                }
                assert accountBeanArrayList != null;
                kewan_iv_clear.setVisibility(View.VISIBLE);
                // Pre-fills the newest saved phone and password, so tapping login right away signs
                // in with that account.
                edittext_phone.setText(accountBeanList.get(0).getPhone());
                edittext_password.setText(accountBeanList.get(0).getPassword());
                accountBeanArrayList.addAll(accountBeanList);
                // The handler is passed to AccountListAdapter along with the list; handler message
                // 2 is the path that deletes an AccountBean and rebuilds this list.
                accountListAdapter = new AccountListAdapter(this, accountBeanArrayList, handler);
                kewan_list_account.setAdapter(accountListAdapter);
                accountListAdapter.notifyDataSetChanged();
                // Picking a row closes the drop-down and copies that account into the fields and
                // into phone and password.
                kewan_list_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        kewan_rl_account.setVisibility(View.GONE);
                        phone = accountBeanArrayList.get(position).getPhone();
                        password = accountBeanArrayList.get(position).getPassword();
                        edittext_phone.setText(phone);
                        edittext_password.setText(password);
                    }
                });
                // Each pass overwrites lastAccountBean, so after the loop it holds the final list
                // entry.
                for (int i = 0; i < accountBeanArrayList.size(); i++) {
                    lastAccountBean = accountBeanArrayList.get(i);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches every click on this screen by comparing the view id with the ids looked up in
     * onCreate; a view with no match does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == id_tv_login) {
            // Validation runs in order: empty phone, then empty password, then no network; only
            // when all pass is the request sent. Input is trimmed, so "  " counts as empty.
            phone = edittext_phone.getText().toString().trim();
            password = edittext_password.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            } else if (password.isEmpty()) {
                Toast.makeText(this, "登录密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (!SDKTools.isNetworkAvailable(KewanPlaySDK.getInstance().getContext())) {
                Toast.makeText(KewanPlaySDK.getInstance().getContext(), "没用可用网络，请检查网络设置", Toast.LENGTH_LONG).show();
            } else {
                // The wait dialog is built lazily and both callbacks set it back to null after
                // dismissing it, so each attempt after a finished request builds a new one.
                if (logDialog == null) {
                    int kewan_mystyle = ResourceUtil.getStyleId(this, "kewan_mystyle");
                    int kewan_layout_wait = ResourceUtil.getLayoutId(this, "kewan_layout_wait");
                    logDialog = new CustomDialog(this, kewan_mystyle, kewan_layout_wait);
                    logDialog.setCanceledOnTouchOutside(false);
                }
                if (logDialog != null && !logDialog.isShowing()) {
                    logDialog.show();
                }
                // The loading animation is installed and started on every attempt; the callbacks
                // stop it before dismissing the dialog.
                ImageView imageView = (ImageView) logDialog.findViewById(ResourceUtil.getId(this, "kewan_login_loading"));
                imageView.setImageResource(ResourceUtil.getDrawableId(this, "animation_list"));
                animationDrawable = (AnimationDrawable) imageView.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
                String game_id = KewanAssetsUtils.getGame(this);
                String channel_id = KewanAssetsUtils.getChannelID(this);
                String sdk_id = DeviceIDUtil.getDeviceId(this);
                phone = edittext_phone.getText().toString().trim();
                String kewanmobile = "";
                String kewanloginname = "";
                // The trimmed input is sent as the mobile number when XStringPars accepts it as
                // one, otherwise as a login name; exactly one of the two strings is non-empty. For
                // example, a phone number fills kewanmobile and leaves kewanloginname as "", while
                // a text name does the opposite.
                if (XStringPars.isMobileNO(phone)) {
                    kewanmobile = phone;

                } else {
                    kewanloginname = phone;
                }
                // OkHttp runs these callbacks off the main thread, so results reach the screen by
                // messages to the handler rather than by touching views here.
                KeWanPloyHttp.kewannewuserLogin(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (logDialog != null) {
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                            }
                            logDialog.dismiss();
                            logDialog=null;
                        }
                        handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (logDialog != null) {
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                            }
                            logDialog.dismiss();
                            logDialog=null;
                        }
                        // A body that fails to parse as NewLoginBean leaves resul null, which ends
                        // in the same message 3 as a network failure.
                        NewLoginBean resul = null;
                        try {
                            resul = new Gson().fromJson(response.body().string(), NewLoginBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (resul != null) {
                            // Server code 100 means success and the whole bean goes to message 1;
                            // any other code forwards the server's msg text through message 3 as a
                            // failed login.
                            if (resul.getCode() == 100) {
                                handler.sendMessage(handler.obtainMessage(1, resul));
                            } else {
                                handler.sendMessage(handler.obtainMessage(3, resul.getMsg()));
                            }
                        } else {
                            handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
                        }
                    }
                }, kewanmobile, kewanloginname, password, game_id, channel_id, sdk_id);

            }
        } else if (view.getId() == id_tv_onelogin) {
            getGuestLoginData();
        } else if (view.getId() == id_kewan_iv_switch) {
            // Toggles between visible-text and password input types and swaps the eye icon to
            // match; showPwd records which state is current.
            if (!showPwd) {
                showPwd = true;
                int v_hide_pwd = ResourceUtil.getDrawableId(this, "kewan_pwd_show");
                kewan_iv_switch.setImageResource(v_hide_pwd);
                edittext_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                showPwd = false;
                int v_hide_pwd = ResourceUtil.getDrawableId(this, "kewan_pwd_hidden");
                kewan_iv_switch.setImageResource(v_hide_pwd);
                edittext_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        } else if (view.getId() == id_tv_forget_pwd) {
            startActivity(new Intent(this, KewanForgetPwdActivity.class));
        } else if (view.getId() == id_kewan_tv_phone_register) {
            startActivity(new Intent(this, KewanRegisterActivity.class));
        } else if (view.getId() == id_kewan_iv_clear) {
            // The arrow icon opens and closes the saved-account list and switches between the down
            // and up images; a visibility of INVISIBLE matches neither branch and nothing changes.
            if (kewan_rl_account.getVisibility() == View.VISIBLE) {
                int iv_down = ResourceUtil.getDrawableId(this, "kewan_iv_down");
                kewan_iv_clear.setImageResource(iv_down);
                kewan_rl_account.setVisibility(View.GONE);
            } else if (kewan_rl_account.getVisibility() == View.GONE) {
                int iv_up = ResourceUtil.getDrawableId(this, "kewan_up");
                kewan_iv_clear.setImageResource(iv_up);
                kewan_rl_account.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == id_kewan_tv_yhxy) {
            Intent intent = new Intent(this, KewanUserAgreementActivity.class);
            intent.putExtra("KEWAN_YHXY_TYPE", "1");
            startActivity(intent);
        } else if (view.getId() == id_kewan_tv_yszc) {
            Intent intent = new Intent(this, KewanUserAgreementActivity.class);
            intent.putExtra("KEWAN_YHXY_TYPE", "2");
            startActivity(intent);
        }
        else if (view.getId() == id_iv_delete) {
            // Opens code login and removes this screen from the activity stack, but only while
            // "wlrz" is empty, the same rule that decides whether the icon is shown.
            if (wlrz == null || wlrz.length() == 0) {
                Intent intent=new Intent(this, KewanCodeLoginActivity.class);
                startActivity(intent);
                XActivityUtils.getInstance().popActivity(this);
            }
        }
        else if (view.getId() == id_tv_yzmdl) {

            // Switches to verification-code login unconditionally and drops this screen from the
            // activity stack.
            Intent intent=new Intent(this, KewanCodeLoginActivity.class);
            startActivity(intent);
            XActivityUtils.getInstance().popActivity(this);

        }

    }

    /**
     * Requests a guest account for this device with the same wait-dialog handling as password
     * login. Success opens KewanOneLoginActivity with the returned name and password, code 120
     * opens KewanGuestLoginActivity, and other outcomes show a toast through message 4.
     */
    private void getGuestLoginData() {
        if (logDialog == null) {
            int kewan_mystyle = ResourceUtil.getStyleId(this, "kewan_mystyle");
            int kewan_layout_wait = ResourceUtil.getLayoutId(this, "kewan_layout_wait");
            logDialog = new CustomDialog(this, kewan_mystyle, kewan_layout_wait);
            logDialog.setCanceledOnTouchOutside(false);
        }
        if (logDialog != null && !logDialog.isShowing()) {
            logDialog.show();
        }
        ImageView imageView = (ImageView) logDialog.findViewById(ResourceUtil.getId(this, "kewan_login_loading"));
        imageView.setImageResource(ResourceUtil.getDrawableId(this, "animation_list"));
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }

        String game_id = KewanAssetsUtils.getGame(this);
        String channel_id = KewanAssetsUtils.getChannelID(this);
        String sdk_id = DeviceIDUtil.getDeviceId(this);
        // Guest login sends only game, channel and device id, so the server decides from the
        // device whether to create, reuse or refuse a guest account.
        KeWanPloyHttp.kewannewGuestLogin(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (logDialog != null) {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    logDialog.dismiss();
                    logDialog=null;
                }
                handler.sendMessage(handler.obtainMessage(4, "服务器跑丢了，请稍后再试....."));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (logDialog != null) {
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        logDialog.dismiss();
                        logDialog=null;
                    }
                    NewGuestRegisterBean resul = null;
                    try {
                        resul = new Gson().fromJson(response.body().string(), NewGuestRegisterBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(4, "服务器跑丢了，请稍后再试....."));
                    }
                    if (resul != null) {
                        // Code 100 first posts message 5, which reports a register event, then
                        // passes the new guest credentials as extras and closes this screen.
                        if (resul.getCode() == 100) {
                            handler.sendMessage(handler.obtainMessage(5, resul.getMsg()));
                            String kewanloginname = resul.getData().getUser().getGame_login_name();
                            String kewanpassword = resul.getData().getUser().getPassword();
                            Intent intent = new Intent(KewanLoginActivity.this, KewanOneLoginActivity.class);
                            intent.putExtra("KEWAN_LOGIN_NAME", kewanloginname);
                            intent.putExtra("KEWAN_LOGIN_PSW", kewanpassword);
                            startActivity(intent);
                            XActivityUtils.getInstance().popActivity(KewanLoginActivity.this);
                        } else if (resul.getCode() == 120) {
                            Intent intent = new Intent(KewanLoginActivity.this, KewanGuestLoginActivity.class);
                            startActivity(intent);
                            XActivityUtils.getInstance().popActivity(KewanLoginActivity.this);
                        } else if (resul.getCode() == 103) {
                            handler.sendMessage(handler.obtainMessage(4, " 您的游客账号已绑定，请使用手机号登录，进入游戏哦~"));
                        } else {
                            handler.sendMessage(handler.obtainMessage(4, resul.getMsg()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, game_id, channel_id, sdk_id);
    }

    /**
     * Created during construction on the main thread, so its messages are handled on the UI
     * thread. Codes: 1 login success, 2 delete saved account, 3 login failure reported to the SDK,
     * 4 toast, 5 register event.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On success the SDK gets result code 4 before the account is saved; a DbException
            // then stops the preference writes and popAllActivity, leaving this screen open.
            if (msg.what == 1) {
                try {
                    NewLoginBean loginResult = (NewLoginBean) msg.obj;
                    KewanPlaySDK.getInstance().onLoginResult(4, "登录成功", loginResult);
                    // The row is keyed by the server user id and stamped with the current time, so
                    // saveOrUpdate replaces an existing entry for the same user and moves it to
                    // the top of onResume's ordering.
                    AccountBean accountBean = new AccountBean();
                    accountBean.setId(loginResult.getData().getUser().getId());
                    accountBean.setPhone(phone);
                    accountBean.setPassword(password);
                    accountBean.setSaveTime(System.currentTimeMillis());
                    if (accountBean != null) {
                        dbManager.saveOrUpdate(accountBean);
                    }

                    // Stores the login token, age type, user id and mobile-bind flag as strings;
                    // numeric values are turned into text by appending "".
                    SharePreferenceUtils.putString(KewanLoginActivity.this, "login_token", loginResult.getData().getLogin_token());
                    SharePreferenceUtils.putString(KewanLoginActivity.this, "agetype", loginResult.getData().getUser().getAgetype() + "");
                    SharePreferenceUtils.putString(KewanLoginActivity.this, "kw_uid", loginResult.getData().getUser().getId() + "");
                    SharePreferenceUtils.putString(KewanLoginActivity.this, "IS_MOBILE_BIND", loginResult.getData().getUser().getMobile_bind() + "");
                    // Closes every activity registered with XActivityUtils, which ends the login
                    // flow.
                    XActivityUtils.getInstance().popAllActivity();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {
                AccountBean accountBean = (AccountBean) msg.obj;
                try {
                    dbManager.delete(accountBean);
                    accountBeanList = dbManager.selector(AccountBean.class).findAll();
                    if (accountBeanList != null && accountBeanList.size() > 0) {
                        if (accountBeanArrayList != null && accountBeanArrayList.size() > 0) {
                            accountBeanArrayList.clear();
                        }
                        assert accountBeanArrayList != null;
                        accountBeanArrayList.addAll(accountBeanList);
                        accountListAdapter = new AccountListAdapter(KewanLoginActivity.this, accountBeanArrayList, handler);
                        kewan_list_account.setAdapter(accountListAdapter);
                        accountListAdapter.refresh(accountBeanArrayList);
                    } else {
                        kewan_iv_clear.setVisibility(View.GONE);
                        kewan_rl_account.setVisibility(View.GONE);
                        edittext_phone.setText("");
                        edittext_password.setText("");
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 3) {
                String tipsMgs = (String) msg.obj;
                KewanPlaySDK.getInstance().onLoginResult(5, tipsMgs, null);
            } else if (msg.what == 4) {
                String tipsMgs = (String) msg.obj;
                Toast.makeText(KewanLoginActivity.this, tipsMgs, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 5) {
                Log.i("tttt", "头条注册 ");
                GameReportHelper.onEventRegister("kewan",true);
            }
        }

    };

    /**
     * Back reports result code 5 "登录取消" to the SDK, then the default handling runs, which can
     * finish this activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KewanPlaySDK.getInstance().onLoginResult(5, "登录取消", null);
        }
        return super.onKeyDown(keyCode, event);
    }


}
