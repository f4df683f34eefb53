/*
 * Registers an account through the login screen and records the user and session ids from the last
 * NotifyLogin. It then calls KewanLogin.login directly on the top activity. Only MainActivity may
 * remain on the stack, and the new NotifyLogin must name the same user with a different session
 * id.
 */
package com.symevex.ploy.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ralterix.shuma.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.GameHost;

/** KewanLogin.login logs in again with the saved account, without a screen. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void savedAccountLogsInWithoutScreen() throws Exception {
        GameHost host = Play.toLoginScreen();
        Play.register(host, "13300000018", "auto1818");
        String user = Play.last("NotifyLogin").getString("user_id");
        String session = Play.last("NotifyLogin").getString("session_id");

        KewanLogin.getInstance().login(host.top());
        host.settle(0);
        assertEquals(1, host.stack.size());
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(user, Play.last("NotifyLogin").getString("user_id"));
        // A different session id shows a new login rather than a repeat of the earlier event.
        assertNotEquals(session, Play.last("NotifyLogin").getString("session_id"));
    }
}
