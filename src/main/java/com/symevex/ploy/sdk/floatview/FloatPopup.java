/*
 * Keeps one floating icon per activity. getInstance swaps in a fresh instance whenever a different
 * activity is passed, and show adds the icon to that activity's decor view on the UI thread. A tap
 * on the icon builds the menu once and then toggles it open or shut. The chosen item's action runs
 * only after the menu has been dismissed.
 */
package com.symevex.ploy.sdk.floatview;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.symevex.ploy.sdk.activity.KewanBroadcastActivity;
import com.symevex.ploy.sdk.plugin.KewanPloyUser;
import com.symevex.ploy.sdk.utils.ResourceUtil;

/**
 * 登录后显示在游戏界面上的悬浮图标。点击展开 FloatPopupItem：第 0 项打开公告，第 1 项切换账号。
 */
public class FloatPopup implements View.OnClickListener {

    /**
     * Replaced rather than reused when the activity changes. The icon added for an earlier
     * activity stays on that activity, and the new instance adds its own.
     */
    private static FloatPopup instance;
    private Activity activity;
    private ImageView floatView;
    private FloatPopupItem popupItem;

    private FloatPopup(Activity activity) {
        this.activity = activity;
    }

    public static FloatPopup getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new FloatPopup(activity);
        }
        return instance;
    }

    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the posted task, so repeated show calls on one instance
                // add the icon once. show must come before any tap, because onClick anchors the
                // menu to floatView.
                if (floatView != null) {
                    return;
                }
                floatView = new ImageView(activity);
                floatView.setId(ResourceUtil.getId(activity, "kewan_iv_float"));
                floatView.setImageResource(ResourceUtil.getDrawableId(activity, "kewan_ic_floaticon"));
                floatView.setOnClickListener(FloatPopup.this);
                // A 50 dp square, for example 150 px at density 3. It is placed at the left edge,
                // centred vertically, over the game's content.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Util.dp2px(50), Util.dp2px(50),
                        Gravity.LEFT | Gravity.CENTER_VERTICAL);
                ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, params);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (popupItem == null) {
            popupItem = new FloatPopupItem(activity);
            popupItem.setOnItemClickListener(new FloatPopupItem.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    popupItem.dismiss();
                    // Indexes other than 0 and 1 only close the menu.
                    if (index == 0) {
                        //公告
                        activity.startActivity(new Intent(activity, KewanBroadcastActivity.class));
                    } else if (index == 1) {
                        //切换账号
                        KewanPloyUser.getInstance().switchLogin();
                    }
                }
            });
        }
        if (popupItem.isShowing()) {
            popupItem.dismiss();
        } else {
            popupItem.showAsDropDown(floatView);
        }
    }
}
