package com.symevex.ploy.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralterix.shuma.MainActivity;
import com.symevex.ploy.sdk.activity.KewanPayActivity;
import com.symevex.ploy.sdk.activity.KewanPayMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stub.host.GameHost;

/**
 * Alipay: PayItem creates the order and the union pay and opens the pay method screen;
 * closing it is a cancelled pay (501); the Alipay page, unpaid, gives 501; paid, 100.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayPayTest {

    @Test
    public void cancelUnpaidThenPaid() throws Exception {
        GameHost host = Play.loggedIn();

        Play.lines(host, "PayItem " + Play.ITEM);
        assertTrue(host.top() instanceof KewanPayMethodActivity);
        assertEquals("支付金额：6.0元", ((TextView) host.view("kewan_tv_price", 0)).getText().toString());
        Play.lines(host, "click kewan_iv_close");
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(Arrays.asList("501"), Play.payResults());

        Play.lines(host, "PayItem " + Play.ITEM, "click kewan_tv_alipay");
        assertTrue(host.top() instanceof KewanPayActivity);
        WebView web = (WebView) host.view("kewan_webview_pay", 0);
        String page = Shadows.shadowOf(web).getLastLoadedUrl();
        Play.lines(host, "link");
        // the pay link goes to the pay SDK alone, the WebView stays on its page
        assertEquals(page, Shadows.shadowOf(web).getLastLoadedUrl());
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(Arrays.asList("501", "501"), Play.payResults());

        ReflectionHelpers.setStaticField(PayTask.class, "paid", true);
        Play.lines(host, "PayItem " + Play.ITEM, "click kewan_tv_alipay", "link");
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(Arrays.asList("501", "501", "100"), Play.payResults());
    }
}
