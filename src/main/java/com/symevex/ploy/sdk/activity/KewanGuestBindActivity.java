/*
 * Runs a three-step flow that binds the current guest user id to a phone number and password.
 * onClick checks each step's input and calls KeWanPloyHttp, and the network callbacks post
 * numbered messages to handler. Those messages show toasts (3), request the SMS code (1), move
 * from step one to step two after the identity check (4), and after binding save the account
 * locally and open the login screen (5). Step three is shown directly from the code-check
 * callback. Fields phone, code, pwd, uid and agetime carry values between steps, so agetime is set
 * only once the identity check has passed.
 */
package com.symevex.ploy.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.base.KewanBaseActivity;
import com.symevex.ploy.sdk.base.MyBaseProgressCallbackImpl;
import com.symevex.ploy.sdk.bean.AccountBean;
import com.symevex.ploy.sdk.bean.BaseResult;
import com.symevex.ploy.sdk.bean.IDCheckBean;
import com.symevex.ploy.sdk.bean.YzmBean;
import com.symevex.ploy.sdk.network.KeWanPloyHttp;
import com.symevex.ploy.sdk.utils.KeWanDbUtils;
import com.symevex.ploy.sdk.utils.KewanAssetsUtils;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.SDKTools;
import com.symevex.ploy.sdk.utils.SharePreferenceUtils;
import com.symevex.ploy.sdk.utils.XActivityUtils;
import com.symevex.ploy.sdk.utils.XStringPars;
import com.symevex.ploy.sdk.view.CustomDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * Listens to every clickable view itself; onClick tells them apart by comparing v.getId() with the
 * ids resolved in onCreate.
 */
public class KewanGuestBindActivity extends KewanBaseActivity implements OnClickListener {

    /**
     * Latest phone, password and SMS code read from the inputs; onClick refreshes them on each
     * relevant click, and the handler reads phone and pwd later when saving the account.
     */
    String phone;
    String pwd;
    String code;
    // 注册界面
    EditText edittext_phone;
    EditText edittext_idname;
    EditText edittext_idnumber;
    EditText edittext_password;
    EditText edittext_code;
    ImageView iv_delete;
    TextView tv_getcode;
    TextView tv_register;
    /**
     * Resource ids are resolved by name through ResourceUtil at runtime instead of R constants;
     * onClick compares clicked view ids against them, so each must be assigned in onCreate before
     * any listener can fire.
     */
    int id_edittext_phone;
    int id_edittext_idname;
    int id_edittext_idnumber;
    int id_edittext_password;
    int id_edittext_code;
    int id_iv_delete;
    int id_tv_getcode;
    int id_tv_register;
    /**
     * Countdown for the get-code button, created in onCreate and started only after a successful
     * SMS send.
     */
    public TimeCount mTime;
    /**
     * Waiting dialog for the identity check; it is created lazily, then dismissed and set back to
     * null when the request returns, so the next check builds a new one.
     */
    public CustomDialog logDialog;
    AnimationDrawable animationDrawable;
    // 第二步界面
    ImageView kewan_iv_hide_pwd;
    ImageView kewan_iv_hide_pwd2;
    LinearLayout kewan_ll_step1;
    LinearLayout kewan_ll_step2;
    LinearLayout kewan_ll_step3;
    LinearLayout kewan_register_ll;
    TextView kewan_tv_next1;
    TextView kewan_tv_next2;
    TextView kewan_tv_step1;
    TextView kewan_tv_step2;
    TextView kewan_tv_step3;
    EditText kewan_edittext_password2;
    TextView kewan_tv_yhxy;
    TextView kewan_tv_ysxy;
    int id_kewan_activity_newregister;
    int id_kewan_ll_step1;
    int id_kewan_ll_step2;
    int id_kewan_ll_step3;
    int id_kewan_edittext_password2;
    int id_kewan_tv_next1;
    int id_kewan_tv_next2;
    int id_kewan_tv_yhxy;
    int id_kewan_tv_ysxy;
    int id_kewan_tv_step1;
    int id_kewan_tv_step2;
    int id_kewan_tv_step3;
    /**
     * These hold the ids of the two eye icons, not views; onClick matches against them to toggle
     * the matching password field.
     */
    int iv_hide_pwd;
    int iv_hide_pwd2;
    int id_kewan_register_ll;
    /**
     * Confirmation password from the second field; it must equal pwd before any other bind check
     * runs.
     */
    String checkpwd;
    /**
     * Guest user id to bind, taken from the userid extra or from the KEWANUID preference when the
     * extra is missing or empty, and left empty if neither exists; it is later parsed as an int
     * for the saved account.
     */
    String uid = "";
    String type = "";
    String gameId = "";
    DbManager dbManager;
    String idname;
    String idnumber;
    /**
     * Birth date string returned by the identity check in message 4 and parsed as yyyyMMdd at bind
     * time; while it is still empty the parse fails and the minor check is skipped.
     */
    String agetime = "";
    /**
     * Whether each password field currently shows plain text; every eye click flips the matching
     * flag.
     */
    private Boolean showPassword = false;
    private Boolean showPassword2 = false;
    String str = "";

    /**
     * Inflates the layout found by name, registers the activity with XActivityUtils, looks up
     * every view and click target, and starts on step one. setFinishOnTouchOutside(false) stops
     * the activity from closing on a touch outside its window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id_kewan_activity_newregister = ResourceUtil.getLayoutId(this, "kewan_activity_newregister");
        setContentView(id_kewan_activity_newregister);
        XActivityUtils.getInstance().pushActivity(this);
        this.setFinishOnTouchOutside(false);
        id_edittext_phone = ResourceUtil.getId(this, "kewan_edittext_phone");
        edittext_phone = (EditText) findViewById(id_edittext_phone);
        id_edittext_idname = ResourceUtil.getId(this, "kewan_edittext_name");
        edittext_idname = (EditText) findViewById(id_edittext_idname);
        id_edittext_idnumber = ResourceUtil.getId(this, "kewan_edittext_id");
        edittext_idnumber = (EditText) findViewById(id_edittext_idnumber);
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
        iv_hide_pwd = ResourceUtil.getId(this, "kewan_iv_hide_pwd");
        kewan_iv_hide_pwd = (ImageView) findViewById(iv_hide_pwd);
        iv_hide_pwd2 = ResourceUtil.getId(this, "kewan_iv_hide_pwd2");
        kewan_iv_hide_pwd2 = (ImageView) findViewById(iv_hide_pwd2);
        id_kewan_ll_step1 = ResourceUtil.getId(this, "kewan_ll_step1");
        kewan_ll_step1 = (LinearLayout) findViewById(id_kewan_ll_step1);
        id_kewan_ll_step2 = ResourceUtil.getId(this, "kewan_ll_step2");
        kewan_ll_step2 = (LinearLayout) findViewById(id_kewan_ll_step2);
        id_kewan_ll_step3 = ResourceUtil.getId(this, "kewan_ll_step3");
        kewan_ll_step3 = (LinearLayout) findViewById(id_kewan_ll_step3);
        id_kewan_edittext_password2 = ResourceUtil.getId(this, "kewan_edittext_password2");
        kewan_edittext_password2 = (EditText) findViewById(id_kewan_edittext_password2);
        id_kewan_tv_next1 = ResourceUtil.getId(this, "kewan_tv_next1");
        kewan_tv_next1 = (TextView) findViewById(id_kewan_tv_next1);
        id_kewan_tv_next2 = ResourceUtil.getId(this, "kewan_tv_next2");
        kewan_tv_next2 = (TextView) findViewById(id_kewan_tv_next2);
        id_kewan_tv_step1 = ResourceUtil.getId(this, "kewan_tv_step1");
        kewan_tv_step1 = (TextView) findViewById(id_kewan_tv_step1);
        id_kewan_tv_step2 = ResourceUtil.getId(this, "kewan_tv_step2");
        kewan_tv_step2 = (TextView) findViewById(id_kewan_tv_step2);
        id_kewan_tv_step3 = ResourceUtil.getId(this, "kewan_tv_step3");
        kewan_tv_step3 = (TextView) findViewById(id_kewan_tv_step3);
        id_kewan_tv_yhxy = ResourceUtil.getId(this, "kewan_tv_yhxy");
        kewan_tv_yhxy = (TextView) findViewById(id_kewan_tv_yhxy);
        id_kewan_tv_ysxy = ResourceUtil.getId(this, "kewan_tv_ysxy");
        kewan_tv_ysxy = (TextView) findViewById(id_kewan_tv_ysxy);
        id_kewan_register_ll = ResourceUtil.getId(this, "kewan_register_ll");
        kewan_register_ll = (LinearLayout) findViewById(id_kewan_register_ll);
        tv_getcode.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        kewan_iv_hide_pwd.setOnClickListener(this);
        kewan_iv_hide_pwd2.setOnClickListener(this);
        kewan_tv_next1.setOnClickListener(this);
        kewan_tv_next2.setOnClickListener(this);
        kewan_tv_yhxy.setOnClickListener(this);
        kewan_tv_ysxy.setOnClickListener(this);
        // Database handle used only by message 5 to store the bound account.
        dbManager = KeWanDbUtils.getDaoImpl(this);
        // 60000 ms in total with a tick every 1000 ms, so the button counts down for about one
        // minute.
        mTime = new TimeCount(60000, 1000);
        type = KewanAssetsUtils.getChannelID(this);
        gameId = KewanAssetsUtils.getGame(KewanGuestBindActivity.this);
        uid = getIntent().getStringExtra("userid");
        if (uid == null || uid.equals("")) {
            uid = SharePreferenceUtils.getString(this, "KEWANUID", "");
        }
        // Initial state: only the step-one panel is visible, with the step-one label white and the
        // later labels blue.
        kewan_ll_step1.setVisibility(View.VISIBLE);
        kewan_ll_step2.setVisibility(View.GONE);
        kewan_ll_step3.setVisibility(View.GONE);
        kewan_tv_step1.setTextColor(Color.WHITE);
        kewan_tv_step2.setTextColor(Color.parseColor("#0079fe"));
        kewan_tv_step3.setTextColor(Color.parseColor("#0079fe"));
    }

    /**
     * Dispatches on the clicked view id. Each branch re-reads its inputs and checks them locally
     * before starting a request, so an invalid entry produces a toast and no network call.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == id_tv_getcode) {
            phone = edittext_phone.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else {
                if (XStringPars.isMobileNO(phone)) {
                    // Sends message 1 so the SMS request is issued from the handler; the code goes
                    // to the phone stored just above.
                    handler.sendEmptyMessage(1);
                } else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == id_tv_register) {// 完成绑定
            // Reads all bind inputs fresh; the password match is tested first, so a mismatch is
            // reported even when other fields are also wrong.
            phone = edittext_phone.getText().toString().trim();
            pwd = edittext_password.getText().toString().trim();
            checkpwd = kewan_edittext_password2.getText().toString().trim();
            code = edittext_code.getText().toString().trim();

            if (!checkpwd.equals(pwd)) {
                Toast.makeText(KewanPlaySDK.getInstance().getContext(), "两次输入的密码不一致", Toast.LENGTH_LONG).show();
                return;
            }
            // The remaining checks run in this order: phone format, non-empty code, password
            // format, then network availability; the first failure shows its toast and stops the
            // bind.
            if (XStringPars.isMobileNO(phone)) {
                if (!code.equalsIgnoreCase("")) {
                    if (XStringPars.isCorrectPwd(pwd)) {// 判断密码
                        if(!SDKTools.isNetworkAvailable(KewanPlaySDK.getInstance().getContext())){
                            Toast.makeText(KewanPlaySDK.getInstance().getContext(),"没用可用网络，请检查网络设置",Toast.LENGTH_LONG).show();
                            return;
                        }
                        try {
                            // Sends phone, code, pwd, uid and agetime; results come back as
                            // handler messages 3 and 5 rather than touching views in the callback.
                            KeWanPloyHttp.newGuestBind(new Callback() {

                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // A network failure only shows the generic message and changes
                                    // no state, so the button can be pressed again.
                                    handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {

                                    // A body that fails to parse leaves resul null and is reported
                                    // with the same generic message as a network failure.
                                    BaseResult resul = null;
                                    try {
                                        resul = new Gson().fromJson(response.body().string(), BaseResult.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (resul == null) {
                                        handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
                                    } else {
                                        // Code 100 means success; any other code shows the
                                        // server's own msg.
                                        if (resul.getCode() == 100) {
                                            // Age gate: agetime is parsed as yyyyMMdd, and if
                                            // parsing fails the date stays null and no tips screen
                                            // opens. When the computed age is under 18, the teen
                                            // tips screen opens with KEWAN_TEEN_TYPE 3, and
                                            // message 5 is still sent afterwards.
                                            SimpleDateFormat sft = new SimpleDateFormat("yyyyMMdd");
                                            Date date = null;
                                            try {
                                                date = sft.parse(agetime);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (date != null && getAgeByBirth(date) < 18) {
                                                Intent intent = new Intent(KewanGuestBindActivity.this, KewanTeenUserTipsActivity.class);
                                                intent.putExtra("KEWAN_TEEN_TYPE", "3");
                                                startActivity(intent);
                                            }
                                            handler.sendMessage(handler.obtainMessage(5, resul));
                                        } else {
                                            handler.sendMessage(handler.obtainMessage(3, resul.getMsg()));
                                        }
                                    }
                                }
                            }, phone, code, pwd, uid, agetime);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        Toast.makeText(this, "密码限数字、英文字母,6-12位字符", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == id_iv_delete) {
            XActivityUtils.getInstance().popActivity(this);
        }
        /*************************************************** 新注册流程 **************************************************/
        else if (v.getId() == iv_hide_pwd) {
            // When the text is shown, switch back to masked with the hide icon; when it is masked,
            // show plain text with the show icon. setSelection keeps the cursor after the last
            // character once the transformation changes.
            if (showPassword) {
                int v_hide_pwd = ResourceUtil.getDrawableId(this, "kewan_iv_hide_pwd");
                kewan_iv_hide_pwd.setImageResource(v_hide_pwd);
                edittext_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                edittext_password.setSelection(edittext_password.getText().toString().length());
                showPassword = !showPassword;
            } else {
                int v_hide_pwd = ResourceUtil.getDrawableId(this, "kewan_iv_show_pwd");
                kewan_iv_hide_pwd.setImageResource(v_hide_pwd);
                edittext_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                edittext_password.setSelection(edittext_password.getText().toString().length());
                showPassword = !showPassword;
            }
        } else if (v.getId() == iv_hide_pwd2) {
            // Same toggle for the confirmation field, driven by showPassword2; the local int
            // shadows the iv_hide_pwd2 field only inside each branch.
            if (showPassword2) {
                int iv_hide_pwd2 = ResourceUtil.getDrawableId(this, "kewan_iv_hide_pwd");
                kewan_iv_hide_pwd2.setImageResource(iv_hide_pwd2);
                kewan_edittext_password2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                kewan_edittext_password2.setSelection(kewan_edittext_password2.getText().toString().length());
                showPassword2 = !showPassword2;
            } else {
                int iv_hide_pwd2 = ResourceUtil.getDrawableId(this, "kewan_iv_show_pwd");
                kewan_iv_hide_pwd2.setImageResource(iv_hide_pwd2);
                kewan_edittext_password2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                kewan_edittext_password2.setSelection(kewan_edittext_password2.getText().toString().length());
                showPassword2 = !showPassword2;
            }
        } else if (v.getId() == id_kewan_tv_next1) {// 验证身份
            // Step one: name and ID number must both be non-empty before the identity check is
            // sent.
            idname = edittext_idname.getText().toString().trim();
            if (idname.isEmpty()) {
                Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            } else {
                idnumber = edittext_idnumber.getText().toString().trim();
                if (idnumber.isEmpty()) {
                    Toast.makeText(this, "请输入身份证", Toast.LENGTH_SHORT).show();
                } else {
                    // 显示等待框
                    if (logDialog == null) {
                        int kewan_mystyle = ResourceUtil.getStyleId(this, "kewan_mystyle");
                        int kewan_layout_wait = ResourceUtil.getLayoutId(this, "kewan_layout_wait");
                        logDialog = new CustomDialog(this, kewan_mystyle, kewan_layout_wait);
                        logDialog.setCanceledOnTouchOutside(false);
                    }
                    if ((logDialog != null) && !logDialog.isShowing()) {
                        logDialog.show();
                    }
                    // The loading image inside the wait dialog gets the animation_list drawable,
                    // which is cast to AnimationDrawable and started; the callbacks stop it again.
                    ImageView imageView = (ImageView) logDialog.findViewById(ResourceUtil.getId(this, "kewan_login_loading"));
                    imageView.setImageResource(ResourceUtil.getDrawableId(this, "animation_list"));
                    animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    if (null != animationDrawable) {
                        animationDrawable.start();
                    }
                    // 实名检测
                    KeWanPloyHttp.getIdCheck(new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // The dialog is closed first on failure and on response, then nulled
                            // so the next click creates a fresh one.
                            if (logDialog != null) {
                                // 关闭等待框
                                if (null != animationDrawable) {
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
                                // 关闭等待框
                                if (null != animationDrawable) {
                                    animationDrawable.stop();
                                }
                                logDialog.dismiss();
                                logDialog = null;
                            }
                            IDCheckBean resul = null;
                            try {
                                resul = new Gson().fromJson(response.body().string(), IDCheckBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A null parse result shows nothing. Code 100 hands the bean to
                            // message 4, which moves to step two; other codes toast the server
                            // msg.
                            if (resul != null) {
                                if (resul.getCode() == 100) {
                                    handler.sendMessage(handler.obtainMessage(4, resul));
                                } else {
                                    handler.sendMessage(handler.obtainMessage(3, resul.getMsg()));
                                }
                            }
                        }
                    }, idnumber, idname);
                }
            }

        } else if (v.getId() == id_kewan_tv_next2) {
            // 检测验正码
            code = edittext_code.getText().toString().trim();
            // Step two needs both a phone and a code before the format check. The code is verified
            // by the server, and on code 100 the panel switches to step three with all three
            // labels white and the step-three background.
            phone = edittext_phone.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else if (code.isEmpty()) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                if (XStringPars.isMobileNO(phone)) {
                    /************************************** 验证接口 ***********************************/
                    KeWanPloyHttp.getcheckcode(new MyBaseProgressCallbackImpl<BaseResult>(KewanGuestBindActivity.this) {

                        @Override
                        public void onSuccess(BaseResult resul) {
                            // super.onSuccess runs first, so the base callback's handling happens
                            // before the step switch.
                            super.onSuccess(resul);
                            if (resul != null) {
                                if (resul.getCode() == 100) {
                                    Toast.makeText(KewanGuestBindActivity.this, resul.getMsg(), Toast.LENGTH_SHORT).show();
                                    if (!code.equalsIgnoreCase("")) {
                                        int id_kewan_ic_step3_2 = ResourceUtil.getDrawableId(KewanGuestBindActivity.this, "kewan_ic_step3_2");
                                        kewan_register_ll.setBackgroundResource(id_kewan_ic_step3_2);
                                        kewan_ll_step1.setVisibility(View.GONE);
                                        kewan_ll_step2.setVisibility(View.GONE);
                                        kewan_ll_step3.setVisibility(View.VISIBLE);
                                        kewan_tv_step1.setTextColor(Color.WHITE);
                                        kewan_tv_step2.setTextColor(Color.WHITE);
                                        kewan_tv_step3.setTextColor(Color.WHITE);
                                    }
                                } else {
                                    Toast.makeText(KewanGuestBindActivity.this, resul.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, phone, code);
                } else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == id_kewan_tv_yhxy) {
            // Both agreement links open KewanUserAgreementActivity, passing 1 for yhxy and 2 for
            // ysxy in KEWAN_YHXY_TYPE.
            Intent intent = new Intent(this, KewanUserAgreementActivity.class);
            intent.putExtra("KEWAN_YHXY_TYPE", "1");
            startActivity(intent);
        } else if (v.getId() == id_kewan_tv_ysxy) {
            Intent intent = new Intent(this, KewanUserAgreementActivity.class);
            intent.putExtra("KEWAN_YHXY_TYPE", "2");
            startActivity(intent);
        }
    }

    /* 计算年龄 */
    public static int getAgeByBirth(Date birthday) {
        // Returns the year difference minus one when this year's birthday has not yet come.
        // Example: with a year difference of 18 and the same month, current day 10 and birth day
        // 15 give 17, while day 15 or later keeps 18. Throws IllegalArgumentException for a
        // birthday later than the current time.
        int age = 0;
        Calendar cal = Calendar.getInstance();
        Calendar bir = Calendar.getInstance();

        bir.setTime(birthday);
        if (cal.before(bir)) {
            throw new IllegalArgumentException("The birthday is before Now,It's unbelievable");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayNow = cal.get(Calendar.DAY_OF_MONTH);
        int yearBirth = bir.get(Calendar.YEAR);
        int monthBirth = bir.get(Calendar.MONTH);
        int dayBirth = bir.get(Calendar.DAY_OF_MONTH);
        age = yearNow - yearBirth;

        // An earlier month, or the same month with an earlier day, means the birthday is still
        // ahead this year; months are zero-based from Calendar on both sides, so the comparison is
        // unaffected.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayNow < dayBirth) {
                    age--;
                }
            } else {
                age--;

            }
        }
        return age;
    }

    /**
     * The back key removes this activity from the XActivityUtils stack, then lets the default key
     * handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            XActivityUtils.getInstance().popActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created with the looper of the thread that constructs the activity; callbacks post here so
     * that toasts, view changes and new screens run on that thread. Codes: 1 requests the SMS
     * code, 3 shows msg.obj as a toast, 4 carries a passed IDCheckBean, 5 marks a finished bind.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) { // 发送短信验证码
                try {
                    // Message 1 is sent with sendEmptyMessage, so obj is null here and the
                    // forwarded message 3 shows no toast.
                    String tipsMgs = (String) msg.obj;
                    handler.sendMessage(handler.obtainMessage(3, tipsMgs));
                    KeWanPloyHttp.getCode(new okhttp3.Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            YzmBean resul = null;

                            try {
                                resul = new Gson().fromJson(response.body().string(), YzmBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (resul != null) {
                                if (resul.getCode() == 100) {
                                    // The countdown starts only on code 100, so a rejected send
                                    // leaves the button clickable.
                                    mTime.start();
                                    handler.sendMessage(handler.obtainMessage(3, "短信已发送"));
                                } else {
                                    handler.sendMessage(handler.obtainMessage(3, resul.getMsg()));
                                }
                            }
                        }
                    }, phone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 3) {
                String tipsMgs = (String) msg.obj;
                if (tipsMgs != null) {
                    Toast.makeText(KewanGuestBindActivity.this, tipsMgs, Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 4) { // 实名验证通过，进入第二步
                try {
                    // Moves to step two and stores the identity check's info as agetime for the
                    // age check at bind time.
                    IDCheckBean resul = (IDCheckBean) msg.obj;
                    int id_kewan_ic_step2_2 = ResourceUtil.getDrawableId(KewanGuestBindActivity.this, "kewan_ic_step2_2");
                    kewan_register_ll.setBackgroundResource(id_kewan_ic_step2_2);
                    kewan_ll_step1.setVisibility(View.GONE);
                    kewan_ll_step2.setVisibility(View.VISIBLE);
                    kewan_ll_step3.setVisibility(View.GONE);
                    kewan_tv_step1.setTextColor(Color.WHITE);
                    kewan_tv_step2.setTextColor(Color.WHITE);
                    kewan_tv_step3.setTextColor(Color.parseColor("#0079fe"));
                    agetime = resul.getInfo();
                    handler.sendMessage(handler.obtainMessage(3, "身份验证成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 5) {
                // 第三步
                try {
                    // Saves the bound account in the local database with uid parsed as an int id,
                    // plus the phone, the password and the current time; uid must be a decimal
                    // integer string here. saveOrUpdate updates a row that already has the same id
                    // instead of adding another.
                    AccountBean accountBean = new AccountBean();
                    accountBean.setId(Integer.parseInt(uid));
                    accountBean.setPhone(phone);
                    accountBean.setPassword(pwd);
                    accountBean.setSaveTime(System.currentTimeMillis());
                    if (accountBean != null) {
                        dbManager.saveOrUpdate(accountBean);
                    }
                    handler.sendMessage(handler.obtainMessage(3, "注册成功"));
                    // Closes every activity tracked by XActivityUtils, including this one, then
                    // opens the login screen.
                    XActivityUtils.getInstance().popAllActivity();
                    startActivity(new Intent(KewanGuestBindActivity.this,KewanLoginActivity.class));
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Disables the get-code button for the countdown and restores it when the time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Runs every second, keeping the button unclickable with the gray background. It shows the
         * remaining seconds by integer division, so 59400 ms reads 59S.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            tv_getcode.setClickable(false);
            int id_bg_getcode_gray = ResourceUtil.getDrawableId(KewanGuestBindActivity.this, "kewan_bg_getcode_gray");
            tv_getcode.setBackgroundResource(id_bg_getcode_gray);
            tv_getcode.setText(millisUntilFinished / 1000 + "S");
        }

        /**
         * Restores the normal background, the retry label and clickability.
         */
        @Override
        public void onFinish() {
            int id_bg_getcode = ResourceUtil.getDrawableId(KewanGuestBindActivity.this, "kewan_bg_getcode");
            tv_getcode.setBackgroundResource(id_bg_getcode);
            tv_getcode.setText("重新获取");
            tv_getcode.setClickable(true);
        }
    }
}
