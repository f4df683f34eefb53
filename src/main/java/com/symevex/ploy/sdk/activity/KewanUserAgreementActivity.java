/*
 * Shows either the user agreement or the privacy policy in a WebView, chosen by the
 * "KEWAN_YHXY_TYPE" intent extra. Layout and view ids are looked up by name at runtime through
 * ResourceUtil. The back key is swallowed, so the close icon and the commit text are the only
 * exits, and both pop this activity through XActivityUtils. onDestroy tears the WebView down.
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

public class KewanUserAgreementActivity extends KewanBaseActivity implements View.OnClickListener {

    int kewan_activity_yhxy;
    int kewan_webview_yhxy;
    private WebView mWebView;
    ImageView iv_delete;
    TextView kewan_tv_commit;
    int id_kewan_tv_commit;
    int id_iv_delete;
    TextView kewan_tv_title;
    int id_kewan_tv_title;
    String kewatype;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain views named kewan_iv_delete, kewan_tv_commit, kewan_tv_title and
        // kewan_webview_yhxy, because each found view is used below without a null check.
        kewan_activity_yhxy = ResourceUtil.getLayoutId(this, "kewan_activity_yhxy");
        setContentView(kewan_activity_yhxy);
        // A touch outside the window, such as when it is shown as a dialog, does not finish the
        // activity.
        setFinishOnTouchOutside(false);
        kewan_webview_yhxy = ResourceUtil.getId(this, "kewan_webview_yhxy");
        id_iv_delete = ResourceUtil.getId(this,"kewan_iv_delete");
        iv_delete = findViewById(id_iv_delete);

        id_kewan_tv_commit = ResourceUtil.getId(this, "kewan_tv_commit");
        kewan_tv_commit = findViewById(id_kewan_tv_commit);

        id_kewan_tv_title = ResourceUtil.getId(this, "kewan_tv_title");
        kewan_tv_title = findViewById(id_kewan_tv_title);



        mWebView = (WebView)findViewById(kewan_webview_yhxy);
        mWebView.getSettings().setJavaScriptEnabled(true);
        iv_delete.setOnClickListener(this);
        kewan_tv_commit.setOnClickListener(this);
        // Extra "1" picks the user agreement (type=1) and "2" picks the privacy policy (type=2). A
        // missing or any other value, for example "3", falls back to the user agreement with
        // type=1, and the title always matches the loaded page.
        kewatype = getIntent().getStringExtra("KEWAN_YHXY_TYPE");
        if (kewatype != null&& kewatype.equals("1")) {
            kewan_tv_title.setText("用户协议");
            mWebView.loadUrl("https://agreement.example/api/v2.user/getAgreement?type=1");
        } else if(kewatype != null&& kewatype.equals("2")){
            kewan_tv_title.setText("隐私政策");
            mWebView.loadUrl("https://agreement.example/api/v2.user/getAgreement?type=2");
        } else {
            kewan_tv_title.setText("用户协议");
            mWebView.loadUrl("https://agreement.example/api/v2.user/getAgreement?type=1");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed; the page is closed only via its buttons.
        if(keyCode==KeyEvent.KEYCODE_BACK){

            // Returning true marks the event as handled, so the default back handling never
            // finishes the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Child views are detached before destroy. Any Throwable from destroy is ignored, and
            // nulling the field makes a repeated call skip this block.
            mWebView.removeAllViews();

            try {
                mWebView.destroy();
            } catch (Throwable ex) {

            }
            mWebView = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons do the same thing. The ids are compared against the ones resolved in
        // onCreate.
        if (v.getId() == id_iv_delete){
            XActivityUtils.getInstance().popActivity(this);
        } else if (v.getId() == id_kewan_tv_commit){
            XActivityUtils.getInstance().popActivity(this);
        }

    }
}
