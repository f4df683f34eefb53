/*
 * Shows a dialog whose title and asset HTML page are chosen by the "KEWAN_TEEN_TYPE" intent extra,
 * with "3" and "4" as the two handled values. View ids are resolved by resource name at runtime
 * and kept in fields, and onClick compares clicks against those ids. Back presses and outside
 * touches do not close the dialog, so the user leaves it through the delete icon or the commit
 * button. For type "4", commit also calls XActivityUtils exit before popping this activity.
 */
package com.symevex.ploy.sdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.ploy.sdk.base.KewanBaseActivity;
import com.symevex.ploy.sdk.utils.ResourceUtil;
import com.symevex.ploy.sdk.utils.XActivityUtils;

public class KewanTeenUserTipsActivity extends KewanBaseActivity implements
        View.OnClickListener {

    int kewan_activity_teentips;
    int kewan_webview_yhxy;

    int id_iv_delete;
    ImageView iv_delete;

    int id_kewan_tv_commit;
    TextView kewan_tv_commit;

    int id_kewan_tv_title;
    TextView kewan_tv_title;
    String kewatype;


    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kewan_activity_teentips = ResourceUtil.getLayoutId(this, "kewan_activity_teentips");
        setContentView(kewan_activity_teentips);
        // Keeps a touch outside the dialog-styled window from finishing the activity.
        setFinishOnTouchOutside(false);

        kewan_webview_yhxy = ResourceUtil.getId(this, "kewan_webview_yhxy");
        id_iv_delete = ResourceUtil.getId(this, "kewan_iv_delete");
        iv_delete = (ImageView) findViewById(id_iv_delete);

        id_kewan_tv_commit = ResourceUtil.getId(this, "kewan_tv_commit");
        kewan_tv_commit = (TextView) findViewById(id_kewan_tv_commit);

        id_kewan_tv_title = ResourceUtil.getId(this, "kewan_tv_title");
        kewan_tv_title = (TextView) findViewById(id_kewan_tv_title);

        mWebView = (WebView) findViewById(kewan_webview_yhxy);
        // The asset pages are loaded with JavaScript enabled.
        mWebView.getSettings().setJavaScriptEnabled(true);

        iv_delete.setOnClickListener(this);
        kewan_tv_commit.setOnClickListener(this);

        // Read once here and read again in onClick, which changes what the commit button does.
        kewatype = getIntent().getStringExtra("KEWAN_TEEN_TYPE");

        // Each branch checks for null before equals; any other value, or a missing extra, leaves
        // the title as the layout sets it and loads no page.
        if (null != kewatype && kewatype.equals("3")) {

            kewan_tv_title.setText("提示");
            mWebView.loadUrl("file:///android_asset/zccg.html");
        } else if (null != kewatype && kewatype.equals("4")) {

            kewan_tv_title.setText("提示");
            mWebView.loadUrl("file:///android_asset/wcnts.html");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back so it cannot dismiss the dialog; every other key goes
            // to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            // Child views are removed before destroy, and any Throwable from destroy is swallowed
            // so the field is still cleared.
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {

            }
            // Clearing the field makes the null check skip teardown if this runs again.
            mWebView = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == id_iv_delete) {
            XActivityUtils.getInstance().popActivity(this);
        } else if (v.getId() == id_kewan_tv_commit) {
            // Only type "4" ends the app; every commit, type "4" included, then pops this
            // activity.
            if (null != kewatype && kewatype.equals("4")) {
                XActivityUtils.getInstance().exit();
            }
            XActivityUtils.getInstance().popActivity(this);
        }
    }
}
