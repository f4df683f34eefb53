package com.symevex.ploy.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mole.sdk.MoleUtil;
import com.ralterix.shuma.MainActivity;
import com.symevex.ploy.sdk.activity.KewanCodeLoginActivity;
import com.symevex.ploy.sdk.activity.KewanLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.GameHost;

/**
 * With a SIM, Login shows the one-tap authorization page; its login button (#1) logs in,
 * shows the float icon and tells the game, and a repeat Login replays it. After Logout the page
 * comes again: "其他方式登录" (#2) opens the code login, which logs the same number in; back
 * falls back to the password screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTapLoginTest {

    @Test
    public void oneTapPageLogsInAndOffersOtherWays() throws Exception {
        GameHost host = new GameHost();
        host.start();
        host.sim("13800138000");
        Play.run(host, "InitSDK", "Login");
        assertEquals("本机号码一键登录", ((TextView) host.view("#1", 0)).getText().toString());
        assertEquals(0, Play.count("NotifyLogin"));
        Play.run(host, "click #1");

        JSONObject login = Play.last("NotifyLogin");
        assertEquals("100", login.getString("result_code"));
        assertFalse(login.getString("user_id").isEmpty());
        assertFalse(login.getString("session_id").isEmpty());
        assertEquals(MainActivity.class, host.top().getClass());
        assertNotNull(host.view("kewan_iv_float", 0));

        int events = MoleUtil.events().size();
        Play.run(host, "Login");
        assertEquals(events + 1, MoleUtil.events().size());
        assertEquals(login.toString(), Play.last("NotifyLogin").toString());
        assertEquals(1, host.stack.size());

        Play.run(host, "Logout");
        assertEquals("其他方式登录", ((TextView) host.view("#2", 0)).getText().toString());
        Play.run(host, "click #2");
        assertTrue(host.top() instanceof KewanCodeLoginActivity);
        Play.getCode(host, "13800138000");
        Play.run(host, "click kewan_tv_login");
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(login.getString("user_id"), Play.last("NotifyLogin").getString("user_id"));

        Play.run(host, "Logout", "back");
        assertTrue(host.top() instanceof KewanLoginActivity);
        assertEquals(null, host.dialog());
    }
}
