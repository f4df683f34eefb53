/*
 * Shows a modal loading dialog with an optional tip text and an image that spins until the dialog
 * is dismissed. All setup runs in the constructor, so the dialog is ready to show once it is
 * built.
 */
package com.obvivan.sdkplugin.sdkimpl.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.obvivan.sdkplugin.sdkimpl.utils.ResourceUtil;

public class LoadingDialog extends BaseDialog {

    private Activity mContext;
    private String mTips;
    View mIvLoading;
    TextView mTvTips;

    public LoadingDialog(Activity context, String tips) {
        super(context);
        this.mContext = context;
        this.mTips = tips;
        init();
    }

    private void init() {

        // Neither the back key nor a touch outside closes it, so the owning code must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The layout and view ids are resolved by name through ResourceUtil, so the layout must
        // define iv_loading and tv_tips.
        setContentView(ResourceUtil.getLayoutId(mContext, "obvivan_activity_loading"));

        mIvLoading = findViewById(ResourceUtil.getId(mContext, "iv_loading"));
        mTvTips = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_tips"));

        // A null or empty tip keeps whatever text the layout gives tv_tips.
        if (!TextUtils.isEmpty(mTips)) {
            mTvTips.setText(mTips);
        }

        // The pivot is at half the view's own width and height, so it spins about its centre.
        // Linear timing with infinite repeat gives a steady one turn every 600 ms.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(600);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        mIvLoading.startAnimation(rotate);
    }


}
