/*
 * Shows a modal notice explaining why a payment is refused under guest-mode or minor spending
 * rules, then waits for the player to confirm it. onCreate inflates the layout by resource name
 * through ResourceUtil and reads the limit type and price from the launching intent. It passes the
 * type to getMsg, which picks the message and uses the truncated price to choose between two
 * age-band messages. Back presses and outside touches cannot dismiss the notice, so a click on the
 * confirm view is what releases it through XActivityUtils.
 */
package com.symevex.ploy.sdk.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.symevex.ploy.sdk.base.KewanBaseActivity;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.XActivityUtils;

public class KewanPayTipsActivity extends KewanBaseActivity implements View.OnClickListener {
    int id_kewan_activity_paytips;
    int id_kewan_tv_qd;
    int id_kewan_tv_paytips;
    TextView kewan_tv_paytips;
    TextView kewan_tv_qd;

    String kewanagetype;
    String kewanprice;
    /**
     * Whole-number amount taken from kewanprice by truncation; getMsg compares it against the 50
     * and 100 thresholds.
     */
    int price;
    String kewantime;
    String tip1 = "亲爱的玩家，您游客体验模式游戏时间今日已经超过1小时，根据游客体验模式登录规则，您将无法登录游戏。若要继续游戏需进行实名注册游戏账号。否则无法进入游戏，点击“确定”即可退出游戏。";
    String tip2 = "亲爱的玩家，您游客体验模式游戏时间今日已经超过1小时，根据游客体验模式登录规则，您无法登录游戏。若要继续游戏需进行实名注册游戏账号。请合理安排游戏时间，点击“确定”即可退出游戏";
    String tip3 = "很抱歉，您已在15天内体验过游客模式，根据游戏体验模式登录规则，您无法登录游戏。若要继续游戏需进行实名注册游戏账号，否则无法进入游戏。";
    String tip4 = "很抱歉，根据游戏充值相关规定，游客模式下系统不提供充值和付费消费服务。若想体验更多服务，请立即进行实名注册登录游戏。点击“确定”即可关闭当前页面。";
    String tip5 = "您暂时不能登录游戏，根据未成年游戏规定，您在每日22：00至次日8：00无法登录游戏。请合理安排游戏时间";

    String tip6 = "根据您的账号信息，您已被识别为未成年人，根据未成年 游戏规定，您在每日22：00至次日8：00无法登录游戏。请合理安排游戏时间，劳逸结合。点击“确定”即可退出游戏";
    String tip7 = "根据您的账号信息，您已被识别为未成年人，根据未成年 游戏规定，每日22：00至次日8：00无法登录游戏。您将于半小后无法登录游戏。请合理安排游戏时间，劳逸结合。";
    String tip8 = "亲爱的玩家，根据未成年防沉迷规定，今日游戏时长已达上限，您将无法登录游戏";
    String tip9 = "亲爱的玩家，根据未成年防沉迷规定，今日游戏时长已达上限，您将无法登录游戏";
    String tip10 = "您今日的游戏时间已经很长了，根据未成年游戏规定，您在一段时间内无法登录游戏，请合理安排游戏时间。";

    String tip11 = "亲爱的玩家，根据未成年防沉迷规定，今日游戏时长已达上限，您将无法登录游戏";
    String tip12 = "亲爱的玩家，根据未成年防沉迷规定，今日游戏时长已达上限，您将无法登录游戏";
    String tip13 = "您今日的游戏时间已经很长了，根据未成年游戏规定，您在一段时间内无法登录游戏。请合理安排游戏时间。";

    /**
     * tip14 to tip18 are the payment-limit messages getMsg chooses from: no payments under 8; a 50
     * yuan single and 200 yuan monthly cap for ages 9 to 15; a 100 yuan single and 400 yuan
     * monthly cap for ages 16 to 17.
     */
    String tip14 = " 很抱歉，根据未成年游戏规定，由于您未满8周岁，系统不提供充值和付费消费服务。点击“确定”即可关闭当前页面。";
    String tip15 = "很抱歉，根据未成年游戏规定，9~15周岁的玩家，单次充值金额不得超过50元人民币。点击“确定”即可关闭当前页面。";
    String tip16 = "很抱歉，根据未成年游戏规定，9~15周岁的玩家，每月充值金额累计不得超过200元人民币。点击“确定”即可关闭当前页面。";
    String tip17 = " 很抱歉，根据未成年游戏规定，16~17周岁周岁的玩家，单次充值金额不得超过100元人民币。点击“确定”即可关闭当前页面。";
    String tip18 = "很抱歉，根据未成年游戏规定，16~17周岁的玩家，每月充值金额不得超过400元人民币。点击“确定”即可关闭当前页面。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id_kewan_activity_paytips = ResourceUtil.getLayoutId(this, "kewan_activity_paytips");
        setContentView(id_kewan_activity_paytips);
        // With outside touches ignored and back swallowed in onKeyDown, the confirm view becomes
        // the only way to leave.
        this.setFinishOnTouchOutside(false);
        id_kewan_tv_qd = ResourceUtil.getId(this, "kewan_tv_qd");
        kewan_tv_qd = (TextView) findViewById(id_kewan_tv_qd);
        id_kewan_tv_paytips = ResourceUtil.getId(this, "kewan_tv_paytips");
        kewan_tv_paytips = (TextView) findViewById(id_kewan_tv_paytips);
        kewan_tv_qd.setOnClickListener(this);
        //验证方式
        kewanagetype = this.getIntent().getStringExtra("KEWANLIMITTYPE");
        kewanprice = this.getIntent().getStringExtra("KEWANLIMITPRICE");
        // The price is truncated rather than rounded, so for example "50.9" becomes 50 and does
        // not pass the price>50 check.
        price = Double.valueOf(kewanprice).intValue();
        Log.i("cc支付金额：", kewanprice + "");
        kewan_tv_paytips.setText(getMsg(kewanagetype));


    }

    // 监控/拦截/屏蔽返回键 按返回键不响应
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it never reaches the default handling that would
        // close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == id_kewan_tv_qd) {
            // Hands this activity to the shared XActivityUtils instance, the exit path the blocked
            // back key and outside touches leave.
            XActivityUtils.getInstance().popActivity(this);

        }
    }

    /**
     * Maps the limit type to a message: "1" gives tip14, "2" and "3" pick by price, "4" gives
     * null, "5" gives the guest-mode tip4, and any other value leaves the empty string.
     */
    private String getMsg(String type) {
        String msg = "";
        if(type.equals("1")){
            msg = tip14;
        }else if(type.equals("2")){
            // For example, type "2" with price 88 gives tip15 because 88>50, while the same price
            // with type "3" gives tip18 because 88 is not above 100.
            if(price>50){
                msg = tip15;
            }else{
                msg = tip16;
            }
        }else if(type.equals("3")){
            if(price>100){
                msg = tip17;
            }else{
                msg = tip18;
            }
        }else if(type.equals("4")){
            msg = null;
        }else if(type.equals("5")){
            msg = tip4;
        }

        return msg;
    }
}
