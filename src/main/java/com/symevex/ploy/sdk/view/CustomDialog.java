/*
 * Shows a dialog that applies the given theme through the Dialog constructor and then uses the
 * given layout resource as its content.
 */
package com.symevex.ploy.sdk.view;

import android.app.Dialog;
import android.content.Context;

/**
 * SDK 的通用弹窗：按给定主题显示给定布局（等待、退出、支付提示）。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme, int layout) {
        super(context, theme);
        setContentView(layout);
    }
}
