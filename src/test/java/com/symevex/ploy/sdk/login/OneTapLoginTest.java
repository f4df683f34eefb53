package com.symevex.ploy.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.mole.sdk.MoleUtil;
import com.ralterix.shuma.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.GameHost;

/** Job 3: Login with a SIM logs in by one tap, shows the float icon and tells the game; a repeat Login replays it. */
@RunWith(RobolectricTestRunner.class)
public class OneTapLoginTest {

    @Test
    public void oneTapLoginThenRepeatLoginReplays() throws Exception {
        GameHost host = new GameHost();
        host.start();
        host.sim("13800138000");
        Play.run(host, "InitSDK", "Login");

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
    }
}
