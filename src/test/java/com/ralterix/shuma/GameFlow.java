package com.ralterix.shuma;

import android.app.Application;
import android.os.Bundle;

import com.mole.sdk.MoleUtil;
import com.obvivan.sdkplugin.sdkimpl.GFUserManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.host.GameHost;
import stub.server.GameApi;

/** Test helper: waits for the game's flows (server replies come from other threads) and reads the SDK's log. */
public class GameFlow {

    /** Settles until done holds (at most ~20 rounds). */
    public static void until(GameHost host, BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            host.settle(0);
        }
    }

    /** Starts the game with a SIM, InitSDK and login; login: the one-tap Login and its page, settled until the game has NotifyLogin and the device upload is answered. */
    public static GameHost loggedIn() {
        GameHost host = new GameHost();
        host.start();
        host.sim("13800138000");
        host.run("InitSDK");
        host.settle(0);
        login(host);
        return host;
    }

    /** Login, then the login button of the one-tap authorization page (the console's #1). */
    public static void login(GameHost host) {
        host.run("Login");
        host.settle(0);
        host.run("click #1");
        until(host, () -> logged("ObviVanSDK", "responseCode=", "\"data\":{\"user_id\"") > 0 && lastEvent().equals("NotifyLogin"));
    }

    /** On: the account server's address names a path the server has no part for, so each reply is an error page, not JSON. */
    public static void accountServerErrorPage(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        String host = meta.getString("KEWAN_SDK_HOST");
        meta.putString("KEWAN_SDK_HOST", on ? host.replace("/kewan", "/none") : host.replace("/none", "/kewan"));
    }

    /** The role ("zone id/role id") of the logged-in user as the game server stored it; empty if none. */
    public static Map<String, String> syncedRole(String zoneAndRole) {
        Map<String, Map<String, String>> roles = ReflectionHelpers.getStaticField(GameApi.class, "roles");
        synchronized (GameApi.class) {
            Map<String, String> role = roles.get(GFUserManager.getInstance().getUserId() + "/" + zoneAndRole);
            return role == null ? new HashMap<String, String>() : new HashMap<String, String>(role);
        }
    }

    public static String lastEvent() {
        List<String[]> events = MoleUtil.events();
        return events.isEmpty() ? "" : events.get(events.size() - 1)[0];
    }

    /** Log lines under the tag that hold every part (in debug the game-server layer logs each reply). */
    public static int logged(String tag, String... parts) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            boolean all = true;
            for (String part : parts) {
                all &= item.msg.contains(part);
            }
            n += all ? 1 : 0;
        }
        return n;
    }
}
