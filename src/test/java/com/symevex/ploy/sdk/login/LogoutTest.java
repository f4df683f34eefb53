/*
 * Registers and logs in, then sends Logout. The newest event must be NotifyLogout with code 100,
 * and the top screen must be a KewanLoginActivity. A following Login must add no NotifyLogin and
 * must open a new KewanLoginActivity instance instead of reusing the one shown after logout.
 */
package com.symevex.ploy.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mole.sdk.MoleUtil;
import com.symevex.ploy.sdk.activity.KewanLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.GameHost;

/** Logout tells the game and opens the account switch screen; the next Login opens login again. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutThenLoginIsNoReplay() throws Exception {
        GameHost host = Play.toLoginScreen();
        Play.register(host, "13400000013", "pass1313");
        int logins = Play.count("NotifyLogin");

        Play.run(host, "Logout");
        // The last recorded event is checked directly, so any event recorded after the logout
        // would fail this line.
        assertEquals("NotifyLogout", MoleUtil.events().get(MoleUtil.events().size() - 1)[0]);
        assertEquals("100", Play.last("NotifyLogout").getString("result_code"));
        Activity switchScreen = host.top();
        assertTrue(switchScreen instanceof KewanLoginActivity);

        Play.run(host, "Login");
        assertEquals(logins, Play.count("NotifyLogin"));
        assertTrue(host.top() instanceof KewanLoginActivity);
        // assertNotSame compares instances, so leaving the same activity on top would fail this
        // check.
        assertNotSame(switchScreen, host.top());
    }
}
