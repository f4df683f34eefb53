/*
 * Runs a game SDK's one-tap login form, which takes a prefilled account and password, saves a
 * screenshot of them to the device gallery, and then sends a login request. A tap on the login
 * button works only when the agreement checkbox is ticked; it saves the screenshot and, one second
 * later, calls getData. getData fills the phone and kewanpassword fields, shows a loading dialog,
 * and sends the request through KeWanPloyHttp. The OkHttp callbacks dismiss the dialog and post a
 * message to handler, which does the UI and storage work on the thread that created it. On
 * success, handler reports to KewanPlaySDK, stores the account, opens phone binding and clears the
 * activity stack.
 */
package com.symevex.ploy.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.bean.AccountBean;
import com.symevex.ploy.sdk.bean.NewLoginBean;
import com.symevex.ploy.sdk.network.KeWanPloyHttp;
import com.symevex.ploy.sdk.utils.DeviceIDUtil;
import com.symevex.ploy.sdk.utils.KeWanDbUtils;
import com.symevex.ploy.sdk.utils.KewanAssetsUtils;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.SharePreferenceUtils;
import com.symevex.ploy.sdk.utils.XActivityUtils;
import com.symevex.ploy.sdk.utils.XStringPars;
import com.symevex.ploy.sdk.view.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * Implements OnClickListener so that a single onClick handles all five clickable views, telling
 * them apart by the resource ids stored in the int fields.
 */
public class KewanOneLoginActivity extends Activity implements View.OnClickListener {
    int kewan_activity_onelogin;
    int id_kewan_ll_onelogin;
    LinearLayout kewan_ll_onelogin;

    int id_edittext_phone;
    TextView edittext_phone;
    int id_edittext_password;
    TextView edittext_password;
    int id_tv_onelogin;
    TextView tv_onelogin;
    int id_kewan_ck_checkbox;
    CheckBox kewan_ck_checkbox;
    int id_tv_register;
    TextView tv_register;
    int id_tv_login;
    TextView tv_login;
    int id_kewan_tv_yhxy;
    TextView kewan_tv_yhxy;
    /**
     * Filled from assets in onCreate; getData reads the same asset values again rather than using
     * these fields.
     */
    String type = "";
    String gameId = "";
    String uid = "";

    String kewannickname = "";
    /**
     * onCreate declares locals with these two names, so the fields stay empty until getData
     * assigns kewanpassword from the password box.
     */
    String kewanloginname = "";
    String kewanpassword = "";


    /**
     * Obtained at the end of onCreate and used by handler to save the logged-in account.
     */
    DbManager dbManager;
    String pwd;
    /**
     * Set in getData from the trimmed account box, then saved by handler as the account's phone
     * even when the input was a login name.
     */
    String phone;


    //显示隐藏密码
    int iv_hide_pwd;
    ImageView kewan_iv_hide_pwd;
    // The screen opens with the password shown.
    private Boolean showPassword = true;

    /**
     * Created lazily in getData; both network callbacks null it after dismissing it, so every new
     * attempt builds a fresh dialog.
     */
    public CustomDialog logDialog;
    AnimationDrawable animationDrawable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        kewan_activity_onelogin = ResourceUtil.getLayoutId(this, "kewan_activity_onelogin");
        setContentView(kewan_activity_onelogin);
        //入栈
        XActivityUtils.getInstance().pushActivity(this);
        // A touch outside the window does not close this activity.
        setFinishOnTouchOutside(false);
        //控件
        id_kewan_ll_onelogin = ResourceUtil.getId(this, "kewan_ll_onelogin");
        kewan_ll_onelogin = (LinearLayout) findViewById(id_kewan_ll_onelogin);



        id_edittext_phone = ResourceUtil.getId(this, "kewan_edittext_phone");
        edittext_phone = (TextView) findViewById(id_edittext_phone);
        id_edittext_password = ResourceUtil.getId(this, "kewan_edittext_password");
        edittext_password = (TextView) findViewById(id_edittext_password);
        id_tv_onelogin = ResourceUtil.getId(this, "kewan_tv_onelogin");
        tv_onelogin = (TextView) findViewById(id_tv_onelogin);
        id_kewan_ck_checkbox = ResourceUtil.getId(this, "kewan_ck_checkbox");
        kewan_ck_checkbox = (CheckBox) findViewById(id_kewan_ck_checkbox);
        id_tv_register = ResourceUtil.getId(this, "kewan_tv_register");
        tv_register = (TextView) findViewById(id_tv_register);
        id_tv_login = ResourceUtil.getId(this, "kewan_tv_login");
        tv_login = (TextView) findViewById(id_tv_login);
        id_kewan_tv_yhxy = ResourceUtil.getId(this, "kewan_tv_yhxy");
        kewan_tv_yhxy = (TextView) findViewById(id_kewan_tv_yhxy);

        //隐藏密码控件
        iv_hide_pwd = ResourceUtil.getId(this, "kewan_iv_hide_pwd");
        kewan_iv_hide_pwd = (ImageView) findViewById(iv_hide_pwd);

        //点击事件
        tv_onelogin.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        kewan_tv_yhxy.setOnClickListener(this);
        kewan_iv_hide_pwd.setOnClickListener(this);

        //复选框点击事件
        kewan_ck_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    int id_kewan_ic_fangkuaigou = ResourceUtil.getDrawableId(KewanOneLoginActivity.this, "kewan_ic_fangkuaigou");
                    kewan_ck_checkbox.setBackgroundResource(id_kewan_ic_fangkuaigou);
                } else {
                    int id_kewan_ic_fangkuai = ResourceUtil.getDrawableId(KewanOneLoginActivity.this, "kewan_ic_fangkuai");
                    kewan_ck_checkbox.setBackgroundResource(id_kewan_ic_fangkuai);

                }
            }
        });


        String platform = KewanAssetsUtils.getPlatform(this);
        // The parsed value is discarded, but a platform string that is not an integer throws
        // NumberFormatException here and stops onCreate.
        Integer.parseInt(platform);

            type = KewanAssetsUtils.getChannelID(this);
            gameId = KewanAssetsUtils.getGame(this);


        // These extras may be absent, and a null passed to setText shows an empty box.
        String kewanloginname = getIntent().getStringExtra("KEWAN_LOGIN_NAME");//接收
        String kewanpassword = getIntent().getStringExtra("KEWAN_LOGIN_PSW");//接收
        edittext_phone.setText(kewanloginname);
        edittext_password.setText(kewanpassword);
        dbManager = KeWanDbUtils.getDaoImpl(this);

    }

    /**
     * Created with the no-arg constructor while the activity is built, so it is bound to the main
     * looper and messages sent from OkHttp threads are handled on the UI thread. Message what 1
     * carries a NewLoginBean and what 3 carries an error string.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {

                try {
                    NewLoginBean loginResult = (NewLoginBean) msg.obj;
                    // Code 4 reports success to the SDK before any local storage, so the game is
                    // notified even if the database save below fails.
                    KewanPlaySDK.getInstance().onLoginResult(4, "登录成功", loginResult);
                    //保存登录数据到数据库
                    AccountBean accountBean = new AccountBean();
                    accountBean.setId(loginResult.getData().getUser().getId());
                    accountBean.setPhone(phone);
                    // Uses the kewanpassword field that getData assigned just before sending the
                    // request.
                    accountBean.setPassword(kewanpassword);
                    accountBean.setSaveTime(System.currentTimeMillis());
                    if (accountBean != null) {
                        dbManager.saveOrUpdate(accountBean);
                    }
                    // The + "" turns the numeric user fields into strings for
                    // SharePreferenceUtils.
                    SharePreferenceUtils.putString(KewanOneLoginActivity.this, "login_token", loginResult.getData().getLogin_token());
                    SharePreferenceUtils.putString(KewanOneLoginActivity.this, "agetype", loginResult.getData().getUser().getAgetype() + "");
                    SharePreferenceUtils.putString(KewanOneLoginActivity.this, "kw_uid", loginResult.getData().getUser().getId() + "");
                    SharePreferenceUtils.putString(KewanOneLoginActivity.this, "IS_MOBILE_BIND", loginResult.getData().getUser().getMobile_bind() + "");
                    // 弹出手机绑定界面
                    Intent intent = new Intent(KewanOneLoginActivity.this, KewanPhoneBindActivity.class);
                    startActivity(intent);
                    // Runs after startActivity, so the bind screen is launched before every
                    // activity pushed through XActivityUtils, this one included, is popped.
                    XActivityUtils.getInstance().popAllActivity();


                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 3) {
                String tipsMgs = (String) msg.obj;
                // Code 5 reports failure with the same text that the toast shows.
                KewanPlaySDK.getInstance().onLoginResult(5, tipsMgs, null);
                Toast.makeText(KewanOneLoginActivity.this, tipsMgs, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载数据
     */

    private void getData() {

        // Built only once per attempt; the callbacks set it back to null.
        if (logDialog == null) {

            int kewan_mystyle = ResourceUtil.getStyleId(this, "kewan_mystyle");
            int kewan_layout_wait = ResourceUtil.getLayoutId(this, "kewan_layout_wait");
            logDialog = new CustomDialog(this, kewan_mystyle,
                    kewan_layout_wait);
            logDialog.setCanceledOnTouchOutside(false);

        }

        if (logDialog != null && !logDialog.isShowing()) {

            logDialog.show();

        }

        // Reads the loading ImageView from the dialog's layout, so the dialog must already be
        // created here.
        ImageView imageView = (ImageView) logDialog.findViewById(ResourceUtil.getId(this, "kewan_login_loading"));
        //  加载动画
        imageView.setImageResource(ResourceUtil.getDrawableId(this, "animation_list"));
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }



        String game_id = KewanAssetsUtils.getGame(this);//游戏ID
        String channel_id = KewanAssetsUtils.getChannelID(this);//渠道ID
        String sdk_id = DeviceIDUtil.getDeviceId(this);//SDK
        phone = edittext_phone.getText().toString().trim();
        kewanpassword = edittext_password.getText().toString().trim();
        String kewanmobile = "";
        String kewanloginname = "";
        // Exactly one of kewanmobile and kewanloginname gets the input. If isMobileNO accepts it,
        // it goes in the mobile slot and the login name is empty; otherwise the reverse. An empty
        // input leaves both empty.
        if (XStringPars.isMobileNO(phone)) {
            //验证电话号码
            kewanmobile = phone;
        } else {
            //不是电话号码，默认是登录账号
            kewanloginname = phone;
        }


        // The argument order is mobile, login name, password, game id, channel id, device id; the
        // callback runs off the main thread.
        KeWanPloyHttp.kewannewuserLogin(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // 取消加载框
                if (logDialog != null) {
                    // 取消对话框
                    // 停止播放
                    if (animationDrawable != null) {

                        animationDrawable.stop();

                    }

                    logDialog.dismiss();
                    logDialog = null;
                }
                // The failure text goes through handler so that the toast and SDK callback run on
                // the UI thread.
                handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (logDialog != null) {
                    // 取消对话框
                    // 停止播放
                    if (animationDrawable != null) {

                        animationDrawable.stop();

                    }

                    logDialog.dismiss();
                    logDialog = null;
                }
                NewLoginBean resul = null;
                try {
                    // Any parse or read error leaves resul null, and that falls through to the
                    // same generic failure message as a network error.
                    resul = new Gson().fromJson(response.body().string(), NewLoginBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (resul != null) {
                    // Only server code 100 counts as success; any other code passes the server's
                    // msg text on as the failure reason.
                    if (resul.getCode() == 100) {
                        handler.sendMessage(handler.obtainMessage(1, resul));
                    } else {
                        handler.sendMessage(handler.obtainMessage(3, resul.getMsg()));
                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
                }
            }
        }, kewanmobile, kewanloginname, kewanpassword, game_id, channel_id, sdk_id);
    }

    @Override
    public void onClick(View v) {
        // Opens the password login screen and pops this one from the XActivityUtils stack.
        if (v.getId() == id_tv_login) {
            startActivity(new Intent(this, KewanLoginActivity.class));
            XActivityUtils.getInstance().popActivity(this);
        } else if (v.getId() == id_tv_onelogin) {

            // Without the ticked agreement box, neither the screenshot nor the request happens.
            if (kewan_ck_checkbox.isChecked()) {

                //对当前帐号密码截图保存;
                saveAccountPic();
                Toast.makeText(this, "账号密码已截图保存", Toast.LENGTH_LONG).show();

                // A new Handler created in onClick posts to the main looper, so getData runs on
                // the UI thread one second after the screenshot toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 1000);
            } else {
                Toast.makeText(this, "请同意勾选用户协议", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == id_kewan_tv_yhxy) {
            Intent intent = new Intent(this, KewanUserAgreementActivity.class);
            // Passes "1" as the agreement type to KewanUserAgreementActivity.
            intent.putExtra("KEWAN_YHXY_TYPE", "1");
            startActivity(intent);

        } else if (v.getId() == id_tv_register) {
            // This activity stays open behind the register screen.
            startActivity(new Intent(this, KewanRegisterActivity.class));
        } else if (v.getId() == iv_hide_pwd) {
            showPassword = !showPassword;
            // Tracing from the start: showPassword goes true to false, so the icon becomes
            // "kewan_iv_hide_pwd" and the box masks its text; a second tap restores
            // "kewan_iv_show_pwd" and plain text.
            kewan_iv_hide_pwd.setImageResource(ResourceUtil.getDrawableId(this, showPassword ? "kewan_iv_show_pwd" : "kewan_iv_hide_pwd"));
            edittext_password.setTransformationMethod(showPassword ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        }
    }




    /**
     * 截图保存当前账号密码
     */

    private void saveAccountPic() {


        // 截图;
        saveBitmap(activityShot(this));

    }
    /**
     * Captures the window's decor view through its drawing cache and crops from the top-left
     * corner to the size of the kewan_ll_onelogin layout.
     */
    public Bitmap activityShot(Activity activity) {
        /*获取windows中最顶层的view*/
        View view = activity.getWindow().getDecorView();
        //允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);
        // Builds the cache so that getDrawingCache below returns the current rendering of the
        // whole window.
        view.buildDrawingCache();

        //获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;
        WindowManager windowManager = activity.getWindowManager();

        // 获取屏幕宽和高
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int widths = outMetrics.widthPixels;
        int heights = outMetrics.heightPixels;

        // The crop starts at (0, 0) of the decor view and is as wide and tall as the form layout.
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0,
                0, kewan_ll_onelogin.getWidth(), kewan_ll_onelogin.getHeight());

        // Frees the cache and turns caching back off once the bitmap has been cut from it.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);

        return bmp;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to an "image" folder under the external storage
     * root, registers it in MediaStore and broadcasts a media scan for it.
     */
    public void saveBitmap(Bitmap bmp) {

        File appDir = new File(Environment.getExternalStorageDirectory(), "image");
        if (!appDir.exists()) {
            // mkdir creates only this one level, because the storage root already exists.
            appDir.mkdir();
        }
        // A name such as kewan1700000000000.jpg, based on the current time in milliseconds, keeps
        // repeated saves from overwriting one another.
        String fileName = "kewan" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // try-with-resources closes the stream even when compress fails; any error is only
        // printed.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 其次把文件插入到系统图库
        try {
            // Runs even if the JPEG write above failed; an error here is also only printed.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 最后通知图库更新,发送广播更新系统图库;
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file)));
    }



}
