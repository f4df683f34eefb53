/*
 * Shows the anti-addiction notice dialog and picks its text in a fixed order. A non-empty
 * "KEWAN_LIMIT_MSG" extra is shown as is; otherwise a numeric "KEWAN_TIP_TYPE" selects one of tip1
 * to tip18. If neither is given, the text comes from the "agetype" preference and the current time
 * of day in GMT+8. When that derived text is tip10, the dialog instead opens
 * KewanTeenUserTipsActivity with type "4" and pops itself. The "KEWAN_TIP_GUEST" flag shows a
 * register button that leads to KewanGuestBindActivity; the confirm button may end the whole app
 * through XActivityUtils.
 */
package com.symevex.ploy.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.symevex.ploy.sdk.base.KewanBaseActivity;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.SharePreferenceUtils;
import com.symevex.ploy.sdk.utils.XActivityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 防沉迷游戏提示窗口
 */
public class KewanTipsActivity extends KewanBaseActivity implements
        View.OnClickListener {
    /**
     * Starts empty and is filled from the "userid" extra or the "KEWANUID" preference; it is
     * handed on to the guest bind screen.
     */
    String userid = "";
    /**
     * The intent value read into this is replaced by the "agetype" preference before it is ever
     * used.
     */
    String kewanagetype;
    /**
     * A value of "0" makes the confirm button exit the app.
     */
    String kewantime;
    String msg;
    String kewantiptype;
    String kewantipguest;

    //提示内容框架布局的ID
    int kewan_activity_tips;
    //提示内容
    int id_kewan_tv_tips;
    TextView kewan_tv_tips;
    //确定按钮ID
    int id_kewan_tv_qd;
    TextView kewan_tv_qd;
    //实名注册ID
    int id_kewan_tv_register;
    TextView kewan_tv_register;


    /**
     * getGameTips maps case numbers 1 to 18 to tip1 to tip18. getMsg returns only tip2, tip5 or
     * tip10, and onCreate compares its result with tip10 by equals to decide whether to switch
     * screens.
     */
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
    String tip14 = " 很抱歉，根据未成年游戏规定，由于您未满8周岁，系统不提供充值和付费消费服务。点击“确定”即可关闭当前页面。";
    String tip15 = "很抱歉，根据未成年游戏规定，9~15周岁的玩家，单次充值金额不得超过50元人民币。点击“确定”即可关闭当前页面。";
    String tip16 = "很抱歉，根据未成年游戏规定，9~15周岁的玩家，每月充值金额累计不得超过200元人民币。点击“确定”即可关闭当前页面。";
    String tip17 = " 很抱歉，根据未成年游戏规定，16~17周岁周岁的玩家，单次充值金额不得超过100元人民币。点击“确定”即可关闭当前页面。";
    String tip18 = "很抱歉，根据未成年游戏规定，16~17周岁的玩家，每月充值金额不得超过400元人民币。点击“确定”即可关闭当前页面。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kewan_activity_tips = ResourceUtil.getLayoutId(this, "kewan_activity_tips");
        setContentView(kewan_activity_tips);
        setFinishOnTouchOutside(false);

        id_kewan_tv_qd = ResourceUtil.getId(this, "kewan_tv_qd");
        kewan_tv_qd = (TextView) findViewById(id_kewan_tv_qd);

        id_kewan_tv_register = ResourceUtil.getId(this, "kewan_tv_register");
        kewan_tv_register = (TextView) findViewById(id_kewan_tv_register);

        id_kewan_tv_tips = ResourceUtil.getId(this, "kewan_tv_tips");
        kewan_tv_tips = (TextView) findViewById(id_kewan_tv_tips);

        kewan_tv_qd.setOnClickListener(this);
        kewan_tv_register.setOnClickListener(this);

        // Any of these extras may be missing and so null, which is why every later test checks for
        // null first.
        kewanagetype = getIntent().getStringExtra("KEWANLIMITTYPE");
        kewantime = getIntent().getStringExtra("KEWANLIMITTIME");
        msg = getIntent().getStringExtra("KEWAN_LIMIT_MSG");
        kewantiptype = getIntent().getStringExtra("KEWAN_TIP_TYPE");
        kewantipguest = getIntent().getStringExtra("KEWAN_TIP_GUEST");

        userid = getIntent().getStringExtra("userid");
        // The intent value takes priority, and the stored id is used only when the extra is
        // missing or empty.
        if (userid == null || userid.equals("")) {

            userid = SharePreferenceUtils.getString(this, "KEWANUID", "");

        }

        //显示或隐藏实名注册按钮
        if (null != kewantipguest && kewantipguest.equals("1")) {
            kewan_tv_register.setVisibility(View.VISIBLE);
        } else {
            kewan_tv_register.setVisibility(View.GONE);
        }

        // When nothing is stored the default is "4", which getMsg maps to null.
        kewanagetype = SharePreferenceUtils.getString(this, "agetype", "4");

        //按照 msg 》kewantiptype 》 agetype 的顺序确定弹出的提示
        //有msg时直接显示msg
        if (null != msg && !msg.equals("")) {

            kewan_tv_tips.setText(msg);
        } else if (null != kewantiptype && !kewantiptype.equals("")) {

            // kewantiptype must be a decimal integer string; a number outside 1 to 18 matches no
            // case and shows empty text.
            kewan_tv_tips.setText(getGameTips(Integer.valueOf(kewantiptype)));
        }
        //根据用户类型获取需要弹出的提示内容
        else {

            // Calling equals on tip10 also works when getMsg returns null. For example, agetype
            // "2" at 15:00 GMT+8 gives tip10, so the teen screen with type "4" opens in place of
            // this text.
            if (tip10.equals(getMsg(kewanagetype))) {
                Intent intent = new Intent(this, KewanTeenUserTipsActivity.class);
                intent.putExtra("KEWAN_TEEN_TYPE", "4");
                startActivity(intent);
                // Popping after the start leaves only the teen dialog showing.
                XActivityUtils.getInstance().popActivity(this);

            } else {

                kewan_tv_tips.setText(getMsg(kewanagetype));
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed so the notice cannot be skipped; every other key goes to the
            // default handling.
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
        if (v.getId() == id_kewan_tv_register) {//实名注册
            Intent intent = new Intent(this, KewanGuestBindActivity.class);
            intent.putExtra("userid", userid);
            startActivity(intent);
            XActivityUtils.getInstance().popActivity(this);
        } else if (v.getId() == id_kewan_tv_qd) {//确定
            // Each of these three cases calls exit. The pop below runs for every confirm, so
            // kewantime "5" with no message and no tip type only closes the dialog.
            if (null != kewantime && kewantime.equals("0")) {
                XActivityUtils.getInstance().exit();
            } else if (null != msg && !msg.equals("")) {
                XActivityUtils.getInstance().exit();
            } else if (null != kewantiptype && !kewantiptype.equals("")) {
                XActivityUtils.getInstance().exit();
            }
            XActivityUtils.getInstance().popActivity(this);
        }
    }

    private String getGameTips(int type) {

        // Stays empty for any type outside 1 to 18.
        String _msg = "";

        switch (type) {
            case 1:
                _msg = tip1;
                break;

            case 2:
                _msg = tip2;
                break;
            case 3:
                _msg = tip3;
                break;
            case 4:
                _msg = tip4;
                break;
            case 5:
                _msg = tip5;
                break;
            case 6:
                _msg = tip6;
                break;
            case 7:
                _msg = tip7;
                break;
            case 8:
                _msg = tip8;
                break;
            case 9:
                _msg = tip9;
                break;
            case 10:
                _msg = tip10;
                break;
            case 11:
                _msg = tip11;
                break;
            case 12:
                _msg = tip12;
                break;
            case 13:
                _msg = tip13;
                break;
            case 14:
                //充值时提示小于8岁的用户不能进行充值
                _msg = tip14;
                break;
            case 15:
                //充值时提示9到15岁的用户单笔充值金额不得大于50元
                _msg = tip15;
                break;
            case 16:
                //充值时提示9到15岁的用户每月充值金额不得大于200元
                _msg = tip16;
                break;
            case 17:
                //充值时提示16到17周岁的用户单笔充值金额不得大于100元
                _msg = tip17;
                break;
            case 18:
                //充值时提示16到17周岁的用户每月充值金额不得大于400元
                _msg = tip18;
                break;
        }
        return _msg;
    }

    private Boolean iSLimitTime() {

        // Only the time of day is formatted and parsed back, so every Date compared here falls on
        // the same epoch day in GMT+8. This makes after and before compare clock times only.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Boolean inLimitTime;
        try {
            String nowTime = sdf.format(new Date());
            Date nowDate = sdf.parse(nowTime);

            // after and before are strict. For example, 23:30:00 falls in the window and gives
            // true, 09:00:00 gives false, and exactly 00:00:00, 08:00:00 or 22:00:00 also give
            // false. With lenient parsing, "24:00:00" rolls over to midnight of the next day.
            inLimitTime = nowDate.after(sdf.parse("00:00:00")) && nowDate.before(sdf.parse("8:00:00")) ? true : (nowDate.after(sdf.parse("22:00:00")) && nowDate.before(sdf
                    .parse("24:00:00"))) ? true : false;

        } catch (Exception e) {
            e.printStackTrace();
            // If formatting or parsing fails, the time counts as outside the restricted window.
            inLimitTime = false;
        }

        return inLimitTime;
    }

    /**
     * Types "1", "2" and "3" give tip5 inside the 22:00 to 08:00 window and tip10 outside it. Type
     * "5" gives tip5 or tip2, "4" gives null, and any other value gives an empty string.
     */
    private String getMsg(String type) {
        String msg = "";
        if (type.equals("1")) {
            if (iSLimitTime()) {//判断是否在禁止登陆时段
                msg = tip5;
            } else {
                msg = tip10;
            }

        } else if (type.equals("2")) {
            if (iSLimitTime()) {
                msg = tip5;
            } else {
                msg = tip10;
            }
        } else if (type.equals("3")) {
            if (iSLimitTime()) {
                msg = tip5;
            } else {
                msg = tip10;
            }
        } else if (type.equals("4")) {
            // A null result leaves no notice; onCreate passes it straight to setText.
            msg = null;

        } else if (type.equals("5")) {
            if (iSLimitTime()) {
                msg = tip5;
            } else {
                msg = tip2;
            }
        }
        return msg;
    }
}
