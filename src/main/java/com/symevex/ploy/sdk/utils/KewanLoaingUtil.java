/*
 * Shows and hides one shared loading dialog with a frame animation. kewanShowLoading builds the
 * dialog from the kewan_mystyle style and kewan_layout_wait layout only when none exists, shows it
 * if hidden and starts the animation. kewanHideLoading stops the animation, dismisses the dialog
 * and clears the reference, so the next show builds a new dialog for the Activity it is given.
 */
package com.symevex.ploy.sdk.utils;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.symevex.ploy.sdk.view.CustomDialog;

public class KewanLoaingUtil {

    public static KewanLoaingUtil instance;

    AnimationDrawable animationDrawable;
    public CustomDialog logDialog;
    ImageView imageView;
    public static KewanLoaingUtil getInstance(){
        if (instance==null){
            instance= new KewanLoaingUtil();
        }
        return instance;
    }

    public void kewanShowLoading(Activity activity) {
        if (logDialog == null) {
            int mystyle = ResourceUtil.getStyleId(activity, "kewan_mystyle");
            int mylayoutId = ResourceUtil.getLayoutId(activity,"kewan_layout_wait");
            logDialog = new CustomDialog(activity, mystyle, mylayoutId);
            // Touches outside the dialog don't close it.
            logDialog.setCanceledOnTouchOutside(false);
        }

        if (logDialog != null && !logDialog.isShowing()) {
            logDialog.show();
        }

        ImageView imageView = (ImageView) logDialog.findViewById(ResourceUtil.getId(activity,"kewan_login_loading"));
        // The animation drawable is set and started again on every call, even when the dialog was
        // already showing.
        imageView.setImageResource(ResourceUtil.getDrawableId(activity,"animation_list"));
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (animationDrawable != null) animationDrawable.start();

    }

    public void kewanHideLoading() {
        if (logDialog != null) {
            if (animationDrawable != null ) {
                animationDrawable.stop();
            }
            logDialog.dismiss();
            logDialog = null;
        }

    }

}
