/*
 * Checks the rules that the game-server requests rest on. A response handler decides success from
 * the reply's status and toasts the message unless it is quiet. The login handler stores the user
 * and counts the token as expired ten minutes early. A failed token refresh reaches the caller
 * once, and the raw GET and POST tasks always report a code and a body, even on connection
 * failure. Every handler here appends to the shared list got, so the order of entries is part of
 * each assert.
 */
package com.obvivan.sdkplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvivan.sdkplugin.sdkimpl.GFSDKHelper;
import com.obvivan.sdkplugin.sdkimpl.GFUserManager;
import com.obvivan.sdkplugin.sdkimpl.api.Api;
import com.obvivan.sdkplugin.sdkimpl.http.GFHttpResponseHandler;
import com.obvivan.sdkplugin.sdkimpl.http.GFLoginResponseHandler;
import com.obvivan.sdkplugin.sdkimpl.http.HttpGetTask;
import com.obvivan.sdkplugin.sdkimpl.http.HttpPostTask;
import com.obvivan.sdkplugin.sdkimpl.http.SimpleHttpResponseHandler;
import com.ralterix.shuma.GameFlow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.host.GameHost;

/** Rules the game-server requests rest on: the reply envelope, login token and expiry, a failed refresh, the HTTP tasks. */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    /**
     * Each test gets its own instance, so this list starts empty for every test.
     */
    private final List<String> got = new ArrayList<String>();
    /**
     * Records the raw code and body as "code body", for example "401 {...}".
     */
    private final SimpleHttpResponseHandler record = (code, body) -> got.add(code + " " + body);

    /**
     * Wraps a handler whose successes add "ok" plus the data and whose failures add "fail"; toast
     * selects whether the message is shown.
     */
    private GFHttpResponseHandler envelope(boolean toast) {
        return new GFHttpResponseHandler(toast) {
            public void onResponseSuccess(JSONObject data) {
                got.add("ok " + data);
            }

            public void onResponseFail() {
                got.add("fail");
            }
        };
    }

    @Test
    public void envelopeStatusDecidesAndMessageIsToastedUnlessQuiet() {
        // Initialises the plugin with the application so that the handlers have a context for
        // toasts.
        GFSDKPlugin.getInstance().init(RuntimeEnvironment.getApplication());
        // Status 1 with data gives a success; an empty message shows no toast.
        envelope(true).onResponse(200, "{\"status\":1,\"message\":\"\",\"data\":{\"a\":1}}");
        assertEquals("[ok {\"a\":1}]", got.toString());
        assertNull(ShadowToast.getLatestToast());
        // Status 1 without data calls neither method, so the size stays 1, but the message is
        // still toasted.
        envelope(true).onResponse(200, "{\"status\":1,\"message\":\"done\"}");
        assertEquals(1, got.size());
        assertEquals("done", ShadowToast.getTextOfLatestToast());
        // Status 0 is a failure, and its message is toasted.
        envelope(true).onResponse(400, "{\"status\":0,\"message\":\"bad\"}");
        assertEquals("bad", ShadowToast.getTextOfLatestToast());
        // The quiet handler fails without a toast.
        envelope(false).onResponse(500, "{\"status\":0,\"message\":\"quiet\"}");
        // Code -1 carries exception text rather than JSON, and it still ends in fail; the latest
        // toast stays "bad".
        envelope(true).onResponse(-1, "java.net.ConnectException: Connection refused");
        assertEquals("[ok {\"a\":1}, fail, fail, fail]", got.toString());
        assertEquals("bad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginReplyStoresTokenAndExpiryCountsTenMinutesEarly() {
        GFSDKPlugin.getInstance().init(RuntimeEnvironment.getApplication());
        GFUserManager users = GFUserManager.getInstance();
        users.logout();
        // Status 0 stores nothing, so the user stays logged out.
        new GFLoginResponseHandler().onResponse(200, "{\"status\":0,\"message\":\"no\"}");
        assertFalse(users.isLogin());
        // expired_at is in seconds, so milliseconds are divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        new GFLoginResponseHandler().onResponse(200, "{\"status\":1,\"data\":{\"user_id\":\"7\",\"access_token\":\"tk\","
                + "\"token_type\":\"Bearer\",\"expired_at\":" + (now + 3600) + "}}");
        assertTrue(users.isLogin());
        assertEquals("7", users.getUserId());
        assertEquals("tk", users.getAccessToken());
        assertFalse(users.isAccessTokenExpire());
        // 300 seconds ahead is inside the ten-minute (600 s) margin, so the token counts as
        // expired, while 3600 seconds ahead does not.
        users.setExpiredAt(now + 300);
        assertTrue(users.isAccessTokenExpire());
        users.logout();
        assertFalse(users.isLogin());
        assertNull(users.getUserId());
        assertNull(users.getAccessToken());
        assertEquals(0, users.getExpiredAt());
    }

    @Test
    public void failedRefreshHandsOnThe401Once() {
        GameHost host = new GameHost();
        host.start();
        // The stub server rejects a token it never issued, so the heartbeat gets a 401.
        GFUserManager.getInstance().setAccessToken("never-issued");
        Api.heartbeat(record);
        GameFlow.until(host, () -> !got.isEmpty());
        // One more settle gives a second delivery the chance to arrive before the count is
        // checked.
        host.settle(0);
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("401 {\"status\":0"));
        // Exactly one refresh POST is logged, and since the refresh fails, the stored token stays
        // as it was.
        assertEquals(1, GameFlow.logged("ObviVanSDK", "POST called to:", "/api/authorizations/update"));
        assertEquals("never-issued", GFUserManager.getInstance().getAccessToken());
    }

    @Test
    public void tasksAlwaysHandOnACodeAndABody() throws Exception {
        GameHost host = new GameHost();
        host.start();
        // Port 0 picks a free port, and closing the socket leaves nothing listening there, so
        // connections are refused.
        ServerSocket free = new ServerSocket(0);
        String nobody = "http://127.0.0.1:" + free.getLocalPort() + "/api";
        free.close();
        String api = GFSDKHelper.getInstance().getSDKHost() + "/api";
        new HttpGetTask(record, null).execute(nobody);
        new HttpPostTask(null, null, record).execute(nobody);
        // A heartbeat without a login is answered with 401 and a JSON body.
        new HttpGetTask(record, null).execute(api + "/users/heartbeat");
        Map<String, String> form = new LinkedHashMap<String, String>();
        // Spaces, &, =, non-ASCII text and + must survive form encoding; imei has a null value.
        form.put("gdid", "a b&c=中+");
        form.put("imei", null);
        new HttpPostTask(form, null, record).execute(api + "/traces/trace_active");
        // The four tasks finish on other threads and in any order, so the loop waits for all four
        // before the asserts.
        GameFlow.until(host, () -> got.size() == 4);

        assertTrue(got.get(0), got.get(0).startsWith("-1 java.net.ConnectException"));
        assertTrue(got.get(1), got.get(1).startsWith("-1 java.net.ConnectException"));
        assertEquals("401 {\"status\":0,\"message\":\"请先登录\"}", got.get(2));
        // substring(4) drops "200 "; the server's data echoes gdid decoded exactly as sent.
        assertEquals("a b&c=中+", new JSONObject(got.get(3).substring(4)).getJSONObject("data").getString("gdid"));
    }
}
