/*
 * Opens the user agreement and the privacy policy from the login screen. For each, it checks the
 * title and the URL's type parameter, that back leaves the screen open, and that its close button
 * returns to login.
 */
package com.symevex.ploy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stub.host.GameHost;

/** The login screen's user agreement and privacy links; back does not close them, their buttons do. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Test
    public void agreementAndPrivacyOpenAndClose() {
        GameHost host = new GameHost();
        host.start();
        host.run("Login");
        host.settle(0);
        // Each row gives the link's view id, the expected title, the URL ending and the id of the
        // button that closes the screen.
        String[][] links = {{"kewan_tv_yhxy", "用户协议", "type=1", "kewan_tv_commit"},
                {"kewan_tv_yszc", "隐私政策", "type=2", "kewan_iv_delete"}};
        for (String[] link : links) {
            host.run("click " + link[0]);
            host.settle(0);
            assertTrue(host.top() instanceof KewanUserAgreementActivity);
            assertEquals(link[1], ((TextView) host.view("kewan_tv_title", 0)).getText().toString());
            String url = Shadows.shadowOf((WebView) host.view("kewan_webview_yhxy", 0)).getLastLoadedUrl();
            assertTrue(url, url.endsWith(link[2]));
            // Back is handled without closing, so the agreement screen stays on top.
            host.run("back");
            host.settle(0);
            assertTrue(host.top() instanceof KewanUserAgreementActivity);
            // The screen's own button returns to KewanLoginActivity.
            host.run("click " + link[3]);
            host.settle(0);
            assertTrue(host.top() instanceof KewanLoginActivity);
        }
    }
}
