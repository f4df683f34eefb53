/*
 * Shows a phone-binding dialog in which the user enters a phone number, requests an SMS code, and
 * then submits the number and code to bind them to the logged-in account. Both requests are
 * asynchronous OkHttp calls whose callbacks turn results into messages for the handler, and the
 * handler shows them as toasts on the main thread. A success code from the bind call also marks
 * the phone as bound in shared preferences and closes the screen. When the activity is started
 * with a "gid" extra, the payment extras are kept and passed on to KewanPayMethodActivity when the
 * close button is pressed.
 */
package com.symevex.ploy.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.symevex.ploy.sdk.base.KewanBaseActivity;
import com.symevex.ploy.sdk.bean.BaseResult;
import com.symevex.ploy.sdk.bean.CodeBean;
import com.symevex.ploy.sdk.network.KeWanPloyHttp;
import com.symevex.ploy.sdk.utils.DeviceIDUtil;
import com.symevex.ploy.sdk.utils.KewanAssetsUtils;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.SharePreferenceUtils;
import com.symevex.ploy.sdk.utils.XActivityUtils;
import com.symevex.ploy.sdk.utils.XStringPars;
import com.symevex.ploy.sdk.widget.view.CountdownView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class KewanPhoneBindActivity extends KewanBaseActivity implements View.OnClickListener {
    private static final String TAG = "DialogActivity";
    private ImageView kewan_iv_close;
    private TextView tv_title;
    private TextView kewan_tv_bind;
    private EditText kewan_edittext_phone;
    private EditText kewan_edittext_code;
    private CountdownView cdv_code;
    private TextView tv_tips;
    private String iSBindPhone = "";
    /**
     * An empty string means the screen was opened without payment context, and the close handler
     * checks for exactly that value.
     */
    String gid = "";
    int kewan_activity_phonebind;
    int id_kewan_iv_close;
    int id_kewan_tv_bind;
    int id_cdv_code;
    int id_kewan_edittext_phone;
    int id_kewan_edittext_code;
    int id_tv_title;
    int id_tv_tips;
    /**
     * These five fields are set only when the intent carries "gid", so they stay null otherwise;
     * they are forwarded only when gid is non-empty.
     */
    String userid;
    String price;
    String ext;
    String coins;
    String roleid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and view ids are resolved by resource name at runtime, so each name here must
        // match a resource in the host app or the lookup and the following findViewById will fail.
        kewan_activity_phonebind = ResourceUtil.getLayoutId(this,"kewan_activity_phonebind");
        setContentView(kewan_activity_phonebind);
        XActivityUtils.getInstance().pushActivity(this);
        // Outside touches cannot dismiss the dialog, so the close button is the only tap that
        // leaves it, and that path carries the payment hand-off.
        setFinishOnTouchOutside(false);

        id_kewan_iv_close = ResourceUtil.getId(this,"kewan_iv_close");
        kewan_iv_close = (ImageView) findViewById(id_kewan_iv_close);
        kewan_iv_close.setOnClickListener(this);

        id_kewan_tv_bind = ResourceUtil.getId(this,"kewan_tv_bind");
        kewan_tv_bind = (TextView) findViewById(id_kewan_tv_bind);
        kewan_tv_bind.setOnClickListener(this);

        id_kewan_edittext_phone = ResourceUtil.getId(this,"kewan_edittext_phone");
        kewan_edittext_phone = (EditText) findViewById(id_kewan_edittext_phone);
        kewan_edittext_phone.setOnClickListener(this);

        id_kewan_edittext_code = ResourceUtil.getId(this,"kewan_edittext_code");
        kewan_edittext_code = (EditText) findViewById(id_kewan_edittext_code);
        kewan_edittext_code.setOnClickListener(this);

        id_cdv_code = ResourceUtil.getId(this,"cdv_code");
        cdv_code = (CountdownView) findViewById(id_cdv_code);
        cdv_code.setOnClickListener(this);

        id_tv_tips = ResourceUtil.getId(this,"tv_tips");
        tv_tips = (TextView) findViewById(id_tv_tips);

        id_tv_title = ResourceUtil.getId(this,"tv_title");
        tv_title = (TextView) findViewById(id_tv_title);
        tv_title.setText("绑定手机");

        // The payment extras are read only when "gid" is present, so a plain bind launch leaves
        // them at their defaults.
        if (getIntent().hasExtra("gid")) {
            gid = getIntent().getStringExtra("gid");
            userid = getIntent().getStringExtra("userid");
            price = getIntent().getStringExtra("price");
            ext = getIntent().getStringExtra("ext");
            coins = getIntent().getStringExtra("coins");
            roleid = getIntent().getStringExtra("roleid");
        }
    }

    //绑定手机号
    private void getData() {
        // "0" is sent as the token when no login token has been stored.
        String login_token = SharePreferenceUtils.getString(this, "login_token", "0");
        String sdk_id = DeviceIDUtil.getDeviceId(this);
        String mobile = kewan_edittext_phone.getText().toString().trim();
        String checkcode = kewan_edittext_code.getText().toString().trim();
        String game_id = KewanAssetsUtils.getGame(this);
        String type = KewanAssetsUtils.getChannelID(this);
        // The callbacks run on OkHttp's worker thread, so they never touch views directly and only
        // post messages to the handler.
        KeWanPloyHttp.getPhoneBind(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("ccc", "onFailure: " + e.toString());
                handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // If the body cannot be parsed, result stays null and the network message is shown.
                BaseResult result = null;
                try {
                    // A body that is not valid JSON is caught here and leaves result null, which
                    // falls through to the fixed server-error message.
                    result = new Gson().fromJson(response.body().string(), BaseResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    // Only code 100 counts as success and becomes message 1, which finishes the
                    // activity; every other code becomes message 3, which only shows the server's
                    // msg text and leaves the dialog open.
                    if (result.getCode() == 100) {

                        handler.sendMessage(handler.obtainMessage(1, result.getMsg()));
                    } else {
                        handler.sendMessage(handler.obtainMessage(3, result.getMsg()));
                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
                }
            }
        }, login_token, mobile, checkcode, sdk_id, "0", game_id, type);

    }

    //获取验证码
    private void getCheckCode() {

        String sdk_id = DeviceIDUtil.getDeviceId(this);
        String mobile = kewan_edittext_phone.getText().toString().trim();
        String code = kewan_edittext_code.getText().toString().trim();
        String game_id = KewanAssetsUtils.getGame(this);
        String type = KewanAssetsUtils.getChannelID(this);
        // Only the trimmed mobile number, the device id, the game id and the channel id are sent
        // with the code request.
        KeWanPloyHttp.getLoginCode(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("ccc", "onFailure: " + e.toString());
                handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CodeBean resul = null;
                try {
                    resul = new Gson().fromJson(response.body().string(), CodeBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (resul != null) {
                    if (resul.getCode() == 100) {

                        // A successful code request only shows a toast, because the countdown was
                        // already started by the click handler.
                        handler.sendMessage(handler.obtainMessage(3, "短信已发送"));

                    } else {
                        handler.sendMessage(handler.obtainMessage(3, resul.getMsg()));

                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(3, "服务器跑丢了，请稍后再试....."));
                }
            }
        }, mobile, sdk_id, game_id, type);
    }

    /**
     * The handler is created while the activity is constructed, so it binds to the main looper,
     * and its toasts and finish() run on the UI thread even though the callbacks post from
     * background threads. Message 1 means bind success, message 3 shows msg.obj as a toast, and
     * message 2 is accepted but does nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String tipsMgs = (String) msg.obj;
                // Stores "1" under IS_MOBILE_BIND before closing, so that other code reading this
                // key can treat the account as bound.
                SharePreferenceUtils.putString(KewanPhoneBindActivity.this, "IS_MOBILE_BIND", "1");
                Toast.makeText(KewanPhoneBindActivity.this,tipsMgs, Toast.LENGTH_SHORT).show();
                finish();
            } else if (msg.what == 2) {
            } else if (msg.what == 3) {
                String tipsMgs = (String) msg.obj;
                Toast.makeText(KewanPhoneBindActivity.this,tipsMgs, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition, so the dialog disappears
        // without animating.
        overridePendingTransition(0, 0);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        // In both cases the dialog closes. If payment context exists, it first relaunches the
        // payment-method screen with the same six extras.
        if (v.getId() == id_kewan_iv_close) {
            if (!gid.equals("")) {
                Intent intent = new Intent(this, KewanPayMethodActivity.class);
                intent.putExtra("gid", gid);
                intent.putExtra("userid", userid);
                intent.putExtra("price", price);
                intent.putExtra("ext", ext);
                intent.putExtra("coins", coins);
                intent.putExtra("roleid", roleid);


                // ext is also saved under "kewanext" in shared preferences, in addition to being
                // passed as an extra.
                SharePreferenceUtils.putString(this, "kewanext", ext);
                // FLAG_ACTIVITY_NEW_TASK lets this start work no matter which task the dialog is
                // in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
            finish();
        } else if (v.getId() == id_cdv_code) {
            // The number is checked with XStringPars.isMobileNO first, so the empty-text branch
            // below is reached only if that check accepts the current text.
            if (XStringPars.isMobileNO(kewan_edittext_phone.getText().toString()) == false) {
                Toast.makeText(this,"您输入的手机号码不正确", Toast.LENGTH_SHORT).show();
            } else {
                if (!kewan_edittext_phone.getText().toString().isEmpty()) {
                    getCheckCode();
                    // The countdown starts as soon as the request is sent, before any response
                    // arrives, so it runs even if the code request later fails.
                    cdv_code.start();
                } else {
                    Toast.makeText(this,"请输入手机号", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (v.getId() == id_kewan_tv_bind) {
            // The bind request is sent without any local check of the phone or code fields, so the
            // server's reply alone decides between success and an error toast.
            getData();
        }
    }
}
