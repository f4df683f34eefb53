/*
 * Turns a text view into a resend button for a verification code. start() disables it, swaps in a
 * grey background and text colour, and runs a 60-second countdown that rewrites the label every
 * second. When the countdown ends, it restores the saved colour, sets another background and
 * re-enables the view.
 */
package com.symevex.ploy.sdk.widget.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.symevex.ploy.sdk.utils.ResourceUtil;

/**
 * 获取验证码按钮：start() 后倒计时 60 秒，期间不可点击，结束后可重新获取。
 */
public class CountdownView extends TextView {

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Saved before the grey colour is set, so onFinish can put the caller's colour back.
        final int textColor = getCurrentTextColor();
        setEnabled(false);
        setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "backroud"));
        setTextColor(0xffadadad);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so 59500 ms shows "59s后可重发".
                setText(millisUntilFinished / 1000 + "s后可重发");
            }

            @Override
            public void onFinish() {
                setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "kw_backroud"));
                setTextColor(textColor);
                setText("重新获取");
                setEnabled(true);
            }
        }.start();
    }
}
