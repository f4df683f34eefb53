/*
 * Phone-number and SMS-code login screen. onClick checks the typed number, then either asks the
 * server for a code through handler message 1 or sends the number and code to
 * KeWanPloyHttp.getCodeLogin. Network callbacks hand their results back through the handler.
 * There, message 3 shows a toast, and message 4 finishes a successful login: it sends registration
 * reports, saves agetype and kw_uid, notifies KewanPlaySDK and closes every activity on the
 * XActivityUtils stack. The TimeCount countdown locks the get-code button for sixty seconds after
 * the server accepts a code request. Device id, game and channel type are read once in onCreate
 * and reused by both requests.
 */
package com.symevex.ploy.sdk.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.symevex.ploy.sdk.bean.CodeBean;
import com.symevex.ploy.sdk.bean.CodeLoginBean;
import com.symevex.ploy.sdk.network.KeWanPloyHttp;
import com.symevex.ploy.sdk.utils.DeviceIDUtil;
import com.symevex.ploy.sdk.utils.KewanAssetsUtils;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.SharePreferenceUtils;
import com.symevex.ploy.sdk.utils.XActivityUtils;
import com.symevex.ploy.sdk.utils.XStringPars;
import com.symevex.ploy.sdk.view.CustomDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Serves as the one click listener for all seven views; onClick tells them apart by comparing
 * view.getId() with the ids looked up in onCreate.
 */
public class KewanCodeLoginActivity extends KewanBaseActivity implements View.OnClickListener {

    /**
     * Layout and view ids are looked up by name through ResourceUtil in onCreate; the int fields
     * keep them so onClick can match clicked views against them.
     */
    private int kewan_activity_codelogin;
    AnimationDrawable animationDrawable;
    private int id_iv_delete;
    private int id_edittext_phone;
    private EditText edittext_phone;
    private int id_edittext_code;
    private EditText edittext_code;
    private int id_tv_getcode;
    private TextView tv_getcode;
    private int id_kewan_tv_yhxy;
    private TextView kewan_tv_yhxy;
    private int id_kewan_tv_yszc;
    private TextView kewan_tv_yszc;
    private int id_tv_login;
    private TextView tv_login;
    private int id_kewan_tv_phone_register;
    private TextView kewan_tv_phone_register;
    private int id_tv_forget_pwd;
    private TextView tv_forget_pwd;
    private ImageView iv_delete;
    /**
     * Sixty-second resend lock, created in onCreate and started only after a get-code response
     * with code 100.
     */
    public KewanCodeLoginActivity.TimeCount mTime;
    public CustomDialog logDialog;
    /**
     * Hold the last trimmed input; both the get-code and login clicks refresh phone before use,
     * and handler message 1 reads phone when it sends the request.
     */
    private String phone;
    private String code;
    /**
     * Set once in onCreate and passed to both the code request and the login request.
     */
    private String sdk_id;
    private String game;
    private String type;
    /**
     * Starts empty so the reg branch can test for "" after getMEID and fall back to getMeid.
     */
    private String meid = "";
    /**
     * Read from preferences with default "", so the delete button picks its target screen only by
     * whether this is empty.
     */
    private String wlrz;
    /**
     * Stays null until the MdidSdkHelper listener fills it; the IMEI path sends whatever value it
     * holds at that moment.
     */
    String oaid = null;
    /**
     * Written by the background thread with InitSdk's return value and read by the logging chain
     * after that thread starts.
     */
    int errorCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //R资源文件
        kewan_activity_codelogin = ResourceUtil.getLayoutId(this, "kewan_activity_codelogin");
        setContentView(kewan_activity_codelogin);
        // Registering here lets popActivity and popAllActivity later close this screen together
        // with the rest of the SDK flow.
        XActivityUtils.getInstance().pushActivity(this);
        //设置点击空白处不可关闭Dialog框
        this.setFinishOnTouchOutside(false);
        //R资源文件
        id_iv_delete = ResourceUtil.getId(this, "kewan_iv_delete");
        iv_delete = findViewById(id_iv_delete);
        id_edittext_phone = ResourceUtil.getId(this, "kewan_edittext_phone");
        edittext_phone = findViewById(id_edittext_phone);
        id_edittext_code = ResourceUtil.getId(this, "kewan_edittext_code");
        edittext_code = findViewById(id_edittext_code);
        id_tv_getcode = ResourceUtil.getId(this, "kewan_tv_getcode");
        tv_getcode = findViewById(id_tv_getcode);
        id_kewan_tv_yhxy = ResourceUtil.getId(this, "kewan_tv_yhxy");
        kewan_tv_yhxy = findViewById(id_kewan_tv_yhxy);
        id_kewan_tv_yszc = ResourceUtil.getId(this, "kewan_tv_yszc");
        kewan_tv_yszc = findViewById(id_kewan_tv_yszc);
        id_tv_login = ResourceUtil.getId(this, "kewan_tv_login");
        tv_login = findViewById(id_tv_login);
        id_kewan_tv_phone_register = ResourceUtil.getId(this, "kewan_tv_phone_register");
        kewan_tv_phone_register = findViewById(id_kewan_tv_phone_register);
        id_tv_forget_pwd = ResourceUtil.getId(this, "kewan_tv_forget_pwd");
        tv_forget_pwd = findViewById(id_tv_forget_pwd);
        iv_delete.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
        kewan_tv_yhxy.setOnClickListener(this);
        kewan_tv_yszc.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        kewan_tv_phone_register.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        // 60000 ms in total with a tick every 1000 ms, so onTick runs about once a second for a
        // minute.
        mTime = new TimeCount(60000, 1000);
        wlrz = SharePreferenceUtils.getString(this, "wlrz", "");
        iv_delete.setVisibility(View.GONE);
        //启动加载数据
        sdk_id = DeviceIDUtil.getDeviceId(this);
        game = KewanAssetsUtils.getGame(this);
        type = KewanAssetsUtils.getChannelID(this);

    }

    @Override
    public void onClick(View view) {
        // Delete leaves for KewanLoginActivity when wlrz holds a saved value and for
        // KewanPhoneLoginActivity when it is empty, removing this activity from the XActivityUtils
        // stack in both cases.
        if (view.getId() == id_iv_delete) {
            if (wlrz.length() != 0 && wlrz != null) {
                Intent intent = new Intent(this, KewanLoginActivity.class);
                startActivity(intent);
                XActivityUtils.getInstance().popActivity(this);
            } else {
                Intent intent = new Intent(this, KewanPhoneLoginActivity.class);
                startActivity(intent);
                XActivityUtils.getInstance().popActivity(this);
            }

        } else if (view.getId() == id_tv_getcode) {
            // The number is trimmed before checking, so input of only spaces counts as empty and
            // gets the enter-number toast.
            phone = edittext_phone.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(KewanCodeLoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else if (!XStringPars.isMobileNO(phone)) {
                Toast.makeText(KewanCodeLoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            } else {
                // No obj is attached, so message 1 reads null as its tip and the message 3 it
                // forwards shows no toast.
                handler.sendEmptyMessage(1);
            }
        } else if (view.getId() == id_kewan_tv_yhxy) {
            Intent intent = new Intent(KewanCodeLoginActivity.this,
                    KewanUserAgreementActivity.class);
            intent.putExtra("KEWAN_YHXY_TYPE", "1");
            startActivity(intent);
        } else if (view.getId() == id_kewan_tv_yszc) {
            Intent intent = new Intent(KewanCodeLoginActivity.this,
                    KewanUserAgreementActivity.class);
            intent.putExtra("KEWAN_YHXY_TYPE", "2");
            startActivity(intent);
        } else if (view.getId() == id_tv_login) {
            // Checks run in order: empty phone, empty code, then number format, so only the first
            // problem found is shown.
            code = edittext_code.getText().toString().trim();
            phone = edittext_phone.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(KewanCodeLoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else if (code.isEmpty()) {
                Toast.makeText(KewanCodeLoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else if (!XStringPars.isMobileNO(phone)) {
                Toast.makeText(KewanCodeLoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            } else {
                // Arguments go in the order sdk_id, phone, code, game, type; the code request in
                // the handler passes phone first instead.
                KeWanPloyHttp.getCodeLogin(new MyBaseProgressCallbackImpl<String>() {
                    @Override
                    public void onSuccess(String resul) {
                        super.onSuccess(resul);
                        Log.i("cccc", "getCodeLogin: " + resul);
                        CodeLoginBean result = null;
                        try {
                            Gson gson = new Gson();
                            result = gson.fromJson(resul, CodeLoginBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("cccc", "Exception: " + e.toString());
                        }
                        // A body that does not parse leaves result null, reported as a failed
                        // login.
                        if (result != null) {
                            // Code 100 is treated as success: the parsed bean goes to handler
                            // message 4 for the rest of the login, and this activity finishes
                            // while that message is still queued.
                            if (result.getCode() == 100) {
                                handler.sendMessage(handler.obtainMessage(4, result));
                                finish();
                            } else {
                                // Any other code reports result 5 with the server's own message,
                                // and the screen stays open for another try.
                                KewanPlaySDK.getInstance().onLoginResult(5, result.getMsg(), null);
                            }
                        } else {
                            KewanPlaySDK.getInstance().onLoginResult(5, "服务器跑丢了，请稍后再试.....", null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        Log.i("cccc", "onError: " + ex.toString());
                        // Transport errors are reported with the same result 5 and text as a body
                        // that cannot be parsed.
                        KewanPlaySDK.getInstance().onLoginResult(5, "服务器跑丢了，请稍后再试.....", null);
                    }
                }, sdk_id, phone, code, game, type);

            }
        } else if (view.getId() == id_kewan_tv_phone_register) {
            startActivity(new Intent(this, KewanRegisterActivity.class));
        } else if (view.getId() == id_tv_forget_pwd) {
            startActivity(new Intent(this, KewanLoginActivity.class));
        }
    }

    /**
     * Created during field initialization on the main thread, so handleMessage runs there; network
     * callbacks post messages to it to show toasts and complete the login.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {// 获取code
                try {
                    final String tipsMgs = (String) msg.obj;
                    // With the null obj from onClick this posts an empty tip, which message 3
                    // ignores.
                    handler.sendMessage(handler.obtainMessage(3, tipsMgs));
                    // getLoginCode takes phone, sdk_id, game and type in that order; its response
                    // body is parsed into CodeBean.
                    KeWanPloyHttp.getLoginCode(new okhttp3.Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.i("ccc", "onFailure: " + e.toString());
                            handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            CodeBean result = null;
                            try {
                                Gson gson = new Gson();
                                //解析
                                result = gson.fromJson(response.body().string(), CodeBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If parsing fails, result stays null and the user gets the network message.
                            if (result != null) {
                                if (result.getCode() == 100) {
                                    // Only an accepted request starts the countdown, so a rejected
                                    // number leaves the button clickable.
                                    mTime.start();
                                    handler.sendMessage(handler.obtainMessage(3, "短信已发送"));
                                } else {
                                    handler.sendMessage(handler.obtainMessage(3, result.getMsg()));
                                }
                            } else {
                                handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
                            }

                        }
                    }, phone, sdk_id, game, type);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 3) {
                // A null tip is skipped, so message 3 may be posted without text.
                String tipsMgs = (String) msg.obj;
                if (tipsMgs != null) {
                    Toast.makeText(KewanCodeLoginActivity.this, tipsMgs, Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 4) {
                CodeLoginBean codeLoginBean = (CodeLoginBean) msg.obj;
                // Only action "reg" triggers the registration reports below; every successful
                // login, reg or not, continues to the preference writes.
                if (codeLoginBean.getData().getAction().equals("reg")) {
                    String platform = KewanAssetsUtils.getPlatform(KewanCodeLoginActivity.this);
                    // A platform string that is not a number throws NumberFormatException here.
                    int platformId = Integer.parseInt(platform);

                    if (platformId == 11){
                        // For platform 11 the IMEI, MEID, ANDROID_ID and MAC are gathered and sent
                        // with getKuaiShou, together with the OAID when one is available.
                        String imei = DeviceIDUtil.getImei(KewanCodeLoginActivity.this);
                        meid = DeviceIDUtil.getMEID(KewanCodeLoginActivity.this);
                        if ("".equals(meid)){
                            meid = DeviceIDUtil.getMeid(KewanCodeLoginActivity.this);
                        }
                        String ANDROID_ID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID); //SSAID
                        String mac = DeviceIDUtil.getMac(KewanCodeLoginActivity.this);
                        Log.i("cccc","android_id值: " + ANDROID_ID);
                        Log.i("cccc","mac值: " + mac);
                        Log.i("cccc","imei值: " + imei);
                        Log.i("cccc","meid值: " + meid);
                        try {
                            // The library is initialized before MdidSdkHelper.InitSdk may be
                            // called below; an exception is only printed and the flow goes on.
                            JLibrary.InitEntry(KewanCodeLoginActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With a non-empty IMEI the report goes out at once with oaid as currently
                        // held; otherwise the OAID lookup below must succeed before anything is
                        // sent.
                        if (imei != null && imei.length() != 0) {
                            KeWanPloyHttp.getKuaiShou(new MyBaseProgressCallbackImpl<String>(KewanCodeLoginActivity.this) {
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
                            }, "2", "", imei, "2", oaid,meid, mac, ANDROID_ID);
                        } else {
                            // InitSdk runs on its own thread, which calls Looper.prepare first;
                            // the listener sends the report only when it gets a supplier and a
                            // non-null OAID, so a device without one sends nothing.
                            new Thread() {
                                @Override
                                public void run() {
                                    Looper.prepare();
                                    errorCode = MdidSdkHelper.InitSdk(KewanCodeLoginActivity.this, true, new IIdentifierListener() {
                                        @Override
                                        public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                                            if (idSupplier != null) {
                                                Log.i("ccc", "OAID = " + idSupplier.getOAID());
                                                oaid = idSupplier.getOAID();
                                                if (oaid != null) {
                                                    KeWanPloyHttp.getKuaiShou(new MyBaseProgressCallbackImpl<String>(KewanCodeLoginActivity.this) {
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
                                                    }, "2", "", imei, "2", oaid,meid, mac, ANDROID_ID);
                                                }
                                            }

                                        }
                                    });
                                }
                            }.start();
                            // Each recognized errorCode value logs the message shown; 0 and any
                            // other value log nothing.
                            if (errorCode == 1008612) {
                                //不支持的设备
                                Log.e("ccc", "不支持的设备");
                            } else if (errorCode == 1008613) {
                                //加载配置文件出错
                                Log.e("ccc", "加载配置文件出错");

                            } else if (errorCode == 1008611) {
                                //不支持的设备厂商
                                Log.e("ccc", "不支持的设备厂商");
                            } else if (errorCode == 1008614) {
                                //获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
                                Log.e("ccc", "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
                            } else if (errorCode == 1008615) {
                                //反射调用出错
                                Log.e("ccc", "反射调用出错");
                            }
                        }
                    }else if(platformId == 12){
                        // Platform 12 sends a registration event through GameReportHelper instead;
                        // other platform values send no registration report.
                        GameReportHelper.onEventRegister("kewan", true);
                        Log.i("tt","头条注册 ");

                    }



                }

                // Appending "" turns whatever getAgetype and getId return into strings before they
                // are saved.
                SharePreferenceUtils.putString(KewanCodeLoginActivity.this, "agetype", codeLoginBean.getData().getUser().getAgetype() + "");
                SharePreferenceUtils.putString(KewanCodeLoginActivity.this, "kw_uid", codeLoginBean.getData().getUser().getId() + "");
                // Success is reported as code 4 with the whole bean, and popAllActivity then
                // closes the SDK's screens, including any left open from earlier steps.
                KewanPlaySDK.getInstance().onPhoneLogin(4, "登录成功", codeLoginBean);
                XActivityUtils.getInstance().popAllActivity();
            }

        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports code 5 with a cancel message, then passes the key on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KewanPlaySDK.getInstance().onLoginResult(5, "登录取消", null);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Countdown shown on the get-code button; it keeps the button disabled while running and
     * re-enables it when time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_getcode.setClickable(false);
            int id_bg_getcode_gray = ResourceUtil.getDrawableId(KewanCodeLoginActivity.this, "backroud");
            tv_getcode.setBackgroundResource(id_bg_getcode_gray);
            // Integer division drops the fraction, so 59400 ms left shows as 59.
            tv_getcode.setText(millisUntilFinished / 1000 + "s后可重发");
            // Gray text with the backroud drawable marks the lock; onFinish switches to
            // kw_backroud and blue text.
            tv_getcode.setTextColor(0xFFADADAD);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            int id_bg_getcode = ResourceUtil.getDrawableId(KewanCodeLoginActivity.this, "kw_backroud");
            tv_getcode.setBackgroundResource(id_bg_getcode);
            tv_getcode.setText("重发验证码");
            // Clickable is restored only here, so the button stays locked for the whole minute.
            tv_getcode.setClickable(true);
            tv_getcode.setTextColor(0xFF56A9FB);
        }
    }
}
