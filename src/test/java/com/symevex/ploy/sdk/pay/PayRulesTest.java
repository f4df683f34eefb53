package com.symevex.ploy.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mole.sdk.MoleUtil;
import com.ralterix.shuma.MainActivity;
import com.symevex.ploy.sdk.activity.KewanLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stub.host.GameHost;

/**
 * HHSDKImpl.doPay's input rules: no pay starts before login or after a login backed out of, nor
 * for a real_price that is not integer text (the game gets 501). A pay that starts always shows
 * the order loading dialog first.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    @Test
    public void noPayBeforeLoginNorForNonIntegerPrice() throws Exception {
        GameHost host = Play.started();
        int dialogs = ShadowDialog.getShownDialogs().size();
        Play.lines(host, "PayItem " + Play.ITEM);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(host.top() instanceof MainActivity);

        // A login that the player backs out of is no login: no pay, and Login opens the login again.
        Play.lines(host, "InitSDK", "Login", "back");
        dialogs = ShadowDialog.getShownDialogs().size();
        Play.lines(host, "PayItem " + Play.ITEM);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(host.top() instanceof MainActivity);
        Play.lines(host, "Login");
        assertTrue(host.top() instanceof KewanLoginActivity);
        assertEquals(0, MoleUtil.events().stream().filter(e -> e[0].equals("NotifyLogin")).count());
        Play.lines(host, "back");

        Play.login(host);
        dialogs = ShadowDialog.getShownDialogs().size();
        Play.lines(host, "PayItem " + Play.ITEM.replace("\"real_price\":\"6\"", "\"real_price\":\"6.00\""));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(Collections.singletonList("501"), Play.payResults());
    }
}
