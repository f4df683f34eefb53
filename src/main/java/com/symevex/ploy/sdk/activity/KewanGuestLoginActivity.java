/*
 * Runs a guest login as soon as the screen opens, then lets the user continue, bind a phone or
 * read the two agreements. onCreate looks up the layout and view ids by name through ResourceUtil,
 * wires the click listeners and calls getData. getData shows a wait dialog and sends the game id,
 * channel id and device id to the guest login endpoint. The network callback keeps the parsed
 * reply in mloginResult and passes UI work to handler as what-codes 1 (success) and 3 (toast
 * text). onClick and getSkip read mloginResult later, so they see null until a reply has been
 * parsed.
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
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.base.KewanBaseActivity;
import com.symevex.ploy.sdk.bean.NewGuestRegisterBean;
import com.symevex.ploy.sdk.bean.NewLoginBean;
import com.symevex.ploy.sdk.network.KeWanPloyHttp;
import com.symevex.ploy.sdk.utils.DeviceIDUtil;
import com.symevex.ploy.sdk.utils.KewanAssetsUtils;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.SharePreferenceUtils;
import com.symevex.ploy.sdk.utils.XActivityUtils;
import com.symevex.ploy.sdk.view.CustomDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class KewanGuestLoginActivity extends KewanBaseActivity implements View.OnClickListener {
    /**
     * Channel and game ids read from assets in onCreate; getData reads both again itself instead
     * of using these fields.
     */
    String type = "";
    String gameId = "";
    String uid = "";
    int id_kewan_ll_onelogin;
    LinearLayout kewan_ll_onelogin;
    int id_edittext_phone;
    TextView edittext_phone;
    int id_edittext_password;
    TextView edittext_password;
    int id_kewan_ck_checkbox;
    CheckBox kewan_ck_checkbox;
    int id_tv_register;
    TextView tv_register;
    int id_kewan_tv_skip;
    TextView kewan_tv_skip;
    int id_kewan_tv_yhxy;
    TextView kewan_tv_yhxy;
    int id_kewan_tv_ysxy;
    TextView kewan_tv_ysxy;
    int id_tv_onelogin;
    TextView tv_onelogin;
    /**
     * Wait dialog built lazily in getData and set back to null once dismissed, so each getData
     * call builds a new dialog.
     */
    public CustomDialog logDialog;
    AnimationDrawable animationDrawable;
    /**
     * Parsed guest login reply, written on the network callback thread; null until a reply parses,
     * and kept when its code is not 100 so getSkip (code 120) and the bind-phone button can still
     * use it.
     */
    NewGuestRegisterBean mloginResult;
    String kewannickname = "";
    String userid;
    int iv_hide_pwd;
    ImageView kewan_iv_hide_pwd;
    String kewanloginname = "";
    String phone;
    String pwd;
    String kewanpassword = "";
    private Boolean showPassword = false;
    int kewan_activity_guestlogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved from resource names at runtime, so the layout must
        // define every name used here, or findViewById returns null and the setOnClickListener
        // calls below throw.
        kewan_activity_guestlogin = ResourceUtil.getLayoutId(this, "kewan_activity_guestlogin");
        setContentView(kewan_activity_guestlogin);
        XActivityUtils.getInstance().pushActivity(this);
        setFinishOnTouchOutside(false);
        id_kewan_ll_onelogin = ResourceUtil.getId(this, "kewan_ll_onelogin");
        kewan_ll_onelogin = findViewById(id_kewan_ll_onelogin);
        id_edittext_phone = ResourceUtil.getId(this, "kewan_edittext_phone");
        edittext_phone = findViewById(id_edittext_phone);
        id_edittext_password = ResourceUtil.getId(this, "kewan_edittext_password");
        edittext_password = findViewById(id_edittext_password);
        id_kewan_ck_checkbox = ResourceUtil.getId(this, "kewan_ck_checkbox");
        kewan_ck_checkbox = findViewById(id_kewan_ck_checkbox);
        id_tv_register = ResourceUtil.getId(this, "kewan_tv_register");
        tv_register = findViewById(id_tv_register);
        id_kewan_tv_skip = ResourceUtil.getId(this, "kewan_tv_skip");
        kewan_tv_skip = findViewById(id_kewan_tv_skip);
        id_kewan_tv_yhxy = ResourceUtil.getId(this, "kewan_tv_yhxy");
        kewan_tv_yhxy = findViewById(id_kewan_tv_yhxy);
        id_kewan_tv_ysxy = ResourceUtil.getId(this, "kewan_tv_ysxy");
        kewan_tv_ysxy = findViewById(id_kewan_tv_ysxy);
        // Only these four views get listeners; the phone, password and checkbox views are not
        // looked up or wired here.
        tv_register.setOnClickListener(this);
        kewan_tv_skip.setOnClickListener(this);
        kewan_tv_yhxy.setOnClickListener(this);
        kewan_tv_ysxy.setOnClickListener(this);
        type = KewanAssetsUtils.getChannelID(this);
        gameId = KewanAssetsUtils.getGame(this);
        // The guest login request starts as soon as the screen is built, with no user action.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Built during construction on the main thread, so its messages run there; the network
     * callback posts to it to show toasts and to record the login.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        NewLoginBean loginResult = (NewLoginBean) msg.obj;
                        // Reports the login to the SDK with status 4, then stores the user id and
                        // age type in shared preferences; an exception anywhere in this chain,
                        // such as a null data or user, is printed and the remaining steps are
                        // skipped.
                        KewanPlaySDK.getInstance().onLoginResult(4, "登录成功", loginResult);
                        // userid stays null until this step succeeds.
                        userid = "" + loginResult.getData().getUser().getId();
                        SharePreferenceUtils.putString(KewanGuestLoginActivity.this, "KEWANUID", "" + loginResult.getData().getUser().getId());
                        SharePreferenceUtils.putString(KewanGuestLoginActivity.this, "agetype", "" + loginResult.getData().getUser().getAgetype());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // what 3 carries a ready-made message string; a null object shows nothing.
                    String tipsMgs = (String) msg.obj;
                    if (tipsMgs != null) {
                        Toast.makeText(KewanGuestLoginActivity.this, tipsMgs, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private void getData() {
        // An existing dialog is reused; after a dismissal logDialog is null, so a new one is built
        // here.
        if (logDialog == null) {
            int kewan_mystyle = ResourceUtil.getStyleId(this, "kewan_mystyle");
            int kewan_layout_wait = ResourceUtil.getLayoutId(this, "kewan_layout_wait");
            logDialog = new CustomDialog(this, kewan_mystyle, kewan_layout_wait);
            logDialog.setCanceledOnTouchOutside(false);
        }
        if (logDialog != null && !logDialog.isShowing()) {
            logDialog.show();
        }
        int login_loading = ResourceUtil.getId(this, "kewan_login_loading");
        ImageView view = logDialog.findViewById(login_loading);
        // The drawable named animation_list has to be an AnimationDrawable or this cast throws;
        // the null check covers an image that yields no drawable.
        view.setImageResource(ResourceUtil.getDrawableId(this, "animation_list"));
        animationDrawable = (AnimationDrawable) view.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        String game_id = KewanAssetsUtils.getGame(this);
        String channel_id = KewanAssetsUtils.getChannelID(this);
        String sdk_id = DeviceIDUtil.getDeviceId(this);
        // OkHttp runs these callbacks off the main thread, so results reach the UI only through
        // handler messages.
        KeWanPloyHttp.kewannewGuestLogin(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The wait dialog is dismissed on failure as well, and the field is cleared so a
                // later getData rebuilds it.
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
                try {
                    if (logDialog != null) {
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        logDialog.dismiss();
                        logDialog = null;
                    }
                    try {
                        // A body that cannot be read or parsed posts the same server error toast,
                        // and mloginResult keeps its earlier value.
                        mloginResult = new Gson().fromJson(response.body().string(), NewGuestRegisterBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
                    }
                    // Only code 100 counts as success and goes to handler as what 1; any other
                    // code is stored silently for getSkip and the bind-phone button.
                    if (mloginResult != null && mloginResult.getCode() == 100) {
                        handler.sendMessage(handler.obtainMessage(1, mloginResult));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, game_id, channel_id, sdk_id);
    }

    /**
     * Acts only when a reply exists and its code is 120: it opens KewanTipsActivity with tip type
     * 3, limit time 0, the guest flag and the user id, then pops this activity. Any other code, or
     * no reply yet, does nothing.
     */
    private void getSkip() {
        if (mloginResult != null) {
            if (mloginResult.getCode() != 100) {
                if (mloginResult.getCode() == 120) {
                    try {
                        Intent intent = new Intent(this, KewanTipsActivity.class);
                        intent.putExtra("KEWANLIMITTIME", "0");
                        intent.putExtra("KEWAN_TIP_TYPE", "3");
                        intent.putExtra("userid", "" + mloginResult.getData().getUser().getId());
                        intent.putExtra("KEWAN_TIP_GUEST", "1");
                        startActivity(intent);
                        XActivityUtils.getInstance().popActivity(KewanGuestLoginActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == id_kewan_tv_skip) {
            getSkip();
            // Skip pops this activity after getSkip in every case, whether or not getSkip opened
            // the tips screen.
            XActivityUtils.getInstance().popActivity(KewanGuestLoginActivity.this);
        } else if (view.getId() == id_kewan_tv_yhxy) {
            // Both agreement links open the same screen and are told apart by KEWAN_YHXY_TYPE 1 or
            // 2.
            Intent intent = new Intent(this, KewanUserAgreementActivity.class);
            intent.putExtra("KEWAN_YHXY_TYPE", "1");
            startActivity(intent);
        } else if (view.getId() == id_kewan_tv_ysxy) {
            Intent intent = new Intent(this, KewanUserAgreementActivity.class);
            intent.putExtra("KEWAN_YHXY_TYPE", "2");
            startActivity(intent);
        } else if (view.getId() == id_tv_register) {
            // Binding a phone needs the guest account from the guest login result: its uid, nickname,
            // login name and password, under the keys KewanBindMobileActivity reads.
            Intent intent = new Intent(this, KewanBindMobileActivity.class);
            // With no reply yet, the bind screen still opens, but without any account extras.
            if (mloginResult != null) {
                intent.putExtra("kewanuid", "" + mloginResult.getData().getUser().getId());
                intent.putExtra("kewannickname", mloginResult.getData().getUser().getNickname());
                intent.putExtra("kewanloginname", mloginResult.getData().getUser().getGame_login_name());
                intent.putExtra("kewanpassword", mloginResult.getData().getUser().getPassword());
            }
            startActivity(intent);
            XActivityUtils.getInstance().popActivity(KewanGuestLoginActivity.this);
        }

    }

    /**
     * Captures part of the window as a bitmap and writes it to the gallery through saveBitmap.
     */
    private void saveAccountPic() {
        Bitmap bitmap = activityShot(this);
        saveBitmap(bitmap);
    }

    /*
     * 获取Activity 屏幕截图
     */
    public Bitmap activityShot(Activity activity) {
        /* 获取windows中最顶层的view */
        View view = activity.getWindow().getDecorView();
        // Enabling and building the decor view's drawing cache makes getDrawingCache return a
        // bitmap of the whole window; the cache is torn down again before returning.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        /* 获取状态栏高度 */
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        WindowManager windowManager = activity.getWindowManager();

        /* 获取屏幕长和高 */
        DisplayMetrics outMetrics = new DisplayMetrics();
        // 获取屏幕分辨率
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        // Crops from the window's top-left corner a rectangle the size of kewan_ll_onelogin,
        // whatever the panel's on-screen position: a 600x400 panel yields the 600x400 pixels
        // starting at (0,0). createBitmap throws if that rectangle exceeds the cache.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, kewan_ll_onelogin.getWidth(), kewan_ll_onelogin.getHeight());

        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);

        return bitmap;
    }


    /**
     * Writes the bitmap as a full-quality JPEG to image/image.jpg under external storage,
     * replacing any earlier file, then registers it with MediaStore and broadcasts a media scan
     * for it.
     */
    public void saveBitmap(Bitmap bm) {
        File dir = new File(Environment.getExternalStorageDirectory(), "image");
        // mkdir creates only the last directory level and its result is ignored, so a failure
        // surfaces as an exception in the write below, which is printed.
        if (!dir.exists()) {
            dir.mkdir();
        }

        String fileName = "image.jpg";
        File file = new File(dir, fileName);
        // try-with-resources closes the stream even when compress throws; errors are printed and
        // the gallery steps below still run.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // insertImage copies the saved file into the gallery; if the file is missing, the
        // exception is only printed.
        try {
            //保存图片到相册中
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 发送广播通知系统相册刷新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        sendBroadcast(intent);
    }

}
