/*
 * Runs a two-step password reset screen. In step one the user enters a phone number, requests a
 * verification code and has that code checked. In step two the user types and confirms a new
 * password, which is sent with the phone and code. onCreate finds every view by resource name,
 * points the clickable ones at the single onClick, and opens on step one; onClick then branches on
 * the id of the tapped view. Each network call goes through KeWanPloyHttp with a progress
 * callback, and only a response code of 100 counts as success. A 60-second TimeCount locks the
 * resend button after a code is sent.
 */
package com.symevex.ploy.sdk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.base.KewanBaseActivity;
import com.symevex.ploy.sdk.base.MyBaseProgressCallbackImpl;
import com.symevex.ploy.sdk.bean.BaseResult;
import com.symevex.ploy.sdk.bean.ForgetPwdBean;
import com.symevex.ploy.sdk.bean.YzmBean;
import com.symevex.ploy.sdk.network.KeWanPloyHttp;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.SDKTools;
import com.symevex.ploy.sdk.utils.XActivityUtils;
import com.symevex.ploy.sdk.utils.XStringPars;

/**
 * Pushes itself onto the XActivityUtils stack when created and pops itself when the close icon is
 * tapped or a reset succeeds, so the stack always holds it while it is open.
 */
public class KewanForgetPwdActivity extends KewanBaseActivity implements View.OnClickListener {

    /**
     * Resource ids resolved from names in onCreate; onClick compares view.getId() against them to
     * choose a branch, so a name that resolves to the wrong id sends taps to the wrong branch.
     */
    int id_edittext_phone;
    int id_edittext_password;
    int id_edittext_comfirm_password;
    int id_edittext_code;
    int id_tv_getcode;
    int id_tv_commit;
    int id_iv_delete;
    int id_iv_hide_pwd;
    int id_confirm_iv_hide_pwd;
    int id_kewan_ll_step1;
    int id_kewan_ll_step2;
    int id_kewan_tv_next1;
    int id_iv_step1;
    int id_iv_step2;
    int id_kewan_tv_step1;
    int id_kewan_tv_step2;
    int id_kewan_register_ll;


    EditText edittext_phone;
    EditText edittext_password;
    EditText edittext_confirm_password;
    EditText edittext_code;
    TextView tv_getcode;
    LinearLayout kewan_ll_step1;
    LinearLayout kewan_ll_step2;
    ImageView iv_step1;
    ImageView iv_step2;
    TextView kewan_tv_step1;
    TextView kewan_tv_step2;
    TextView kewan_tv_next1;
    TextView tv_commit;
    ImageView iv_delete;
    ImageView kewan_iv_hide_pwd;
    ImageView kewan_confirm_iv_hide_pwd;
    /**
     * Created once in onCreate and started only after the server accepts a code request with code
     * 100.
     */
    public TimeCount mTime;
    int activity_forget_pwd;
    /**
     * Last values read from the inputs; each click branch rewrites the ones it needs, and the
     * check-code callback reads code when the response arrives rather than the value that was
     * sent.
     */
    String code,phone,pwd,newPwd;

    /**
     * Whether each password box currently shows plain text; false means masked, and each tap on
     * its eye icon flips it.
     */
    private Boolean showPassword = false;   // 默认隐藏密码
    private Boolean confirmShowPassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets popActivity close this screen later from the close icon or the
        // success callback.
        XActivityUtils.getInstance().pushActivity(this);
        activity_forget_pwd = ResourceUtil.getLayoutId(this,"kewan_activity_forget_pwd");
        setContentView(activity_forget_pwd);
        // Touches outside the window do not close the screen, so it ends only through the close
        // icon or a successful reset.
        setFinishOnTouchOutside(false);
        id_edittext_phone = ResourceUtil.getId(this,"kewan_edittext_phone");
        edittext_phone = (EditText) findViewById(id_edittext_phone);
        id_edittext_password= ResourceUtil.getId(this,"kewan_edittext_password");
        edittext_password = (EditText) findViewById(id_edittext_password);
        id_edittext_comfirm_password = ResourceUtil.getId(this,"kewan_edittext_confirm_password");
        edittext_confirm_password = (EditText) findViewById(id_edittext_comfirm_password);
        id_edittext_code = ResourceUtil.getId(this,"kewan_edittext_code");
        edittext_code = (EditText) findViewById(id_edittext_code);
        id_tv_getcode= ResourceUtil.getId(this,"kewan_tv_getcode");
        tv_getcode = (TextView) findViewById(id_tv_getcode);
        id_tv_commit= ResourceUtil.getId(this,"kewan_tv_commit");
        tv_commit = (TextView) findViewById(id_tv_commit);
        id_iv_delete= ResourceUtil.getId(this,"kewan_iv_delete");
        iv_delete = (ImageView) findViewById(id_iv_delete);
        id_iv_hide_pwd= ResourceUtil.getId(this,"kewan_iv_hide_pwd");
        kewan_iv_hide_pwd = (ImageView) findViewById(id_iv_hide_pwd);
        // Only the id is resolved here; the matching ImageView is looked up further down, just
        // before its listener is set.
        id_confirm_iv_hide_pwd= ResourceUtil.getId(this,"kewan_confirm_iv_hide_pwd");

        id_kewan_ll_step1= ResourceUtil.getId(this,"kewan_ll_step1");
        kewan_ll_step1 = (LinearLayout) findViewById(id_kewan_ll_step1);
        id_kewan_ll_step2= ResourceUtil.getId(this,"kewan_ll_step2");
        kewan_ll_step2 = (LinearLayout) findViewById(id_kewan_ll_step2);
        id_kewan_tv_next1= ResourceUtil.getId(this,"kewan_tv_next1");
        kewan_tv_next1 = (TextView) findViewById(id_kewan_tv_next1);
        id_iv_step1= ResourceUtil.getId(this,"kewan_iv_step1");
        iv_step1 = (ImageView) findViewById(id_iv_step1);
        id_iv_step2= ResourceUtil.getId(this,"kewan_iv_step2");
        iv_step2 = (ImageView) findViewById(id_iv_step2);
        id_kewan_tv_step1= ResourceUtil.getId(this,"kewan_tv_step1");
        kewan_tv_step1 = (TextView) findViewById(id_kewan_tv_step1);
        id_kewan_tv_step2= ResourceUtil.getId(this,"kewan_tv_step2");
        kewan_tv_step2 = (TextView) findViewById(id_kewan_tv_step2);


        // tv_getcode is registered again below; the second call only replaces the listener with
        // the same one.
        tv_getcode.setOnClickListener(this);
        kewan_tv_next1.setOnClickListener(this);
        kewan_confirm_iv_hide_pwd = (ImageView) findViewById(id_confirm_iv_hide_pwd);


        kewan_iv_hide_pwd.setOnClickListener(this);
        kewan_confirm_iv_hide_pwd.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        // Total of 60000 ms with a tick every 1000 ms, so the resend button stays locked for about
        // one minute.
        mTime = new TimeCount(60000, 1000);// 构造CountDownTimer对象


        // Starting state: the step-one panel is shown and step two is hidden, with the step-one
        // label and icon marked as current.
        kewan_ll_step1.setVisibility(View.VISIBLE);
        kewan_ll_step2.setVisibility(View.GONE);
        kewan_tv_step1.setTextColor(Color.parseColor("#1889d9"));
        int kewan_x_1 = ResourceUtil.getDrawableId(this,"kewan_x_1");
        iv_step1.setImageResource(kewan_x_1);
        kewan_tv_step2.setTextColor(Color.parseColor("#999999"));
        int kewan_x_2 = ResourceUtil.getDrawableId(this,"kewan_x_2");
        iv_step2.setImageResource(kewan_x_2);

    }

    @Override
    public void onClick(View view) {
        // Checks run in order (empty phone, then phone format, then network), and the first
        // failure shows its toast and stops; only when all pass is a code requested.
        if (view.getId() == id_tv_getcode) {
            /**
             * 获取验证码，判断手机格式
             */
            phone = edittext_phone.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            }else{
                if (XStringPars.isMobileNO(phone)) {
                    if (!SDKTools.isNetworkAvailable(KewanPlaySDK.getInstance().getContext())) {
                        Toast.makeText(KewanPlaySDK.getInstance().getContext(), "没用可用网络，请检查网络设置", Toast.LENGTH_LONG).show();
                    } else {
                        // On code 100 the countdown starts and locks the button; on any other code
                        // the server message is shown and logged. A null result shows nothing
                        // beyond what the base callback does.
                        KeWanPloyHttp.getModifycode(new MyBaseProgressCallbackImpl<YzmBean>(KewanForgetPwdActivity.this){
                            @Override
                            public void onSuccess(YzmBean resul) {
                                super.onSuccess(resul);
                                if (resul!=null) {
                                    if (resul.getCode() == 100) {
                                        Toast.makeText(KewanForgetPwdActivity.this,"发送成功，请注意查收",Toast.LENGTH_SHORT).show();
                                        mTime.start();
                                    } else {
                                        Toast.makeText(KewanForgetPwdActivity.this,resul.getMsg(),Toast.LENGTH_SHORT).show();
                                        Log.i("ccc", "onSuccess: "+resul.getMsg());
                                    }
                                }
                            }
                            // Transport failures get a generic server-error toast after the base
                            // class handles the error.
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                Toast.makeText(KewanForgetPwdActivity.this,"服务器出错，请稍后重试",Toast.LENGTH_SHORT).show();
                            }
                        },phone);

                    }
                }else{
                    Toast.makeText(this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                }
            }
        }else if (view.getId() == id_tv_commit) {
            /**
             * 这里是确定修改密码
             */
            phone = edittext_phone.getText().toString().trim();
            pwd = edittext_password.getText().toString().trim();
            newPwd = edittext_confirm_password.getText().toString().trim();
            code = edittext_code.getText().toString().trim();
            // Validation order is phone format, non-empty code, both passwords passing
            // isCorrectPwd, then equality. For example, "abc123" and "abc124" both pass the format
            // check but differ, so only the mismatch toast appears.
            if (XStringPars.isMobileNO(phone)) {
                if (!code.equalsIgnoreCase("")) {
                    if (!XStringPars.isCorrectPwd(pwd) || !XStringPars.isCorrectPwd(newPwd)) {
                        Toast.makeText(this, "密码限数字、英文字母,6-18位字符", Toast.LENGTH_SHORT).show();
                    } else {
                        if (pwd.equals(newPwd)) {
                            if (!SDKTools.isNetworkAvailable(KewanPlaySDK.getInstance().getContext())) {
                                Toast.makeText(KewanPlaySDK.getInstance().getContext(), "没用可用网络，请检查网络设置", Toast.LENGTH_LONG).show();
                            } else {
                                // Sends phone, code and pwd; the confirmation is used only in the
                                // local equality check. Code 100 toasts success and pops this
                                // screen, and any other code shows the server message.
                                KeWanPloyHttp.modifyPassWord(new MyBaseProgressCallbackImpl<ForgetPwdBean>(KewanForgetPwdActivity.this) {
                                    @Override
                                    public void onSuccess(ForgetPwdBean resul) {
                                        super.onSuccess(resul);
                                        if (resul != null) {
                                            if (resul.getCode() == 100) {
                                                Toast.makeText(KewanForgetPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                                                XActivityUtils.getInstance().popActivity(KewanForgetPwdActivity.this);
                                            } else {
                                                Toast.makeText(KewanForgetPwdActivity.this, resul.getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }, phone, code, pwd);
                            }
                        } else {
                            Toast.makeText(this, "新密码输入不一致", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                }
            }else {
                    Toast.makeText(this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
            }
        }else if (view.getId() == id_iv_delete) {
            // The close icon removes this screen from the stack without contacting the server.
            XActivityUtils.getInstance().popActivity(this);
        }else if (view.getId() == id_iv_hide_pwd) {
            /**
             * 这里是密码明文、暗码切换
             */
            if (showPassword) {
                // The text is currently visible, so this masks it again and switches to the hide
                // icon.
                int v_hide_pwd = ResourceUtil.getDrawableId(this,"kewan_iv_hide_pwd");
                kewan_iv_hide_pwd.setImageResource(v_hide_pwd);
                edittext_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // The cursor is placed back at the end of the text after the transformation
                // changes.
                edittext_password.setSelection(edittext_password.getText().toString().length());
                showPassword = !showPassword;
            } else {
                // The text is currently masked; HideReturnsTransformationMethod shows the
                // characters as typed, and the icon switches to the show image.
                int v_hide_pwd = ResourceUtil.getDrawableId(this,"kewan_iv_show_pwd");
                kewan_iv_hide_pwd.setImageResource(v_hide_pwd);
                edittext_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                edittext_password.setSelection(edittext_password.getText().toString().length());
                showPassword = !showPassword;
            }
        }else if (view.getId() == id_confirm_iv_hide_pwd) {
            /**
             * 这里是密码明文、暗码切换
             */
            if (confirmShowPassword) {
                // Same toggle for the confirmation box, using its own flag and icon so the two
                // boxes switch independently.
                int v_hide_pwd = ResourceUtil.getDrawableId(this,"kewan_iv_hide_pwd");
                kewan_confirm_iv_hide_pwd.setImageResource(v_hide_pwd);
                edittext_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                edittext_confirm_password.setSelection(edittext_confirm_password.getText().toString().length());
                confirmShowPassword = !confirmShowPassword;
            } else {
                int v_hide_pwd = ResourceUtil.getDrawableId(this,"kewan_iv_show_pwd");
                kewan_confirm_iv_hide_pwd.setImageResource(v_hide_pwd);
                edittext_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                edittext_confirm_password.setSelection(edittext_confirm_password.getText().toString().length());
                confirmShowPassword = !confirmShowPassword;
            }
        }else if (view.getId() == id_kewan_tv_next1) {
            /**
             * 这里是第一步
             */
            code = edittext_code.getText().toString().trim();
            phone = edittext_phone.getText().toString().trim();
            // Checks run in order (empty phone, empty code, phone format), and the first failure
            // shows its toast; only when all pass is the code checked with the server.
            if (phone.isEmpty()) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            }else if (code.isEmpty()) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            }else if (!XStringPars.isMobileNO(phone)){
                Toast.makeText(this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
            }else {
                // Checks the phone and code pair with the server. There is no onError override
                // here, so failures get only the base callback's handling.
                KeWanPloyHttp.getcheckcode(new MyBaseProgressCallbackImpl<BaseResult>(KewanForgetPwdActivity.this){
                    @Override
                    public void onSuccess(BaseResult resul) {
                        super.onSuccess(resul);
                        if (resul!=null) {
                            if (resul.getCode() == 100) {
                                Toast.makeText(KewanForgetPwdActivity.this,resul.getMsg(),Toast.LENGTH_SHORT).show();
                                // code is the field as it stands when the response arrives; it was
                                // non-empty when the request was made unless a later click has
                                // rewritten it.
                                if (!code.equalsIgnoreCase("")) {
                                    ResourceUtil.getDrawableId(KewanForgetPwdActivity.this,"kewan_ic_step2_1");
                                    // Moves to step two by hiding the first panel and showing the
                                    // second. The step labels change color and the two step icons
                                    // swap images, so step two is marked as current.
                                    kewan_ll_step1.setVisibility(View.GONE);
                                    kewan_ll_step2.setVisibility(View.VISIBLE);
                                    kewan_tv_step1.setTextColor(Color.parseColor("#999999"));
                                    int kewan_x_2 = ResourceUtil.getDrawableId(KewanForgetPwdActivity.this,"kewan_x_2");
                                    iv_step1.setImageResource(kewan_x_2);
                                    kewan_tv_step2.setTextColor(Color.parseColor("#56A9FB"));
                                    int kewan_x_1 = ResourceUtil.getDrawableId(KewanForgetPwdActivity.this,"kewan_x_1");
                                    iv_step2.setImageResource(kewan_x_1);
                                }
                            }else{
                                Toast.makeText(KewanForgetPwdActivity.this,resul.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, phone,code);
            }
        }

    }

    /**
     * Countdown for the resend button. Each tick disables it and shows the seconds left, and
     * onFinish enables it again with the resend label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the clickable look: the original background, the resend text, a clickable
            // state and the accent text color.
            int id_bg_getcode = ResourceUtil.getDrawableId(KewanForgetPwdActivity.this,"kw_backroud");
            tv_getcode.setBackgroundResource(id_bg_getcode);
            tv_getcode.setText("重发验证码");
            tv_getcode.setClickable(true);
            tv_getcode.setTextColor(0xff56a9fb);
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabling on every tick keeps the button locked while the countdown runs. For
            // example, 45300 ms left gives 45300 / 1000 = 45, shown as "45s后可重发" in the disabled
            // grey.
            tv_getcode.setClickable(false);
            tv_getcode.setText(millisUntilFinished / 1000 + "s后可重发");
            tv_getcode.setTextColor(0xffadadad);
            int backroud = ResourceUtil.getDrawableId(KewanForgetPwdActivity.this,"backroud");
            tv_getcode.setBackgroundResource(backroud);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops tick and finish callbacks from changing tv_getcode after the screen is
        // destroyed.
        super.onDestroy();
        // The countdown stops with the screen.
        mTime.cancel();
    }
}
