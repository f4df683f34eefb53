/*
 * Drives the simulated SDK through a whole session on a Robolectric activity. Login is cancelled
 * once and then accepted through its dialog. Pay and logout are checked through toasts, and exit
 * is checked through the listener. Login and logout callbacks append to one list, so their order
 * shows in the asserts.
 */
package com.obvivan.sdkplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obvivan.sdkplugin.bean.GFPayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The simulated SDK used when no game SDK class loads: login dialog, pay toast, logout, exit left to the game. */
@RunWith(RobolectricTestRunner.class)
public class DefaultImpleTest {

    /**
     * Presses a button on the most recently shown dialog, then idles the main looper so that
     * callbacks posted by the click run before the next assert.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void simulatedLoginPayLogoutAndExit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GFSDKDefaultImple sdk = new GFSDKDefaultImple();
        List<String> got = new ArrayList<String>();
        sdk.setLoginCallback((code, user) -> got.add(code + " " + user.userId + " " + user.cpToken));
        sdk.setLogoutCallback((code, s) -> got.add(code + " " + s));

        sdk.login(activity);
        // The negative button reports nothing, so the list stays empty.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[]", got.toString());
        sdk.login(activity);
        click(DialogInterface.BUTTON_POSITIVE);
        // The positive button reports code 100 with user id 1 and token "test".
        assertEquals("[100 1 test]", got.toString());

        sdk.pay(activity, new GFPayInfo("GF1"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("GF1"));
        sdk.logout(activity);
        assertEquals("注销登录", ShadowToast.getTextOfLatestToast());
        // Logout appends code 101 with a null string after the earlier login entry.
        assertEquals("[100 1 test, 101 null]", got.toString());

        // A one-element array lets the anonymous listener record the call while the variable stays
        // effectively final.
        boolean[] noExit = new boolean[1];
        sdk.exit(activity, new GFExitListener() {
            public void onExit() {
            }

            public void onNoExitProvide() {
                noExit[0] = true;
            }
        });
        assertTrue(noExit[0]);
    }
}
