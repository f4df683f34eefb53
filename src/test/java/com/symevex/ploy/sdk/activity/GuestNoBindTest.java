/*
 * Brings a returning guest to the bind-mobile screen with the same five commands the bind test
 * uses, with no login event recorded yet. It then taps no-bind twice. With the error page on, the
 * first tap must only toast and stay on the screen. With it off, the second tap must end in a
 * NotifyLogin with code 100 and the game's MainActivity on top.
 */
package com.symevex.ploy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mole.sdk.MoleUtil;
import com.ralterix.shuma.GameFlow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.host.GameHost;

/** A returning guest on the bind-mobile screen taps "no bind" and is logged in. */
@RunWith(RobolectricTestRunner.class)
public class GuestNoBindTest {

    @Test
    public void noBindLogsTheGuestIn() throws Exception {
        GameHost host = new GameHost();
        host.start();
        for (String line : new String[]{"Login", "click kewan_tv_onelogin", "click kewan_tv_login",
                "click kewan_tv_onelogin", "click kewan_tv_register"}) {
            host.run(line);
            host.settle(0);
        }
        assertTrue(host.top() instanceof KewanBindMobileActivity);
        // No event yet: reaching this screen logs nobody in, so the later NotifyLogin can only
        // come from the no-bind tap.
        assertTrue(MoleUtil.events().isEmpty());
        GameFlow.accountServerErrorPage(true);
        host.run("click kewan_tv_nobind");
        host.settle(0);
        assertEquals("服务器跑丢了，请稍后再试.....", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof KewanBindMobileActivity);
        // The error page is switched off so the second tap can succeed.
        GameFlow.accountServerErrorPage(false);
        host.run("click kewan_tv_nobind");
        host.settle(0);
        List<String[]> events = MoleUtil.events();
        assertEquals("NotifyLogin", events.get(events.size() - 1)[0]);
        assertEquals("100", new JSONObject(events.get(events.size() - 1)[1]).getString("result_code"));
        assertTrue(host.top() instanceof com.ralterix.shuma.MainActivity);
    }
}
