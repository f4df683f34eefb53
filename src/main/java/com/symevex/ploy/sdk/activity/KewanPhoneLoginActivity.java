/*
 * Runs a one-tap phone-number login. On creation it asks JVerificationInterface whether this
 * device can be verified. If not, it hands off to KewanLoginActivity; if so, it shows a wait
 * dialog, installs portrait and landscape auth-page configs and starts loginAuth. A 6000 result
 * sends the returned content, with game, channel and device IDs, to KeWanPloyHttp.newOneLogin, and
 * a parsed CodeLoginBean with code 100 is posted to the handler. The handler reports registration
 * data, saves user fields, notifies KewanPlaySDK with 4 and pops all activities. Other outcomes
 * notify with 5 or reroute. Both listeners share the wait dialog and its animation, and each
 * dismisses and nulls it.
 */
package com.symevex.ploy.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.bytedance.applog.GameReportHelper;
import com.google.gson.Gson;
import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.base.MyBaseProgressCallbackImpl;
import com.symevex.ploy.sdk.bean.CodeLoginBean;
import com.symevex.ploy.sdk.network.KeWanPloyHttp;
import com.symevex.ploy.sdk.utils.DeviceIDUtil;
import com.symevex.ploy.sdk.utils.KewanAssetsUtils;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.SharePreferenceUtils;
import com.symevex.ploy.sdk.utils.XActivityUtils;
import com.symevex.ploy.sdk.view.CustomDialog;

public class KewanPhoneLoginActivity extends Activity {

    private static final String TAG = "MainActivity";

    /**
     * Passed unchanged as the second argument of JVerificationInterface.loginAuth.
     */
    private boolean autoFinish = true;//一键登录界面按返回键是否关闭该界面

    /**
     * Static, so one bundle is shared by every instance; onResume passes it to initLoginResult,
     * which only acts when it holds a LOGIN_CODE entry.
     */
    private static Bundle savedLoginState = new Bundle();
    /**
     * Default for getInt so a bundle without LOGIN_CODE can be told apart from one that carries a
     * code.
     */
    private static final int LOGIN_CODE_UNSET = -1562;
    private static final String LOGIN_CODE = "login_code";
    private static final String LOGIN_CONTENT = "login_content";
    private static final String LOGIN_OPERATOR = "login_operator";
    /**
     * Layout resource id resolved by name in onCreate.
     */
    private int kewan_activity_ohonelogin;
    /**
     * Set in the handler from DeviceIDUtil.getMEID, or from getMeid when the first call returns an
     * empty string.
     */
    private String meid = "";
    /**
     * Written from the OAID callback on the worker thread; on the IMEI path it is sent as it
     * currently stands, null unless an earlier callback set it.
     */
    String oaid = null;
    /**
     * Holds the return of MdidSdkHelper.InitSdk, written on the worker thread and read on the
     * calling thread right after start() to pick a log message.
     */
    int errorCode = 0;
    //加载动画
    AnimationDrawable animationDrawable;
    ImageView imageView;
    /**
     * Created lazily in loginAuth and set back to null by whichever listener fires first, so the
     * next loginAuth call builds a fresh dialog.
     */
    public CustomDialog logDialog;
    /**
     * Channel ID read from assets in the 6000 branch and sent to newOneLogin.
     */
    private String type = "";
    /**
     * Built with no Looper argument during field initialisation, so it binds to the thread that
     * creates the activity; onSuccess of newOneLogin posts the parsed bean here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; it is sent when the server answers with code 100,
            // carrying the CodeLoginBean as obj.
            if (msg.what == 1) {
                CodeLoginBean codeLoginBean = (CodeLoginBean) msg.obj;

                String action = codeLoginBean.getData().getAction();

                // A "reg" action adds platform-specific registration reporting before the steps
                // every successful login shares.
                if (action.equals("reg")) {
                    String platform = KewanAssetsUtils.getPlatform(KewanPhoneLoginActivity.this);
                    // The platform value must be a decimal integer string, since parseInt throws
                    // otherwise.
                    int current_type = Integer.parseInt(platform);

                    // Platform 11 gathers device identifiers and reports them through
                    // KeWanPloyHttp.getKuaiShou.
                    if (current_type == 11) {
                        String imei = DeviceIDUtil.getImei(KewanPhoneLoginActivity.this);
                        meid = DeviceIDUtil.getMEID(KewanPhoneLoginActivity.this);
                        if("".equals(meid)){
                            meid = DeviceIDUtil.getMeid(KewanPhoneLoginActivity.this);
                        }
                        // ANDROID_ID is read through Settings.System.getString using the
                        // Settings.Secure key name.
                        String android_id = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        String mac = DeviceIDUtil.getMac(KewanPhoneLoginActivity.this);

                        Log.i("cccc", "android_id值: " + android_id);
                        Log.i("cccc", "mac值: " + mac);
                        Log.i("cccc", "imei值: " + imei);
                        Log.i("cccc", "meid值: " + meid);

                        // JLibrary.InitEntry runs before MdidSdkHelper.InitSdk below; its
                        // exceptions are printed and swallowed so reporting still goes ahead.
                        try {
                            JLibrary.InitEntry(KewanPhoneLoginActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With a non-empty IMEI the report is sent at once; otherwise an OAID
                        // lookup on a worker thread supplies the identifier first.
                        if (imei != null && imei.length() != 0) {
                            //检测到imei号码
                            KeWanPloyHttp.getKuaiShou(new MyBaseProgressCallbackImpl<String>(KewanPhoneLoginActivity.this){
                                @Override
                                public void onSuccess(String resul) {
                                    super.onSuccess(resul);
                                    Log.i("cccc", "onSuccess: "+resul);
                                }
                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    super.onError(ex, isOnCallback);
                                    Log.i("cccc", "onError: "+ex.toString());
                                }
                            },"2","",imei,"2",oaid,meid,mac,android_id);
                        } else {
                            //获取oaid
                            new Thread() {
                                @Override
                                public void run() {
                                    // Gives the worker thread a Looper before calling
                                    // MdidSdkHelper.InitSdk on it.
                                    Looper.prepare();
                                    //查询OAID，结果在回调中返回
                                    errorCode = MdidSdkHelper.InitSdk(KewanPhoneLoginActivity.this, true, new IIdentifierListener() {
                                        @Override
                                        public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                                            // Nothing is reported unless both the supplier and its
                                            // OAID are non-null.
                                            if (idSupplier != null) {
                                                Log.i("ccc", "OAID = " + idSupplier.getOAID());
                                                oaid = idSupplier.getOAID();
                                                if (oaid != null){
                                                    KeWanPloyHttp.getKuaiShou(new MyBaseProgressCallbackImpl<String>(KewanPhoneLoginActivity.this) {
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
                                                    }, "2", "", imei, "2", oaid,meid,mac,android_id);
                                                }

                                            }
                                        }
                                    });
                                }
                            }.start();
                            // Each known InitSdk return code maps to its own log line; any other
                            // value logs nothing.
                            if(errorCode == 1008612){
                                Log.e("ccc", "不支持的设备");
                            }else  if(errorCode == 1008613){
                                Log.e("ccc", "加载配置文件出错");
                            }else  if(errorCode == 1008611){
                                Log.e("ccc", "不支持的设备厂商");
                            }else  if(errorCode == 1008614){
                                Log.e("ccc", "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
                            }else  if(errorCode == 1008615){
                                Log.e("ccc", "反射调用出错");
                            }
                        }
                    } else if (current_type == 12) {
                        // Platform 12 reports only a register event through GameReportHelper, with
                        // no device identifiers.
                        GameReportHelper.onEventRegister("kewan", true);
                        Log.i("tt", "头条注册 ");
                    }


                }
                // Reached for every code-100 login whatever the action. Numbers are stored as
                // strings by concatenating with "", so a user id of 42 is saved as "42".
                String agetype = codeLoginBean.getData().getUser().getAgetype() + "";
                SharePreferenceUtils.putString(KewanPhoneLoginActivity.this, "agetype", agetype);

                SharePreferenceUtils.putString(KewanPhoneLoginActivity.this, "kw_uid", codeLoginBean.getData().getUser().getId() + "");
                SharePreferenceUtils.putString(KewanPhoneLoginActivity.this, "login_token", codeLoginBean.getData().getLogin_token());
                SharePreferenceUtils.putString(KewanPhoneLoginActivity.this, "IS_MOBILE_BIND", codeLoginBean.getData().getUser().getMobile_bind() + "");
                // Preferences are written before this callback, so a listener can already read
                // kw_uid and login_token. popAllActivity then closes the activities XActivityUtils
                // tracks.
                KewanPlaySDK.getInstance().onPhoneLogin(4, "登录成功", codeLoginBean);
                XActivityUtils.getInstance().popAllActivity();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at runtime through ResourceUtil.
        kewan_activity_ohonelogin = ResourceUtil.getLayoutId(this, "kewan_activity_ohonelogin");
        setContentView(kewan_activity_ohonelogin);
        Log.i("xxx", "onCreate: ");
        // Either redirects and finishes this activity, or opens the one-tap auth page.
        loginAuth();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; initLoginResult ignores a bundle that has no LOGIN_CODE entry.
        if (savedLoginState != null) {
            initLoginResult(savedLoginState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras from a new intent delivered to this activity go through the same result logging
        // as the stored bundle.
        if (intent.getExtras() != null) {
            initLoginResult(intent.getExtras());
        }
    }

    /**
     * Only logs: with LOGIN_CODE present it prints code, content and operator. An empty bundle
     * yields -1562 and nothing is logged.
     */
    private void initLoginResult(Bundle bundle) {
        int code = bundle.getInt(LOGIN_CODE, LOGIN_CODE_UNSET);
        if (code != LOGIN_CODE_UNSET) {
            String content = bundle.getString(LOGIN_CONTENT);
            String operator = bundle.getString(LOGIN_OPERATOR);
            Log.i(TAG, "initLoginResult: [" + code + "]message=" + content + ", operator=" + operator);
        }
    }

    /**
     * 一键登录接口调用
     */
    private void loginAuth() {

        Log.i("xxx", "loginAuth: ");
        // When one-tap verification is unavailable, the user is sent to KewanLoginActivity without
        // any auth page being shown.
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(this);
        if (!verifyEnable) {
            Intent intent = new Intent(this, KewanLoginActivity.class);
            // Both fallback paths store "wlrz" as "112" before starting KewanLoginActivity.
            SharePreferenceUtils.putString(KewanPhoneLoginActivity.this, "wlrz", "112");
            startActivity(intent);
            finish();
            // After finish() the activity is also removed from the stack XActivityUtils keeps, so
            // popAllActivity will not reach it later.
            XActivityUtils.getInstance().popActivity(this);

        } else {
            // An existing dialog is reused; it is null again only after a listener has dismissed
            // it.
            if (logDialog == null) {
                int kewan_mystyle = ResourceUtil.getStyleId(this, "kewan_mystyle");
                int kewan_layout_wait = ResourceUtil.getLayoutId(this, "kewan_layout_wait");

                logDialog = new CustomDialog(KewanPhoneLoginActivity.this, kewan_mystyle, kewan_layout_wait);

                // Outside touches cannot cancel the dialog, so only the listeners below close it.
                logDialog.setCanceledOnTouchOutside(false);

            }
            if (logDialog != null && !logDialog.isShowing()) {
                logDialog.show();
            }


            // The loading image comes from the dialog's layout; the "animation_list" drawable must
            // be an AnimationDrawable for the cast below to succeed.
            ImageView imageView = (ImageView) logDialog.findViewById(ResourceUtil.getId(KewanPhoneLoginActivity.this, "kewan_login_loading"));
            imageView.setImageResource(ResourceUtil.getDrawableId(KewanPhoneLoginActivity.this, "animation_list"));
            animationDrawable = (AnimationDrawable) imageView.getDrawable();

            if (animationDrawable != null) {
                animationDrawable.start();
            }

            // Custom UI configs are installed before loginAuth so the auth page opens with them.
            setUIConfig();

            // The VerifyListener receives the final result and the AuthPageEventListener receives
            // page events. Each stops the animation and dismisses the dialog if it is still set,
            // so whichever fires second skips that step.
            JVerificationInterface.loginAuth(this, autoFinish, new VerifyListener() {
                @Override
                public void onResult(int code, String content, String operator) {
                    Log.i("xxx", "onResult: content" + content + "operator" + operator + "code" + code);
                    if (logDialog != null) {
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        logDialog.dismiss();
                        logDialog = null;
                    }

                    // Only 6000 takes the server-login branch; content is forwarded to newOneLogin
                    // along with game, channel and device IDs.
                    if (code == 6000) {
                        Log.d("cccc", "[" + code + "]message=" + content + ", operator=" + operator);
                        String platform = KewanAssetsUtils.getPlatform(KewanPhoneLoginActivity.this);
                        Integer.parseInt(platform);
                        type = KewanAssetsUtils.getChannelID(KewanPhoneLoginActivity.this);
                        String sdk_id = DeviceIDUtil.getDeviceId(KewanPhoneLoginActivity.this);
                        String game_id = KewanAssetsUtils.getGame(KewanPhoneLoginActivity.this);
                        Log.d("cccc", "[" + code + "]message=" + content + ", game_id=" + game_id + ",channel_id=" + type + ",sdk_id" + sdk_id);
                        // Arguments go in the order content, game_id, channel type, sdk_id.
                        KeWanPloyHttp.newOneLogin(new MyBaseProgressCallbackImpl<String>() {
                            @Override
                            public void onSuccess(String resul) {
                                super.onSuccess(resul);
                                Log.i(TAG, "onResponse");
                                CodeLoginBean phoneLogin = null;
                                try {
                                    Gson gson = new Gson();
                                    phoneLogin = gson.fromJson(resul, CodeLoginBean.class);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.i("cccc", "Exception: " + e.toString());

                                }

                                // When the body can't be parsed, phoneLogin stays null and it is
                                // reported like a network error.
                                if (phoneLogin != null) {
                                    // On code 100 the bean is posted to the handler and this
                                    // activity finishes at once; the handler runs later on its own
                                    // thread and still uses this activity as its Context.
                                    if (phoneLogin.getCode() == 100) {
                                        handler.sendMessage(handler.obtainMessage(1, phoneLogin));
                                        KewanPhoneLoginActivity.this.finish();
                                    } else {
                                        Log.i("ccc", "phoneLogin.mag: " + phoneLogin.getMsg() + "phoneLogin.code：" + phoneLogin.getCode() + "");
                                        // Any other server code passes the server's msg to
                                        // onPhoneLogin with 5 and a null bean.
                                        KewanPlaySDK.getInstance().onPhoneLogin(5, phoneLogin.getMsg(), null);
                                        KewanPhoneLoginActivity.this.finish();

                                    }
                                } else {
                                    KewanPlaySDK.getInstance().onPhoneLogin(5, "服务器跑丢了，请稍后再试.....", null);
                                    KewanPhoneLoginActivity.this.finish();
                                }

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                Log.i("ccc", "onFailure: " + ex.toString());
                                // A network error gives the same code 5 and message as an
                                // unparseable body.
                                KewanPlaySDK.getInstance().onPhoneLogin(5, "服务器跑丢了，请稍后再试.....", null);
                                KewanPhoneLoginActivity.this.finish();
                            }
                        }, content, game_id, type, sdk_id);

                    } else {
                        // Every result code other than 6000 falls back to KewanLoginActivity, the
                        // same as when verification is unavailable.
                        Intent intent = new Intent(KewanPhoneLoginActivity.this, KewanLoginActivity.class);
                        SharePreferenceUtils.putString(KewanPhoneLoginActivity.this, "wlrz", "112");
                        startActivity(intent);
                        finish();
                        XActivityUtils.getInstance().popActivity(KewanPhoneLoginActivity.this);
                    }
                }
            }, new AuthPageEventListener() {
                @Override
                public void onEvent(int cmd, String msg) {
                    if (logDialog != null) {
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        logDialog.dismiss();
                        logDialog = null;
                    }
                    // Auth-page events are only logged, after the dialog has been closed.
                    Log.d("xxx", "[onEvent]. [" + cmd + "]message=" + msg);
                }
            });
        }
    }

    /**
     * 设置授权界面
     */
    private void setUIConfig() {
        Log.i("xxx", "setUIConfig: ");
        // Both configs are rebuilt on every call; setCustomUIWithConfig takes portrait first, then
        // landscape.
        JVerifyUIConfig portraitConfig = getPortraitConfig();

        JVerifyUIConfig landscapeConfig = getLandscapeConfig();

        JVerificationInterface.setCustomUIWithConfig(portraitConfig, landscapeConfig);
    }


    /*
     * 获取竖屏的授权页配置
     */
    private JVerifyUIConfig getPortraitConfig() {
        Log.i("xxx", "getPortraitConfig: ");
        // Builds the portrait auth page, with an extra right-aligned text link that leaves one-tap
        // login for KewanCodeLoginActivity.
        JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder();
        //授权页自定义view

        TextView mBtn = new TextView(this);
        mBtn.setText("其他方式登录");
        mBtn.setTextColor(0xFF56A9FB);
        mBtn.setTextSize(12);

        // A box of 200 by 50 dp converted to pixels; at density 2.0 it becomes 400 by 100 px.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(dp2Pix(getApplicationContext(), 200), dp2Pix(getApplicationContext(), 50));
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Only the top margin is converted from dp; the right margin of 10 is in raw pixels.
        mLayoutParams.setMargins(0, dp2Pix(KewanPhoneLoginActivity.this, 200), 10, 0);
        mBtn.setLayoutParams(mLayoutParams);
        configBuilder.setAuthBGImgPath("main_background")//设置背景图片
                .setNavColor(0xFF0086D0)
                .setNavText("0")
                .setNavTextColor(0xffffffff)
                .setNavReturnImgPath("umcsdk_return_bg")
                .setLogoWidth(156).setLogoHeight(47).setLogoHidden(false)
                .setNumberColor(0xFF333333)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath("kewan_btn_backroud")
                .setAppPrivacyOne("可玩用户协议", "https://agreement.example/api/v2.user/getAgreement?type=1 ")
                .setAppPrivacyTwo("隐私协议", "https://agreement.example/api/v2.user/getAgreement?type=2 ")
                .setSloganTextSize(9)
                .setSloganTextColor(0xFF999999)
                .setNumberSize(18)
                .setLogBtnWidth(268).setLogBtnHeight(40).setLogBtnTextSize(16)

                .setAppPrivacyColor(0xFF666666, 0xFF0085D0)
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckedImgPath("umcsdk_check_image")
                .setSloganTextColor(0xFF999999)
                .setLogoOffsetY(30)
                .setLogoImgPath("kewan_iv_login_logo")
                .setNumFieldOffsetY(90)
                .setSloganOffsetY(118)
                .setLogBtnOffsetY(147)
                .setPrivacyState(true)
                .setPrivacyCheckboxHidden(true)

                .setPrivacyTextCenterGravity(true)
                .setNavTransparent(false)
                .setPrivacyTextWidth(200)
                .setDialogTheme(325,266,0,0,false)
                .setPrivacyOffsetY(10);


        // Tapping the link opens KewanCodeLoginActivity and finishes this activity.
        configBuilder.addCustomView(mBtn, true, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                Intent intent = new Intent(KewanPhoneLoginActivity.this, KewanCodeLoginActivity.class);
                startActivity(intent);
                KewanPhoneLoginActivity.this.finish();
            }
        });
        return configBuilder.build();
    }


    /*
     * 获取横屏的授权页配置
     */
    private JVerifyUIConfig getLandscapeConfig() {
        Log.i("xxx", "getLandscapeConfig: ");

        // Repeats the portrait settings value for value, so a layout change must be made in both
        // methods for the two pages to match.
        JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder();

        TextView mBtn = new TextView(this);
        mBtn.setText("其他方式登录");
        mBtn.setTextColor(0xFF56A9FB);
        mBtn.setTextSize(12);

        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(dp2Pix(getApplicationContext(), 200), dp2Pix(getApplicationContext(), 50));
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mLayoutParams.setMargins(0, dp2Pix(KewanPhoneLoginActivity.this, 200), 10, 0);
        mBtn.setLayoutParams(mLayoutParams);
        configBuilder.setAuthBGImgPath("main_background")//设置背景图片
                .setNavColor(0xFF0086D0)
                .setNavText("0")
                .setNavTextColor(0xffffffff)
                .setNavReturnImgPath("umcsdk_return_bg")
                .setLogoWidth(156).setLogoHeight(47).setLogoHidden(false)
                .setNumberColor(0xFF333333)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath("kewan_btn_backroud")
                .setAppPrivacyOne("可玩用户协议", "https://agreement.example/api/v2.user/getAgreement?type=1 ")
                .setAppPrivacyTwo("隐私协议", "https://agreement.example/api/v2.user/getAgreement?type=2")
                .setSloganTextSize(9)
                .setSloganTextColor(0xFF999999)
                .setNumberSize(18)
                .setLogBtnWidth(268).setLogBtnHeight(40).setLogBtnTextSize(16)
                .setAppPrivacyColor(0xFF666666, 0xFF0085D0)
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckedImgPath("umcsdk_check_image")
                .setSloganTextColor(0xFF999999)
                .setLogoOffsetY(30)
                .setLogoImgPath("kewan_iv_login_logo")
                .setNumFieldOffsetY(90)
                .setSloganOffsetY(118)
                .setLogBtnOffsetY(147)
                .setPrivacyState(true)
                .setPrivacyCheckboxHidden(true)
                .setPrivacyTextCenterGravity(true)
                .setNavTransparent(false)
                .setPrivacyTextWidth(200)
                .setDialogTheme(325,266,0,0,false)
                .setPrivacyOffsetY(10);


        // Same handler as the portrait link: it opens KewanCodeLoginActivity and finishes this
        // activity.
        configBuilder.addCustomView(mBtn, true, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                Intent intent = new Intent(KewanPhoneLoginActivity.this, KewanCodeLoginActivity.class);
                startActivity(intent);
                KewanPhoneLoginActivity.this.finish();
            }
        });
        return configBuilder.build();

    }


    /**
     * Converts dp to pixels by density and rounds to the nearest pixel; for example 15 dp at
     * density 1.5 gives 22.5 + 0.5 = 23.0, which is 23 px.
     */
    private int dp2Pix(Context context, float dp) {

        try {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            //获取屏幕密度失败时直接使用dp值
        }
        // When the density lookup throws, the dp value is used as pixels, truncated, so 200.7
        // becomes 200.
        return (int) dp;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
