/*
 * Builds a transparent, wrap-content popup that holds a horizontal row of two identical square
 * icon buttons, each tagged with its position (0 or 1). Clicks on either icon go through the
 * single onClick, which reads the tag back and passes that index to the registered listener. The
 * public width adds up the buttons' minimum widths during construction, so callers can know the
 * row's size before the popup has been measured.
 */
package com.symevex.ploy.sdk.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.symevex.ploy.sdk.utils.ResourceUtil;

public class FloatPopupItem extends PopupWindow implements View.OnClickListener {

    // 悬浮窗按钮的大小
    private int height = Util.dp2px(50);

    /**
     * After construction this is 2 × height: the sum of the minimum widths, not a measured layout
     * width.
     */
    public int width;

    private FloatPopupItem.OnItemClickListener onItemClickListener;

    public FloatPopupItem(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < 2; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setMinimumWidth(height);
            imageView.setMinimumHeight(height);
            int kewan_ic_floaticon = ResourceUtil.getDrawableId(context, "kewan_ic_floaticon");
            imageView.setImageResource(kewan_ic_floaticon);
            // onClick casts this boxed Integer back to int, so the tag must stay an Integer or the
            // cast fails.
            imageView.setTag(i);
            linearLayout.addView(imageView);
            width+=height;
            imageView.setOnClickListener(this);
        }
        setContentView(linearLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
    }

    public void setOnItemClickListener(FloatPopupItem.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        int index = (int) view.getTag();
        // Clicks that happen before setOnItemClickListener is called are silently dropped.
        if (onItemClickListener != null) {
              onItemClickListener.onItemClick(index);
        }
    }

    interface OnItemClickListener {
        void onItemClick(int index);
    }
}
