/*
 * Starts the game with no SIM and runs InitSDK, which reports NotifyInitFinish with result_code
 * 100. It then checks that Login without a SIM opens the password screen, KewanLoginActivity.
 */
package com.ralterix.shuma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mole.sdk.MoleUtil;
import com.symevex.ploy.sdk.activity.KewanLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.host.GameHost;

/** The game starts, InitSDK reports the init state, Login without a SIM opens the password screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void initThenLoginWithoutSimOpensPasswordLogin() throws Exception {
        GameHost host = new GameHost();
        host.start();
        host.run("InitSDK");
        host.settle(0);
        // The last event recorded is the init report; its second field is JSON.
        List<String[]> events = MoleUtil.events();
        assertEquals("NotifyInitFinish", events.get(events.size() - 1)[0]);
        assertEquals(100, new JSONObject(events.get(events.size() - 1)[1]).getInt("result_code"));

        // No sim() call was made, so login goes to the password screen.
        host.run("Login");
        host.settle(0);
        assertTrue(host.top() instanceof KewanLoginActivity);
    }
}
