/*
 * Shows the amount to pay and lets the player pick Alipay (type 1) or WeChat (type 2). A pick
 * first checks the stored age type against the minor spending limits. A limited pick opens the
 * tips screen and keeps this screen open; otherwise the pay page opens with a pay URL built from
 * the intent extras, and this screen is popped. Close or Back reports code 11 to the game's pay
 * listener and pops the screen. The screen registers with XActivityUtils in onCreate, which is
 * what the later pops refer to.
 */
package com.symevex.ploy.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.base.KewanBaseActivity;
import com.symevex.ploy.sdk.network.KeWanPloyHttp;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.SharePreferenceUtils;
import com.symevex.ploy.sdk.utils.XActivityUtils;

/**
 * 选择支付方式：支付宝（type 1）或微信（type 2），打开对应的支付页。
 * 未成年账号超出充值限制时改为显示充值限制提示。
 */
public class KewanPayMethodActivity extends KewanBaseActivity implements View.OnClickListener {
    /**
     * The ids are kept in fields so onClick can compare them with the clicked view's id.
     */
    int kewan_activity_paymethod;
    int id_kewan_iv_close;
    int id_kewan_tv_price;
    int id_kewan_tv_alipay;
    int id_kewan_tv_wechat;
    ImageView kewan_iv_close;
    TextView kewan_tv_price;
    TextView kewan_tv_alipay;
    TextView kewan_tv_wechat;

    /**
     * Order data comes from the launching code as string extras; price must parse as a number in
     * isPayLimited.
     */
    String gid;
    String userid;
    String price;
    String ext;
    String coins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kewan_activity_paymethod = ResourceUtil.getLayoutId(this, "kewan_activity_paymethod");
        setContentView(kewan_activity_paymethod);
        XActivityUtils.getInstance().pushActivity(this);
        // Touches outside the window don't dismiss it, so leaving without paying goes through
        // close or Back, which report the cancel.
        setFinishOnTouchOutside(false);

        id_kewan_iv_close = ResourceUtil.getId(this, "kewan_iv_close");
        kewan_iv_close = (ImageView) findViewById(id_kewan_iv_close);
        id_kewan_tv_price = ResourceUtil.getId(this, "kewan_tv_price");
        kewan_tv_price = (TextView) findViewById(id_kewan_tv_price);
        id_kewan_tv_alipay = ResourceUtil.getId(this, "kewan_tv_alipay");
        kewan_tv_alipay = (TextView) findViewById(id_kewan_tv_alipay);
        id_kewan_tv_wechat = ResourceUtil.getId(this, "kewan_tv_wechat");
        kewan_tv_wechat = (TextView) findViewById(id_kewan_tv_wechat);
        kewan_iv_close.setOnClickListener(this);
        kewan_tv_alipay.setOnClickListener(this);
        kewan_tv_wechat.setOnClickListener(this);

        gid = getIntent().getStringExtra("gid");
        userid = getIntent().getStringExtra("userid");
        price = getIntent().getStringExtra("price");
        ext = getIntent().getStringExtra("ext");
        coins = getIntent().getStringExtra("coins");
        kewan_tv_price.setText("支付金额：" + price + "元");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == id_kewan_iv_close) {
            payCancel();
        } else if (v.getId() == id_kewan_tv_alipay) {
            toPay(1);
        } else if (v.getId() == id_kewan_tv_wechat) {
            toPay(2);
        }
    }

    private void toPay(int type) {
        // When no agetype is stored it defaults to "4", which isPayLimited never limits.
        String agetype = SharePreferenceUtils.getString(this, "agetype", "4");
        if (isPayLimited(agetype)) {
            //未成年充值限制提示
            Intent intent = new Intent(this, KewanPayTipsActivity.class);
            intent.putExtra("KEWANLIMITTYPE", agetype);
            intent.putExtra("KEWANLIMITPRICE", price);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(this, KewanPayActivity.class);
        // The type goes both into the URL as text and into the extras as an int.
        intent.putExtra("url", KeWanPloyHttp.payUrl("" + type, gid, userid, price, ext, coins));
        intent.putExtra("type", type);
        intent.putExtra("price", price);
        intent.putExtra("gid", gid);
        intent.putExtra("userid", userid);
        intent.putExtra("coins", coins);
        startActivity(intent);
        // The pop happens only on the pay path. On the limited path this screen stays, so the
        // player can cancel or pick again.
        XActivityUtils.getInstance().popActivity(this);
    }

    /**
     * 与 KewanPayTipsActivity 的提示一致：未满8周岁(1)和游客(5)不能充值，
     * 9~15周岁(2)单次不超过50元，16~17周岁(3)单次不超过100元。
     */
    private boolean isPayLimited(String agetype) {
        // intValue truncates, so "50.9" becomes 50. That is not over 50 and passes for type 2;
        // "100.5" likewise passes for type 3.
        int intPrice = Double.valueOf(price).intValue();
        if (agetype.equals("1") || agetype.equals("5")) {
            return true;
        } else if (agetype.equals("2")) {
            return intPrice > 50;
        } else if (agetype.equals("3")) {
            return intPrice > 100;
        }
        // Any other age type, "4" included, has no limit.
        return false;
    }

    private void payCancel() {
        // Code 11 with a cancel message goes to the game listener through KewanPlaySDK; nothing is
        // sent when no listener is set.
        KewanPlaySDK.getInstance().onPayResult(11, "支付取消");
        XActivityUtils.getInstance().popActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it acts like the close button instead of plainly finishing the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            payCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
