/*
 * Shows an exit prompt whose layout id arrives in the layoutId intent extra, and reports the
 * user's choice to the SDK. The caller must pass a layout that contains kewan_tv_continue and
 * kewan_tv_exit; a missing extra falls back to 0, and the view lookups then fail. Continue reports
 * code 32 (exit cancelled) and exit reports code 33 (exit success).
 */
package com.symevex.ploy.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.symevex.ploy.sdk.app.KewanPlaySDK;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.XActivityUtils;

public class KewanLoadingActivity extends Activity  {

    int kewan_dialog_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kewan_dialog_exit = ResourceUtil.getLayoutId(this, "kewan_dialog_exit");
        setContentView(getIntent().getIntExtra("layoutId", 0));
        XActivityUtils.getInstance().pushActivity(KewanLoadingActivity.this);
        setFinishOnTouchOutside(false);
        int id_kewan_tv_continue;
        int id_kewan_tv_exit;
        TextView kewan_tv_continue;
        TextView kewan_tv_exit;
        // Both view ids are resolved by name against the SDK's stored context, not against this
        // activity.
        id_kewan_tv_continue = ResourceUtil.getId(KewanPlaySDK.getInstance().getContext(), "kewan_tv_continue");
        kewan_tv_continue = findViewById(id_kewan_tv_continue);
        id_kewan_tv_exit = ResourceUtil.getId(KewanPlaySDK.getInstance().getContext(), "kewan_tv_exit");
        kewan_tv_exit = findViewById(id_kewan_tv_exit);
        kewan_tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button calls popActivity on this screen before notifying the SDK of the
                // choice.
                XActivityUtils.getInstance().popActivity(KewanLoadingActivity.this);
                KewanPlaySDK.getInstance().onExit(32, "kewan sdk exit cancel");
            }
        });
        kewan_tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XActivityUtils.getInstance().popActivity(KewanLoadingActivity.this);
                KewanPlaySDK.getInstance().onExit(33, "kewan sdk exit success");
            }
        });
    }
}
