/*
 * Presents a screen where the player confirms or declines a payment, and the choice is reported to
 * the SDK singleton as a numeric result code. onCreate reuses the login layout found by name
 * through ResourceUtil, binds its views through ids resolved from resource names, and registers
 * the activity with XActivityUtils. onClick compares the clicked view's id with the ids stored in
 * onCreate, so those fields must be set before any click arrives.
 */
package com.symevex.ploy.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.XActivityUtils;

public class KewanPaymentActivity extends Activity implements View.OnClickListener {

    EditText edittext_phone;
    EditText edittext_password;
    int id_edittext_phone;
    int id_edittext_password;
    /**
     * Resolved ids are kept as fields because onClick matches view.getId() against them, not
     * against the view objects.
     */
    int id_kewan_tv_login_ok;
    int id_kewan_tv_login_notok;
    int id_kewan_list_account;
    int id_kewan_rl_account;
    int id_kewan_iv_clear;

    int activity_login;
    String phone;
    String password;

    TextView kewan_tv_login_ok;
    TextView kewan_tv_login_notok;

    ImageView kewan_iv_clear;
    ListView kewan_list_account;
    RelativeLayout kewan_rl_account;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity_login = ResourceUtil.getLayoutId(this, "kewan_activity_login");
        setContentView(activity_login);
        // Pushed onto the shared activity stack right after the content view is set, so the
        // XActivityUtils instance knows about this screen.
        XActivityUtils.getInstance().pushActivity(this);
        this.setFinishOnTouchOutside(false);
        //获取手机号
        id_edittext_phone = ResourceUtil.getId(this, "kewan_edittext_phone");
        edittext_phone = (EditText) findViewById(id_edittext_phone);
        //获取密码
        id_edittext_password = ResourceUtil.getId(this, "kewan_edittext_password");
        edittext_password = (EditText) findViewById(id_edittext_password);

        id_kewan_tv_login_notok = ResourceUtil.getId(this, "kewan_tv_login_notok");
        kewan_tv_login_notok = (TextView) findViewById(id_kewan_tv_login_notok);
        id_kewan_tv_login_ok = ResourceUtil.getId(this, "kewan_tv_login_ok");
        kewan_tv_login_ok = (TextView) findViewById(id_kewan_tv_login_ok);


        id_kewan_rl_account = ResourceUtil.getId(this, "kewan_rl_account");
        kewan_rl_account = (RelativeLayout) findViewById(id_kewan_rl_account);
        id_kewan_list_account = ResourceUtil.getId(this, "kewan_list_account");
        kewan_list_account = (ListView) findViewById(id_kewan_list_account);

        id_kewan_iv_clear = ResourceUtil.getId(this, "kewan_iv_clear");
        kewan_iv_clear = (ImageView) findViewById(id_kewan_iv_clear);


        // Listeners are attached only after every view and id field above is resolved, so a click
        // can never meet an unset id.
        kewan_tv_login_ok.setOnClickListener(this);
        kewan_tv_login_notok.setOnClickListener(this);
        kewan_iv_clear.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Confirm reports code 10 with a success message, and decline reports code 11 with a
        // canceled message; each also shows a short toast and writes a log line.
        if (view.getId() == id_kewan_tv_login_ok) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            Log.e("cc", "支付成功");
            KewanPlaySDK.getInstance().onPayResult(10, "kewan sdk pay success.");
        } else if (view.getId() == id_kewan_tv_login_notok) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            Log.e("cc", "KewanPaymentActivity支付失败");
            KewanPlaySDK.getInstance().onPayResult(11, "kewan sdk pay canceled.");
        }

    }


}
