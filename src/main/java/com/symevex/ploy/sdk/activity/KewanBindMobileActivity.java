/*
 * Screen that binds a phone number and password to the account whose user ID arrives in the
 * intent, then logs in and stores the account in the local database. The login name and password
 * also come as intent extras. A successful code request starts a 60-second lockout on the code
 * button. A successful bind saves the account and replaces the stored password before calling
 * toLogin, while skipping the bind calls toLogin with the intent's credentials. toLogin shows a
 * waiting dialog and sends the login request; its callback posts the result to handler, which
 * reports it to KewanPlaySDK, saves the account on success and clears the activity stack.
 */
package com.symevex.ploy.sdk.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.base.MyBaseProgressCallbackImpl;
import com.symevex.ploy.sdk.bean.AccountBean;
import com.symevex.ploy.sdk.bean.BaseResult;
import com.symevex.ploy.sdk.bean.NewLoginBean;
import com.symevex.ploy.sdk.bean.YzmBean;
import com.symevex.ploy.sdk.network.KeWanPloyHttp;
import com.symevex.ploy.sdk.utils.DeviceIDUtil;
import com.symevex.ploy.sdk.utils.KeWanDbUtils;
import com.symevex.ploy.sdk.utils.KewanAssetsUtils;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.SDKTools;
import com.symevex.ploy.sdk.utils.XActivityUtils;
import com.symevex.ploy.sdk.utils.XStringPars;
import com.symevex.ploy.sdk.view.CustomDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class KewanBindMobileActivity extends Activity implements View.OnClickListener {
    EditText edittext_phone, edittext_password, edittext_code;
    ImageView iv_delete, kewan_iv_hide_pwd;
    TextView tv_register, tv_getcode, tv_nobind;
    /**
     * Runs for 60 s in 1 s steps after a code request succeeds, and is cancelled in onDestroy.
     */
    public TimeCount mTime;
    /**
     * Last values read from the form. toLogin re-reads phone, and handler saves it as the account
     * name when no login name was passed in.
     */
    String phone, pwd, code;
    /**
     * View IDs are looked up by resource name at runtime and kept here so onClick can compare them
     * with view.getId().
     */
    int id_edittext_phone, id_edittext_password, id_edittext_code, id_iv_delete, iv_hide_pwd, id_tv_register, id_tv_getcode, id_no_bind;
    String type = "";//渠道id
    String gameId = "";//游戏id
    String uid = "";//用户id
    String kewannickname = "";//用户名
    String kewanloginname = "";//用户账号
    /**
     * Password that toLogin sends. It starts as the intent extra and becomes the new password
     * after a successful bind.
     */
    String kewanpassword = "";//用户密码
    /**
     * False means the password field currently uses PasswordTransformationMethod. Each tap on the
     * eye icon flips it.
     */
    private Boolean showPassword = false; // 是否显示明文密码

    /**
     * Built lazily in toLogin and set to null when a login response or failure arrives, so the
     * next attempt builds a new dialog.
     */
    public CustomDialog logDialog;
    /**
     * Loading animation inside logDialog, stopped just before the dialog is dismissed.
     */
    AnimationDrawable animationDrawable;
    ImageView imageView;

    int kewan_activity_bind;

    DbManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kewan_activity_bind = ResourceUtil.getLayoutId(this, "kewan_activity_bind");
        setContentView(kewan_activity_bind);
        // Registered with XActivityUtils, so the popActivity and popAllActivity calls in this
        // class can close it.
        XActivityUtils.getInstance().pushActivity(this);
        setFinishOnTouchOutside(false);//点击空白不消失

        // uid must be a decimal number and kewanloginname non-null, because the bind and login
        // paths call Integer.parseInt and equals on them.
        uid = getIntent().getStringExtra("kewanuid");
        kewannickname = getIntent().getStringExtra("kewannickname");
        kewanloginname = getIntent().getStringExtra("kewanloginname");
        kewanpassword = getIntent().getStringExtra("kewanpassword");

        id_edittext_phone = ResourceUtil.getId(this, "kewan_edittext_phone");
        edittext_phone = (EditText) findViewById(id_edittext_phone);

        id_edittext_password = ResourceUtil.getId(this, "kewan_edittext_password");
        edittext_password = (EditText) findViewById(id_edittext_password);

        id_edittext_code = ResourceUtil.getId(this, "kewan_edittext_code");
        edittext_code = (EditText) findViewById(id_edittext_code);

        id_iv_delete = ResourceUtil.getId(this, "kewan_iv_delete");
        iv_delete = (ImageView) findViewById(id_iv_delete);

        id_tv_getcode = ResourceUtil.getId(this, "kewan_tv_getcode");
        tv_getcode = (TextView) findViewById(id_tv_getcode);

        id_tv_register = ResourceUtil.getId(this, "kewan_tv_register");
        tv_register = (TextView) findViewById(id_tv_register);

        id_no_bind = ResourceUtil.getId(this, "kewan_tv_nobind");
        tv_nobind = (TextView) findViewById(id_no_bind);

        iv_hide_pwd = ResourceUtil.getId(this, "kewan_iv_hide_pwd");
        kewan_iv_hide_pwd = (ImageView) findViewById(iv_hide_pwd);

        tv_getcode.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_nobind.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        kewan_iv_hide_pwd.setOnClickListener(this);

        // 60000 ms in total with a tick every 1000 ms: a 60-second countdown shown in whole
        // seconds.
        mTime = new TimeCount(60000, 1000);

        type = KewanAssetsUtils.getChannelID(this);
        gameId = KewanAssetsUtils.getGame(this);
        // Database handle used to saveOrUpdate an AccountBean after the bind and again after
        // login.
        dbManager = KeWanDbUtils.getDaoImpl(this);
    }

    @Override
    public void onClick(View view) {
        // Code request: empty input and malformed numbers are rejected locally first, and the
        // request is sent only when a network is available.
        if (view.getId() == id_tv_getcode) {
            phone = edittext_phone.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else if (!XStringPars.isMobileNO(phone)) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            } else {
                if(!SDKTools.isNetworkAvailable(KewanPlaySDK.getInstance().getContext())){
                    Toast.makeText(KewanPlaySDK.getInstance().getContext(),"没用可用网络，请检查网络设置",Toast.LENGTH_LONG).show();
                }else {
                    // Only code 100 starts the countdown. Code 103 shows the server's message, and
                    // any other code, or a null result, gives no feedback.
                    KeWanPloyHttp.getCode(new MyBaseProgressCallbackImpl<YzmBean>(this) {
                        @Override
                        public void onSuccess(YzmBean resul) {
                            super.onSuccess(resul);
                            if (resul != null) {
                                if (resul.getCode() == 100) {
                                    Toast.makeText(KewanBindMobileActivity.this, "发送成功，请注意查收", Toast.LENGTH_SHORT).show();
                                    // The timer's first tick disables the button, and onFinish
                                    // enables it again.
                                    mTime.start();//开始计时
                                } else if (resul.getCode() == 103) {
                                    Toast.makeText(KewanBindMobileActivity.this, resul.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            Toast.makeText(KewanBindMobileActivity.this, "服务器出错，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }, phone);
                }
            }
        } else if (view.getId() == id_tv_register) {
            //绑定
            phone = edittext_phone.getText().toString().trim();
            pwd = edittext_password.getText().toString().trim();
            code = edittext_code.getText().toString().trim();
            // Checks run in the order phone, code, password, so only the first problem is
            // reported.
            if (!XStringPars.isMobileNO(phone)) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            } else if (code.equalsIgnoreCase("")) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else if (!(XStringPars.isCorrectPwd(pwd))) {
                Toast.makeText(this, "密码限数字、英文字母,6-12位字符", Toast.LENGTH_SHORT).show();
            } else {
                if(!SDKTools.isNetworkAvailable(KewanPlaySDK.getInstance().getContext())){
                    Toast.makeText(KewanPlaySDK.getInstance().getContext(),"没用可用网络，请检查网络设置",Toast.LENGTH_LONG).show();
                }else {
                    // Arguments are phone, code, password and uid. A null result is ignored, and
                    // any code other than 100 shows the server's message.
                    KeWanPloyHttp.kewanBinding(new MyBaseProgressCallbackImpl<BaseResult>(this) {
                        @Override
                        public void onSuccess(BaseResult resul) {
                            super.onSuccess(resul);
                            if (resul != null) {
                                if (resul.getCode() == 100) {
                                    Toast.makeText(KewanBindMobileActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                                    XActivityUtils.getInstance().popActivity(KewanBindMobileActivity.this);
                                    //保存账号信息
                                    AccountBean accountBean = new AccountBean();
                                    // The saved ID comes from the uid extra, which must parse as
                                    // an int.
                                    accountBean.setId(Integer.parseInt(uid));
                                    // The saved name is the intent's login name when one was
                                    // given, otherwise the phone just bound.
                                    if (!kewanloginname.equals("")) {
                                        accountBean.setPhone(kewanloginname);
                                    } else {
                                        accountBean.setPhone(phone);
                                    }
                                    accountBean.setPassword(pwd);
                                    accountBean.setSaveTime(System.currentTimeMillis());
                                    if (accountBean != null) {
                                        try {
                                            // A database error is only printed, and the login
                                            // below still runs.
                                            dbManager.saveOrUpdate(accountBean);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The account now logs in with the password just set.
                                    kewanpassword = pwd;
                                    toLogin();
                                } else {
                                    Toast.makeText(KewanBindMobileActivity.this, resul.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, phone, code, pwd, uid);
                }
            }
        } else if (view.getId() == id_no_bind) {
            // Skipping the bind logs in with the password received in the intent.
            toLogin();
        } else if (view.getId() == id_iv_delete) {
            XActivityUtils.getInstance().popActivity(this);
        } else if (view.getId() == iv_hide_pwd) {
            //密码可见输入
            if (showPassword) {
                // Shown to hidden: restore the closed-eye icon and mask the text again.
                int v_hide_pwd = ResourceUtil.getDrawableId(this, "kewan_iv_hide_pwd");
                kewan_iv_hide_pwd.setImageResource(v_hide_pwd);
                edittext_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Toggling the transformation resets the cursor, so it is moved back to the end of
                // the text.
                edittext_password.setSelection(edittext_password.getText().toString().length()); // 重新设置光标所在位置, 保证显示或隐藏密码时,光标相对于显示的明文或密文不会偏移异常.
                showPassword = showPassword ? false : true;
            } else {
                // Hidden to shown: HideReturnsTransformationMethod displays the characters as
                // typed.
                int v_hide_pwd = ResourceUtil.getDrawableId(this, "kewan_iv_show_pwd");
                kewan_iv_hide_pwd.setImageResource(v_hide_pwd);
                edittext_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                edittext_password.setSelection(edittext_password.getText().toString().length()); // 重新设置光标所在位置
                showPassword = showPassword ? false : true;
            }
        }
    }

    private void toLogin() {
        //执行登录
        if (logDialog == null) {
            int kewan_mystyle = ResourceUtil.getStyleId(this, "kewan_mystyle");
            int kewan_layout_wait = ResourceUtil.getLayoutId(this, "kewan_layout_wait");
            logDialog = new CustomDialog(this, kewan_mystyle, kewan_layout_wait);
            logDialog.setCanceledOnTouchOutside(false);
        }
        if (logDialog != null) {
            if (!logDialog.isShowing()) {
                logDialog.show();
            }
        }
        // The loading image is looked up in the dialog on each call and given the animation_list
        // drawable. Its AnimationDrawable starts here and is stopped by either callback.
        ImageView imageView = (ImageView) logDialog.findViewById(ResourceUtil.getId(this, "kewan_login_loading"));
        int anim_loading = ResourceUtil.getDrawableId(this, "animation_list");
        imageView.setImageResource(anim_loading);
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        // Game, channel and device IDs go with the credentials. phone is re-read from the field so
        // the no-bind path also sends what was typed.
        String game_id = KewanAssetsUtils.getGame(this);
        String channel_id = KewanAssetsUtils.getChannelID(this);
        String sdk_id = DeviceIDUtil.getDeviceId(this);
        phone= edittext_phone.getText().toString().trim();
        // Arguments are phone, login name, password, game, channel and device ID. Both callbacks
        // dismiss the dialog and then pass the outcome to handler as a message.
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
                handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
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
                // The body is parsed as NewLoginBean. A body that cannot be read or parsed leaves
                // resul null, and that is reported with the same text as a network failure.
                Gson gson = new Gson();
                NewLoginBean resul = null;
                try {
                    resul = gson.fromJson(response.body().string(), NewLoginBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (resul != null) {
                    // Code 100 sends the whole bean as what 1. Any other code sends the server's
                    // message string as what 3.
                    if (resul.getCode() == 100) {
                        handler.sendMessage(handler.obtainMessage(1, resul));
                    }else{
                        handler.sendMessage(handler.obtainMessage(3, resul.getMsg()));
                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
                }
            }
        }, phone,kewanloginname, kewanpassword,game_id,channel_id,sdk_id);
    }

    /**
     * Created while the activity is constructed, so handleMessage runs on that thread's Looper.
     * what 1 carries a NewLoginBean and what 3 carries a String.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    NewLoginBean resul = (NewLoginBean) msg.obj;
                    // Success is reported to the SDK with code 4 before the account is stored. A
                    // DbException from saveOrUpdate skips popAllActivity and leaves the screens
                    // open, but the login has already been reported.
                    KewanPlaySDK.getInstance().onLoginResult(4, "登录成功", resul);

                    AccountBean loginBean = new AccountBean();
                    // The stored ID comes from the login response, not from the uid extra.
                    loginBean.setId(resul.getData().getUser().getId());
                    // The same name as the bind saved: the login name, or the bound phone without one.
                    loginBean.setPhone(kewanloginname.equals("") ? phone : kewanloginname);
                    // After a bind this is the new password; otherwise it is the one from the
                    // intent.
                    loginBean.setPassword(kewanpassword);
                    loginBean.setSaveTime(System.currentTimeMillis());
                    if (loginBean != null) {
                        dbManager.saveOrUpdate(loginBean);
                    }
                    //销毁全部
                    XActivityUtils.getInstance().popAllActivity();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 3) {
                //失败
                String tipsMgs = (String) msg.obj;
                // Failures report code 5 with the same text the toast shows, and the screen stays
                // open for another try.
                KewanPlaySDK.getInstance().onLoginResult(5, tipsMgs, null);
                Toast.makeText(KewanBindMobileActivity.this, tipsMgs, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports code 5 with a cancel message and then falls through to the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KewanPlaySDK.getInstance().onLoginResult(5, "登录取消", null);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drives the code button: while the countdown runs, the button is grey and unclickable and
     * shows the seconds left; when it ends, the button shows 重新获取 and can be clicked again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            int id_bg_getcode = ResourceUtil.getDrawableId(KewanBindMobileActivity.this, "kewan_bg_getcode");
            tv_getcode.setBackgroundResource(id_bg_getcode);
            tv_getcode.setText("重新获取");
            tv_getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_getcode.setClickable(false);
            int id_bg_getcode_gray = ResourceUtil.getDrawableId(KewanBindMobileActivity.this, "kewan_bg_getcode_gray");
            tv_getcode.setBackgroundResource(id_bg_getcode_gray);
            // Integer division truncates, so 42500 ms left shows "42S".
            tv_getcode.setText(millisUntilFinished / 1000 + "S");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen.
        mTime.cancel();
    }
}
