/*
 * Runs a phone-number sign-up screen in two visible steps: step 2 collects the phone and an SMS
 * code, and step 3 collects the password twice. Click handling in onClick checks the input and
 * calls KeWanPloyHttp; the network callbacks run off the main thread, so they post numbered
 * messages to the shared handler, which shows toasts and drives the rest of the flow. A successful
 * registration posts message 5, which reports the sign-up to an ad or analytics endpoint chosen by
 * the platform value and then logs in with the same phone and password. A successful login posts
 * message 6, which stores the account and tokens and closes every activity in the stack.
 */
package com.symevex.ploy.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.bytedance.applog.GameReportHelper;
import com.google.gson.Gson;
import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.base.KewanBaseActivity;
import com.symevex.ploy.sdk.base.MyBaseProgressCallbackImpl;
import com.symevex.ploy.sdk.bean.AccountBean;
import com.symevex.ploy.sdk.bean.BaseResult;
import com.symevex.ploy.sdk.bean.NewLoginBean;
import com.symevex.ploy.sdk.bean.RegisterBean;
import com.symevex.ploy.sdk.bean.YzmBean;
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
import java.text.SimpleDateFormat;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class KewanRegisterActivity extends KewanBaseActivity implements View.OnClickListener {
    EditText edittext_phone;
    EditText edittext_idname;
    EditText edittext_idnumber;
    EditText edittext_password;
    EditText edittext_code;
    TextView tv_register;
    TextView tv_getcode;
    LinearLayout kewan_ll_step1;
    LinearLayout kewan_ll_step2;
    EditText kewan_edittext_password2;
    TextView kewan_tv_next2;
    ImageView iv_delete;
    ImageView iv_step2;
    ImageView iv_step3;
    TextView kewan_tv_step2;
    TextView kewan_tv_step3;
    LinearLayout kewan_ll_step3;
    TextView kewan_tv_yhxy;
    TextView kewan_tv_ysxy;
    LinearLayout kewan_register_ll;

    /**
     * phone, pwd and code are shared between onClick and the handler: the handler's SMS request,
     * the post-registration login and the account save all read these fields rather than the text
     * boxes.
     */
    String phone, idname, idnumber, pwd, checkpwd, code;
    DbManager dbManager;
    public CustomDialog logDialog;
    /**
     * Started only when the server accepts an SMS request; it locks the get-code button for the
     * resend countdown.
     */
    public TimeCount mTime;
    String type = "";
    String gameId = "";
    String agetime = "";
    /**
     * View ids are looked up by resource name at run time in onCreate, and onClick tells views
     * apart by comparing v.getId() with these ints.
     */
    int id_kewan_activity_newregister;
    int id_edittext_phone;
    int id_edittext_idname;
    int id_edittext_idnumber;
    int id_edittext_password;
    int id_edittext_code;
    int id_tv_register;
    int id_tv_getcode;
    int id_iv_delete;
    int id_iv_step2;
    int iv_hide_pwd;
    int id_kewan_ll_step2;
    int id_kewan_ll_step3;
    int id_kewan_edittext_password2;
    int iv_hide_pwd2;
    int id_kewan_tv_step2;
    int id_kewan_tv_step3;
    int id_kewan_tv_next2;
    int id_kewan_tv_yhxy;
    int id_kewan_tv_ysxy;
    int id_iv_step3;
    int id_kewan_register_ll;
    AnimationDrawable animationDrawable;
    private Boolean showPassword = false;
    private Boolean showPassword2 = false;
    String str = "";
    /**
     * Written from the OAID callback on a worker thread and then sent with the attribution
     * request; it stays null when no IMEI branch or supplier fills it.
     */
    String oaid = null;
    /**
     * Holds the return value of MdidSdkHelper.InitSdk, which is assigned inside the worker thread.
     */
    int errorCode = 0;
    /**
     * Filled in message 5 from getMEID, falling back to getMeid when the first lookup returns an
     * empty string.
     */
    private String meid = "";

    /**
     * Dispatches on msg.what: 1 requests an SMS code, 3 shows msg.obj as a toast, 5 follows a
     * successful registration, and 6 follows a successful login. It is built while the activity is
     * being created, so it uses the main thread's Looper and lets network callbacks touch the UI
     * through it.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Posted by sendEmptyMessage(1) from the get-code button, so msg.obj is null here and
            // the message 3 below returns without a toast.
            if (msg.what == 1) {
                try {
                    //向业务服务器请求短信验证码
                    String tipsMgs = (String) msg.obj;
                    handler.sendMessage(handler.obtainMessage(3, tipsMgs));
                    KeWanPloyHttp.getCode(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            Log.i("ccc", "onFailure: " + e.toString());
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {

                            // If the body can't be parsed, resul stays null and the user sees
                            // nothing.
                            YzmBean resul = null;
                            try {
                                resul = new Gson().fromJson(response.body().string(), YzmBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (resul != null) {
                                // Code 100 is the only reply taken as success; any other code
                                // shows the server's own message.
                                if (resul.getCode() == 100) {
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
                //提示信息
                String tipsMgs = (String) msg.obj;
                // Guards against messages that carry no text, such as the forwarded empty message
                // 1.
                if (tipsMgs == null) {
                    return;
                }
                Toast.makeText(KewanRegisterActivity.this, tipsMgs, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 5) {
                // Integer.parseInt throws NumberFormatException if the configured platform string
                // isn't numeric, and nothing here catches it.
                String platform = KewanAssetsUtils.getPlatform(KewanRegisterActivity.this);
                int agent = Integer.parseInt(platform);
                // Platform value 11 sends device identifiers to getKuaiShou; value 12 reports the
                // sign-up through GameReportHelper; any other value skips straight to the login
                // below.
                if (agent == 11) {

                    String imei = DeviceIDUtil.getImei(KewanRegisterActivity.this);
                    meid = DeviceIDUtil.getMEID(KewanRegisterActivity.this);
                    if ("".equals(meid)) {
                        meid = DeviceIDUtil.getMeid(KewanRegisterActivity.this);
                    }
                    String android_id = Settings.System.getString(KewanRegisterActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                    final String mac = DeviceIDUtil.getMac(KewanRegisterActivity.this);
                    Log.i("cccc", "android_id值: " + android_id);
                    Log.i("cccc", "mac值: " + mac);
                    Log.i("cccc", "imei值: " + imei);
                    Log.i("cccc", "meid值: " + meid);
                    try {
                        // Runs the JLibrary entry before the MdidSdkHelper call below; a failure
                        // is only printed, and the flow goes on.
                        JLibrary.InitEntry(KewanRegisterActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With an IMEI, the attribution request goes out at once with oaid as it
                    // stands; without one, the OAID is fetched first and the request is sent from
                    // its callback.
                    if (imei != null && imei.length() != 0) {
                        KeWanPloyHttp.getKuaiShou(new MyBaseProgressCallbackImpl<String>(KewanRegisterActivity.this) {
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
                        }, "2", "", imei, "2", oaid, meid, mac, android_id);
                    } else {
                        // No IMEI available: fetch the OAID on a background thread instead
                        new Thread() {
                            @Override
                            public void run() {
                                // Gives the new worker thread its own Looper before the identifier
                                // SDK is started on it.
                                Looper.prepare();
                                errorCode = MdidSdkHelper.InitSdk(KewanRegisterActivity.this, true, new IIdentifierListener() {
                                    @Override
                                    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                                        // The request is sent only when a supplier is returned and
                                        // its OAID isn't null; otherwise nothing is reported for
                                        // this sign-up.
                                        if (null != idSupplier) {//支持获取OAID
                                            Log.i("ccc", "OAID = " + idSupplier.getOAID());
                                            oaid = idSupplier.getOAID();
                                            if (oaid != null) {
                                                KeWanPloyHttp.getKuaiShou(new MyBaseProgressCallbackImpl<String>(KewanRegisterActivity.this) {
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
                                                }, "2", "", imei, "2", oaid, meid, mac, android_id);
                                            }
                                        }
                                    }
                                });
                            }
                        }.start();
                        // Each of the five listed codes writes its own error log line; any other
                        // value, including the initial 0, logs nothing.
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
                    }
                } else if (agent == 12) {
                    Log.i("tttt", "头条注册 ");
                    // Reports the registration event with the fixed string "kewan" and a success
                    // flag of true.
                    GameReportHelper.onEventRegister("kewan", true);
                }


                // After registration the user is logged in straight away with the phone and
                // password just used, plus a device id from DeviceIDUtil.
                String sdk_id = DeviceIDUtil.getDeviceId(getBaseContext());
                KeWanPloyHttp.newuserLogin(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // The loading dialog is stopped and cleared only when one has been
                        // assigned to logDialog; it is set to null so a later callback won't
                        // dismiss it twice.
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
                    public void onResponse(Call call, final Response response) throws IOException {
                        if (logDialog != null) {
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                            }
                            logDialog.dismiss();
                            logDialog = null;
                        }
                        NewLoginBean resul = null;
                        try {
                            resul = new Gson().fromJson(response.body().string(), NewLoginBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
                            Log.i("cccc", "onResponse: " + e.toString());
                        }
                        if (resul != null) {
                            // On code 100 the login data is handed to message 6 and this screen
                            // finishes, while the handler keeps running to process the message.
                            if (resul.getCode() == 100) {
                                handler.sendMessage(handler.obtainMessage(6, resul));
                                finish();
                            } else {
                                handler.sendMessage(handler.obtainMessage(3, resul.getMsg()));
                            }
                        }
                    }
                }, phone, pwd, sdk_id);
            }


            // A separate check rather than another else-if, but since msg.what can only have one
            // value, it runs only for message 6.
            if (msg.what == 6) {
                //登陆成功，保存账户信息到数据库
                try {
                    NewLoginBean loginResult = (NewLoginBean) msg.obj;
                    // Passes the login result to the SDK's login listener with result code 4
                    // before anything is saved locally.
                    KewanPlaySDK.getInstance().onLoginResult(4, "登录成功", loginResult);
                    AccountBean accountBean = new AccountBean();
                    // The account row is keyed by the server's user id, so saveOrUpdate replaces
                    // an earlier entry for the same user rather than adding a duplicate.
                    accountBean.setId(loginResult.getData().getUser().getId());
                    accountBean.setPhone(phone);
                    accountBean.setPassword(pwd);
                    accountBean.setSaveTime(System.currentTimeMillis());
                    if (accountBean != null) {
                        dbManager.saveOrUpdate(accountBean);
                    }
                    // The token, age type and user id are kept in shared preferences under the
                    // keys login_token, agetype and kw_uid; the numbers are stored as strings.
                    SharePreferenceUtils.putString(KewanRegisterActivity.this, "login_token", loginResult.getData().getLogin_token());
                    SharePreferenceUtils.putString(KewanRegisterActivity.this, "agetype", loginResult.getData().getUser().getAgetype() + "");
                    SharePreferenceUtils.putString(KewanRegisterActivity.this, "kw_uid", loginResult.getData().getUser().getId() + "");
                    // Closes every activity registered with XActivityUtils, including this one,
                    // which onCreate pushed there.
                    XActivityUtils.getInstance().popAllActivity();
                } catch (DbException e) {
                    e.printStackTrace();
                }


            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resources are resolved by name through ResourceUtil rather than through R constants; a
        // name that is missing from the host app's resources yields an id that findViewById can't
        // match.
        id_kewan_activity_newregister = ResourceUtil.getLayoutId(this, "kewan_activity_newregister");
        setContentView(id_kewan_activity_newregister);
        // Registering here lets popAllActivity in message 6 and popActivity on the close button
        // remove this screen.
        XActivityUtils.getInstance().pushActivity(this);
        // Keeps a touch outside the window from dismissing the sign-up flow.
        setFinishOnTouchOutside(false);
        id_edittext_phone = ResourceUtil.getId(this, "kewan_edittext_phone");
        edittext_phone = findViewById(id_edittext_phone);
        id_edittext_idnumber = ResourceUtil.getId(this, "kewan_edittext_id");
        edittext_idnumber = findViewById(id_edittext_idnumber);
        id_edittext_password = ResourceUtil.getId(this, "kewan_edittext_password");
        edittext_password = findViewById(id_edittext_password);
        id_edittext_code = ResourceUtil.getId(this, "kewan_edittext_code");
        edittext_code = findViewById(id_edittext_code);
        id_iv_delete = ResourceUtil.getId(this, "kewan_iv_delete");
        iv_delete = findViewById(id_iv_delete);
        id_tv_getcode = ResourceUtil.getId(this, "kewan_tv_getcode");
        tv_getcode = findViewById(id_tv_getcode);
        id_tv_register = ResourceUtil.getId(this, "kewan_tv_register");
        tv_register = findViewById(id_tv_register);
        id_iv_step2 = ResourceUtil.getId(this, "kewan_iv_step2");
        iv_step2 = findViewById(id_iv_step2);
        id_iv_step3 = ResourceUtil.getId(this, "kewan_iv_step3");
        iv_step3 = findViewById(id_iv_step3);
        id_kewan_ll_step2 = ResourceUtil.getId(this, "kewan_ll_step2");
        kewan_ll_step2 = findViewById(id_kewan_ll_step2);
        id_kewan_ll_step3 = ResourceUtil.getId(this, "kewan_ll_step3");
        kewan_ll_step3 = findViewById(id_kewan_ll_step3);
        id_kewan_edittext_password2 = ResourceUtil.getId(this, "kewan_edittext_password2");
        kewan_edittext_password2 = findViewById(id_kewan_edittext_password2);
        id_kewan_tv_next2 = ResourceUtil.getId(this, "kewan_tv_next2");
        kewan_tv_next2 = findViewById(id_kewan_tv_next2);
        id_kewan_tv_step2 = ResourceUtil.getId(this, "kewan_tv_step2");
        kewan_tv_step2 = findViewById(id_kewan_tv_step2);
        id_kewan_tv_step3 = ResourceUtil.getId(this, "kewan_tv_step3");
        kewan_tv_step3 = findViewById(id_kewan_tv_step3);
        id_kewan_tv_yhxy = ResourceUtil.getId(this, "kewan_tv_yhxy");
        kewan_tv_yhxy = findViewById(id_kewan_tv_yhxy);
        id_kewan_tv_ysxy = ResourceUtil.getId(this, "kewan_tv_ysxy");
        kewan_tv_ysxy = findViewById(id_kewan_tv_ysxy);
        id_kewan_register_ll = ResourceUtil.getId(this, "kewan_register_ll");
        kewan_register_ll = findViewById(id_kewan_register_ll);
        tv_getcode.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        kewan_tv_next2.setOnClickListener(this);
        kewan_tv_yhxy.setOnClickListener(this);
        kewan_tv_ysxy.setOnClickListener(this);

        dbManager = KeWanDbUtils.getDaoImpl(this);
        // A 60000 ms countdown ticking every 1000 ms, which sets how long the resend button stays
        // locked.
        mTime = new TimeCount(60000, 1000);

        // gameId and the channel id in type are sent with the registration request.
        gameId = KewanAssetsUtils.getGame(this);
        String platform = KewanAssetsUtils.getPlatform(this);
        Integer.parseInt(platform);
        type = KewanAssetsUtils.getChannelID(this);
        // Starts on step 2: its panel is shown, its label is highlighted and its icon uses
        // kewan_x_1, while step 3 is hidden and grey.
        kewan_ll_step2.setVisibility(View.VISIBLE);
        kewan_ll_step3.setVisibility(View.GONE);
        kewan_tv_step2.setTextColor(Color.parseColor("#56A9FB"));
        int kewan_x_1 = ResourceUtil.getDrawableId(this, "kewan_x_1");
        iv_step2.setImageResource(kewan_x_1);
        kewan_tv_step3.setTextColor(Color.parseColor("#999999"));
        int kewan_x_2 = ResourceUtil.getDrawableId(this, "kewan_x_2");
        iv_step3.setImageResource(kewan_x_2);
    }

    @Override
    public void onClick(View v) {
        // Validates the phone first as non-empty and then by XStringPars.isMobileNO; only a number
        // that passes both triggers the SMS request.
        if (v.getId() == id_tv_getcode) {
            phone = edittext_phone.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(KewanRegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else if (!XStringPars.isMobileNO(phone)) {
                Toast.makeText(KewanRegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            } else {
                handler.sendEmptyMessage(1);
            }

        } else if (v.getId() == id_tv_register) {
            // Assumes the step-2 button has already filled phone and code; step 3, where this
            // button sits, is shown only after that step succeeds.
            phone = phone.trim();
            pwd = edittext_password.getText().toString().trim();
            checkpwd = kewan_edittext_password2.getText().toString().trim();
            code = code.trim();
            // Checks run in order: matching passwords, phone format, non-empty code, password
            // rule, then network, and only the first failure is shown.
            if (!checkpwd.equals(pwd))
                Toast.makeText(KewanPlaySDK.getInstance().getContext(), "两次输入的密码不一致", Toast.LENGTH_LONG).show();
            else if (!XStringPars.isMobileNO(phone)) {
                Toast.makeText(KewanRegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            } else if (code.equalsIgnoreCase("")) {
                Toast.makeText(KewanRegisterActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else if (!XStringPars.isCorrectPwd(pwd)) {
                Toast.makeText(KewanRegisterActivity.this, "密码限数字、英文字母,6-18位字符", Toast.LENGTH_SHORT).show();
            }else if (!SDKTools.isNetworkAvailable(KewanPlaySDK.getInstance().getContext())) {
                Toast.makeText(KewanPlaySDK.getInstance().getContext(), "没用可用网络，请检查网络设置", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The registration request sends agetime, which no code in this screen ever
                    // assigns, so it stays at its initial value.
                    KeWanPloyHttp.newuserRegister(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            RegisterBean resul = null;
                            try {
                                resul = new Gson().fromJson(response.body().string(), RegisterBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A reply that can't be parsed and a network failure lead to the same
                            // "server lost" toast.
                            if (resul == null) {
                                handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
                            } else {
                                if (resul.getCode() == 100) {
                                    Log.i("cccc", "onResponse: 成功");
                                    SimpleDateFormat sft = new SimpleDateFormat("yyyyMMdd");
                                    try {
                                        sft.parse(agetime);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Message 5 takes over the follow-up work (attribution and
                                    // login), and this screen finishes at once.
                                    handler.sendMessage(handler.obtainMessage(5, resul));
                                    finish();
                                } else {
                                    handler.sendMessage(handler.obtainMessage(3, resul.getMsg()));
                                }
                            }
                        }
                    }, phone, code, pwd, type, gameId, agetime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (v.getId() == id_iv_delete) {
            // Closes only this screen through the activity stack helper; nothing is sent to the
            // login listener.
            XActivityUtils.getInstance().popActivity(this);
        } else if (v.getId() == id_kewan_tv_next2) {
            // Reads the phone and code fresh from the fields, so a number changed after requesting
            // the code is checked against the new value.
            code = edittext_code.getText().toString().trim();
            phone = edittext_phone.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(KewanRegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else if (code.isEmpty()) {
                Toast.makeText(KewanRegisterActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else if (!XStringPars.isMobileNO(phone)) {
                Toast.makeText(KewanRegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            } else {
                KeWanPloyHttp.getcheckcode(new MyBaseProgressCallbackImpl<BaseResult>(this) {
                    @Override
                    public void onSuccess(BaseResult resul) {
                        super.onSuccess(resul);
                        if (resul != null) {
                            // Code 100 shows the server's message and moves to step 3; any other
                            // code shows the message and stays on step 2.
                            if (resul.getCode() == 100) {
                                Toast.makeText(KewanRegisterActivity.this, resul.getMsg(), Toast.LENGTH_SHORT).show();
                                Log.i("cccc", "onSuccess: " + resul.getMsg());
                                // Switching to step 3 flips which panel is visible, which label is
                                // blue and which icon uses kewan_x_1, the reverse of the state set
                                // in onCreate.
                                if (!code.equalsIgnoreCase("")) {
                                    ResourceUtil.getDrawableId(KewanRegisterActivity.this, "kewan_ic_step2_1");
                                    kewan_ll_step2.setVisibility(View.GONE);
                                    kewan_ll_step3.setVisibility(View.VISIBLE);
                                    kewan_tv_step2.setTextColor(Color.parseColor("#999999"));
                                    int kewan_x_2 = ResourceUtil.getDrawableId(KewanRegisterActivity.this, "kewan_x_2");
                                    iv_step2.setImageResource(kewan_x_2);
                                    kewan_tv_step3.setTextColor(Color.parseColor("#56A9FB"));
                                    int kewan_x_1 = ResourceUtil.getDrawableId(KewanRegisterActivity.this, "kewan_x_1");
                                    iv_step3.setImageResource(kewan_x_1);
                                }
                            } else {
                                Toast.makeText(KewanRegisterActivity.this, resul.getMsg(), Toast.LENGTH_SHORT).show();
                                Log.i("cccc", "onSuccess: " + resul.getMsg());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        Log.i("cccc", "onError: " + ex.toString());
                    }
                }, phone, code);
            }
        } else if (v.getId() == id_kewan_tv_yhxy) {
            // Opens the agreement screen with type "1" for the user agreement button; the other
            // button passes "2".
            Intent intent = new Intent(KewanRegisterActivity.this, KewanUserAgreementActivity.class);
            intent.putExtra("KEWAN_YHXY_TYPE", "1");
            startActivity(intent);
        } else if (v.getId() == id_kewan_tv_ysxy) {
            Intent intent = new Intent(KewanRegisterActivity.this, KewanUserAgreementActivity.class);
            intent.putExtra("KEWAN_YHXY_TYPE", "2");
            startActivity(intent);
        }
    }


    /**
     * Counts down the SMS resend lock, updating the get-code button on each tick and restoring it
     * when time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button stays unclickable for the whole countdown, so a new code can't be
            // requested until onFinish.
            tv_getcode.setClickable(false);
            int id_bg_getcode_gray = ResourceUtil.getDrawableId(KewanRegisterActivity.this, "backroud");
            tv_getcode.setBackgroundResource(id_bg_getcode_gray);
            // Integer division of the remaining milliseconds: 59999 ms left shows "59s", and 999
            // ms shows "0s".
            tv_getcode.setText(millisUntilFinished / 1000 + "s后可重发");
            tv_getcode.setTextColor(0xffadadad);

        }

        @Override
        public void onFinish() {
            // Restores the blue text, the kw_backroud background and clickability, and the label
            // then asks the user to resend.
            int id_bg_getcode = ResourceUtil.getDrawableId(KewanRegisterActivity.this, "kw_backroud");
            tv_getcode.setBackgroundResource(id_bg_getcode);
            tv_getcode.setText("重发验证码");
            tv_getcode.setClickable(true);
            tv_getcode.setTextColor(0xff56a9fb);
        }
    }
}
