package com.ralterix.shuma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obvivan.sdkplugin.sdkimpl.GFUserManager;
import com.obvivan.sdkplugin.sdkimpl.api.GdidHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.host.GameHost;
import stub.server.GameApi;

/** An expired token is refreshed on 401 and the request retried once; the gdid is asked for once and then read from storage. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    @Test
    public void expiredTokenIsRefreshedAndTheRoleSyncRetried() {
        GameHost host = GameFlow.loggedIn();
        String before = GFUserManager.getInstance().getAccessToken();

        GameApi.expireTokens();
        host.run("SubmitGameData {\"role_id\":\"r9\",\"role_name\":\"Hero\",\"role_level\":\"5\",\"server_id\":\"2\",\"server_name\":\"S2\",\"data_type\":1}");
        GameFlow.until(host, () -> !GameFlow.syncedRole("2/r9").isEmpty());
        String after = GFUserManager.getInstance().getAccessToken();
        assertEquals(32, after.length());
        assertNotEquals(before, after);
        assertTrue(GFUserManager.getInstance().getExpiredAt() * 1000 > System.currentTimeMillis());
        // refused with the old token, stored on the retry
        assertEquals("5", GameFlow.syncedRole("2/r9").get("level"));

        // gdid: stored by the login's request, answered at once from storage afterwards
        Context context = RuntimeEnvironment.getApplication();
        String stored = GdidHelper.getInstance(context).getGdid(context);
        String[] got = new String[1];
        GdidHelper.getInstance(context).gdid(context, gdid -> got[0] = gdid);
        assertEquals(32, stored.length());
        assertEquals(stored, got[0]);
        assertEquals(1, GameFlow.logged("ObviVanSDK", "POST called to:", "/api/traces/device"));
    }
}
