package com.symevex.ploy.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralterix.shuma.MainActivity;
import com.symevex.ploy.sdk.activity.KewanPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import stub.host.GameHost;

/**
 * The back key on the WeChat pay page asks first (KewanPayActivity.showPayTips): "继续充值" stays
 * on the page with no result; "取消充值" is a cancelled pay (501) and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatBackTipsTest {

    @Test
    public void continueStaysCancelReports501() throws Exception {
        GameHost host = Play.loggedIn();
        Play.lines(host, "PayItem " + Play.ITEM, "click kewan_tv_wechat");
        Activity page = host.top();
        assertTrue(page instanceof KewanPayActivity);

        Play.lines(host, "back", "click kewan_tv_continue");
        assertNull(host.dialog());
        assertSame(page, host.top());
        assertEquals(Collections.emptyList(), Play.payResults());

        Play.lines(host, "back", "click kewan_tv_exit");
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(Arrays.asList("501"), Play.payResults());
    }
}
