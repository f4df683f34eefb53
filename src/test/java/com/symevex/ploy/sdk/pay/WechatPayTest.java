package com.symevex.ploy.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralterix.shuma.MainActivity;
import com.symevex.ploy.sdk.activity.KewanPayActivity;
import com.symevex.ploy.sdk.activity.KewanPayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

import stub.host.GameHost;
import stub.server.KewanApi;

/**
 * WeChat: the page hands the weixin link to the outside app; back from it, the pay result
 * screen asks the server for the pay state. Unpaid gives 501 (here through the second button,
 * "支付遇到问题"); once the server has the order paid, "已完成支付" gives 100.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatPayTest {

    @Test
    public void payStateDecidesTheResult() throws Exception {
        GameHost host = Play.loggedIn();

        Play.lines(host, "PayItem " + Play.ITEM, "click kewan_tv_wechat");
        assertTrue(host.top() instanceof KewanPayActivity);
        Play.lines(host, "link");
        assertTrue(host.top() instanceof KewanPayResultActivity);
        Play.lines(host, "click kewan_tv_pay");
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("501"), Play.payResults());

        Play.lines(host, "PayItem " + Play.ITEM, "click kewan_tv_wechat", "link");
        assertTrue(host.top() instanceof KewanPayResultActivity);
        Map<String, Map<String, String>> orders = ReflectionHelpers.getStaticField(KewanApi.class, "orders");
        synchronized (KewanApi.class) {
            orders.get(host.top().getIntent().getStringExtra("ext")).put("status", "paid");
        }
        Play.lines(host, "click kewan_tv_complete");
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(Arrays.asList("501", "100"), Play.payResults());
    }
}
