// Stand-in for the JiGuang one-tap verification SDK (sign-in service): a custom view's click callback.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
