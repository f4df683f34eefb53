/*
 * From the login screen, opens the code login on top of it and requests an SMS code. It follows
 * the button's countdown by moving the main looper's clock, then logs in with the code. seconds()
 * reads the count from the button label and fails the test when the label is not in countdown
 * form.
 */
package com.symevex.ploy.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import com.ralterix.shuma.MainActivity;
import com.symevex.ploy.sdk.activity.KewanCodeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.host.GameHost;

/** The code-login link, the SMS code with its 60 s countdown, and logging in with the code. */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {

    /** The seconds left that the button shows ("59s后可重发"). */
    private static int seconds(TextView button) {
        String text = button.getText().toString();
        assertTrue(text, text.endsWith("s后可重发"));
        // Parses the digits before the first 's': "59s后可重发" gives 59. The assertion above makes
        // sure an 's' is present.
        return Integer.parseInt(text.substring(0, text.indexOf('s')));
    }

    @Test
    public void getCodeCountsDownThenLogsIn() throws Exception {
        GameHost host = Play.toLoginScreen();
        Play.run(host, "click kewan_yzmdl");
        assertTrue(host.top() instanceof KewanCodeLoginActivity);
        // Two activities: the code login screen on top of the login screen.
        assertEquals(2, host.stack.size());

        Play.getCode(host, "13700000005");
        assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
        TextView button = (TextView) host.view("kewan_tv_getcode", 0);
        // Just after sending, more than 55 of the 60 seconds remain.
        assertTrue(seconds(button) > 55);
        assertFalse(button.isClickable());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 s of idling, the count must lie between 26 and 30, allowing for the moment the
        // first tick ran.
        assertTrue(seconds(button) > 25 && seconds(button) <= 30);
        // 31 more seconds brings the total to 61, past the 60 s countdown, so the label changes
        // and the button is clickable again.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重发验证码", button.getText().toString());
        assertTrue(button.isClickable());

        // The code was already sent before the countdown, so the login still works after the
        // countdown ends.
        Play.run(host, "click kewan_tv_login");
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals("100", Play.last("NotifyLogin").getString("result_code"));
    }
}
