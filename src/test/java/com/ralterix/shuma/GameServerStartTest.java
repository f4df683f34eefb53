/*
 * Runs the game up to login and checks what the game server receives. No heartbeat is sent before
 * login. Login sends a 32-character gdid and a device upload, and the access token never reaches
 * the log. The heartbeat then runs once per 30 minutes of main-looper time.
 */
package com.ralterix.shuma;

import static com.ralterix.shuma.GameFlow.logged;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.obvivan.sdkplugin.sdkimpl.GFUserManager;
import com.obvivan.sdkplugin.sdkimpl.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import stub.host.GameHost;
import stub.server.GameApi;

/** The gdid and device reach the game server, the heartbeat runs every 30 minutes only while logged in. */
@RunWith(RobolectricTestRunner.class)
public class GameServerStartTest {

    /**
     * Moves the main looper's clock 30 minutes ahead so that scheduled heartbeats fire, then
     * settles the host so that their replies are handled.
     */
    static void halfHour(GameHost host) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        host.settle(0);
    }

    @Test
    public void loginSendsGdidAndDeviceThenHeartbeatEvery30Minutes() {
        GameHost host = new GameHost();
        host.start();
        host.sim("13800138000");
        host.run("InitSDK");
        halfHour(host);
        // Thirty minutes after init without a login produce no heartbeat POST.
        assertEquals(0, logged("ObviVanSDK", "POST called to:", "/api/users/heartbeat"));

        GameFlow.login(host);
        assertEquals("NotifyLogin", GameFlow.lastEvent());
        String gdid = PreferenceUtils.getInstance().getString(host.top(), "gdid");
        assertEquals(32, gdid.length());
        // the server got the gdid with the login; the reply's token is not logged
        Map<String, Map<String, String>> users = ReflectionHelpers.getStaticField(GameApi.class, "users");
        assertEquals(gdid, users.get(GFUserManager.getInstance().getUserId()).get("gdid"));
        // No log line under the SDK tag contains the token.
        assertEquals(0, logged("ObviVanSDK", GFUserManager.getInstance().getAccessToken()));
        // the device upload after login was accepted
        assertEquals(1, logged("ObviVanSDK", "responseCode=200, responseBody={\"status\":1", "\"data\":{\"user_id\""));

        halfHour(host);
        // Heartbeat replies arrive on another thread, so the test waits for the logged
        // heartbeat_at before counting.
        GameFlow.until(host, () -> logged("ObviVanSDK", "heartbeat_at") > 0);
        assertEquals(1, logged("ObviVanSDK", "responseCode=200", "heartbeat_at"));
        halfHour(host);
        GameFlow.until(host, () -> logged("ObviVanSDK", "heartbeat_at") > 1);
        assertEquals(2, logged("ObviVanSDK", "responseCode=200", "heartbeat_at"));
    }
}
