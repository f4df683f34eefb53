package com.symevex.ploy.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralterix.shuma.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stub.host.GameHost;

/**
 * HHSDKImpl.doPay's input rules: no pay starts before login, nor for a real_price that is not
 * integer text. A pay that starts always shows the order loading dialog first.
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

        Play.login(host);
        dialogs = ShadowDialog.getShownDialogs().size();
        Play.lines(host, "PayItem " + Play.ITEM.replace("\"real_price\":\"6\"", "\"real_price\":\"6.00\""));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(Collections.emptyList(), Play.payResults());
    }
}
