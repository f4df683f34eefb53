/*
 * Runs a returning guest through the real-name bind in three steps on one screen. Step 1 takes a
 * name and an ID number, step 2 a phone with an SMS code, and step 3 a password typed twice. A
 * refused ID keeps step 1 visible. Because the accepted ID belongs to a minor, the teen notice
 * page comes before the login screen. That screen arrives filled with the bound phone and
 * password, and no login event exists until its login button is tapped.
 */
package com.symevex.ploy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mole.sdk.MoleUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.host.GameHost;
import stub.server.KewanApi;

/**
 * A returning guest (code 120): guest screen, anti-addiction tips, real-name bind with a
 * minor's ID (ID check, phone code, password), the teen notice, then login with the bound phone.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestRealNameBindTest {

    @Test
    public void returningGuestBindsRealNameThenLogsIn() throws Exception {
        GameHost host = new GameHost();
        host.start();
        for (String line : new String[]{"Login", "click kewan_tv_onelogin", "click kewan_tv_login", "click kewan_tv_onelogin"}) {
            host.run(line);
            host.settle(0);
        }
        // After Login, the guest link, login, and the guest link again, the top screen must be
        // KewanGuestLoginActivity.
        assertTrue(host.top() instanceof KewanGuestLoginActivity);

        // Skip leads to KewanTipsActivity. Its text must contain the phrase checked below, and its
        // register button opens the bind screen.
        host.run("click kewan_tv_skip");
        host.settle(0);
        assertTrue(host.top() instanceof KewanTipsActivity);
        assertTrue(text(host, "kewan_tv_tips").contains("15天内体验过游客模式"));
        host.run("click kewan_tv_register");
        host.settle(0);
        assertTrue(host.top() instanceof KewanGuestBindActivity);

        // Step 1: a bad ID number is refused and the screen stays on step 1.
        host.run("type kewan_edittext_name 张小明");
        // This number differs from the accepted one only in its last character, the check
        // character of an 18-digit ID number, so the refusal comes from that check. Digits 7 to 14
        // of both numbers give a birth date under 18, which brings the teen notice later.
        host.run("type kewan_edittext_id 110105201501010018");
        host.run("click kewan_tv_next1");
        host.settle(0);
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        // Step 1's layout is still visible, so the screen did not advance.
        assertEquals(View.VISIBLE, host.view("kewan_ll_step1", 0).getVisibility());
        host.run("type kewan_edittext_id 110105201501010017");
        host.run("click kewan_tv_next1");
        host.settle(0);
        // Step 2: phone and SMS code.
        host.run("type kewan_edittext_phone 13900139001");
        host.run("click kewan_tv_getcode");
        host.settle(0);
        // The code typed is the one KewanApi.sentCode gives for this phone, which is only known
        // after getcode.
        host.run("type kewan_edittext_code " + KewanApi.sentCode("13900139001"));
        host.run("click kewan_tv_next2");
        host.settle(0);
        // Step 3: password.
        host.run("type kewan_edittext_password abc12345");
        // Step 3 receives the same password in both fields before register is tapped.
        host.run("type kewan_edittext_password2 abc12345");
        host.run("click kewan_tv_register");
        host.settle(0);

        // An under-18 birthday brings the teen notice over the login screen.
        assertTrue(host.top() instanceof KewanTeenUserTipsActivity);
        WebView page = (WebView) host.view("kewan_webview_yhxy", 0);
        // The notice page loads zccg.html from the app's assets. This is a different file from the
        // wcnts.html that the tips test expects for a minor outside the restricted hours.
        assertEquals("file:///android_asset/zccg.html", Shadows.shadowOf(page).getLastLoadedUrl());
        host.run("click kewan_tv_commit");
        host.settle(0);
        // Committing the notice opens the password login screen, prefilled with the bound phone
        // and password, and still with no event recorded.
        assertTrue(host.top() instanceof KewanLoginActivity);
        assertEquals("13900139001", text(host, "kewan_edittext_phone"));
        assertEquals("abc12345", text(host, "kewan_edittext_password"));
        assertTrue(MoleUtil.events().isEmpty());

        // Only this tap logs in; the last event must be a NotifyLogin with code 100.
        host.run("click kewan_tv_login");
        host.settle(0);
        List<String[]> events = MoleUtil.events();
        assertEquals("NotifyLogin", events.get(events.size() - 1)[0]);
        assertEquals("100", new JSONObject(events.get(events.size() - 1)[1]).getString("result_code"));
    }

    /**
     * Text of the first view with that id; the view must be a TextView.
     */
    private static String text(GameHost host, String id) {
        return ((TextView) host.view(id, 0)).getText().toString();
    }
}
