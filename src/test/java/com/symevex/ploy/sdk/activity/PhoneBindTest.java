/*
 * Logs in a new guest, settling 1500 after each command, and closes the bind-phone screen that
 * follows. A pay request must then bring that screen back, with the price in its intent. There the
 * code button is followed through its 60 s countdown by moving the main looper's clock. The phone
 * is then bound, and the same pay request reaches the pay method screen.
 */
package com.symevex.ploy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.host.GameHost;
import stub.server.KewanApi;

/**
 * An account without a phone (a new guest) gets the bind-phone screen before a payment;
 * the code button counts down 60 s, then the phone is bound and the next payment goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {

    /**
     * A PayItem command followed by its JSON order. Its real_price is "6", which the bind screen's
     * intent later holds as "6.0".
     */
    private static final String PAY = "PayItem {\"user_id\":\"10001\",\"real_price\":\"6\",\"bill_number\":\"cp1\","
            + "\"item_name\":\"gem\",\"item_desc\":\"60 gems\",\"server_id\":\"1\",\"role_id\":\"r1\","
            + "\"cp_callback_url\":\"\",\"item_id\":\"g60\"}";

    @Test
    public void payWithoutPhoneAsksForBindFirst() {
        GameHost host = new GameHost();
        host.start();
        for (String line : new String[]{"Login", "click kewan_tv_onelogin", "click kewan_ck_checkbox", "click kewan_tv_onelogin"}) {
            host.run(line);
            host.settle(1500);
        }
        assertTrue(host.top() instanceof KewanPhoneBindActivity);
        host.run("click kewan_iv_close");
        host.settle(0);

        host.run(PAY);
        host.settle(0);
        assertTrue(host.top() instanceof KewanPhoneBindActivity);
        // The order's real_price of "6" must appear in the intent's price extra as "6.0".
        assertEquals("6.0", host.top().getIntent().getStringExtra("price"));

        host.run("type kewan_edittext_phone 13900139003");
        host.run("click cdv_code");
        host.settle(0);
        TextView code = (TextView) host.view("cdv_code", 0);
        assertFalse(code.isEnabled());
        assertTrue(code.getText().toString().endsWith("s后可重发"));
        // Idling the main looper 50 s covers 50 of the 60 seconds, so the button must still be
        // disabled.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertFalse(code.isEnabled());
        // 11 more seconds makes 61, past the 60 s countdown, so the button is enabled again with
        // its final label.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(code.isEnabled());
        assertEquals("重新获取", code.getText().toString());

        host.run("type kewan_edittext_code " + KewanApi.sentCode("13900139003"));
        host.run("click kewan_tv_bind");
        host.settle(0);
        // The success toast, and a top screen that is no longer the bind screen, show that the
        // bind finished. The second PAY then skips the bind screen.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertFalse(host.top() instanceof KewanPhoneBindActivity);

        host.run(PAY);
        host.settle(0);
        assertTrue(host.top() instanceof KewanPayMethodActivity);
    }
}
