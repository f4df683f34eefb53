/*
 * Base for the SDK's screens; it removes the title bar before any layout is set.
 */
package com.symevex.ploy.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * SDK 弹窗界面的基类：去掉标题栏，界面只显示各自的布局。
 */
public class KewanBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature must be requested before setContentView, which subclasses call after
        // super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
