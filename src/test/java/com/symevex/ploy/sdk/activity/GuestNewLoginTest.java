/*
 * Follows a first-time guest login. The guest screen must show a non-empty name and password.
 * Tapping its login button with the agreement box unticked gives a toast and records no event.
 * With the box ticked, an account-server error page from GameFlow gives a toast and keeps the
 * screen. With the error page off, the login succeeds, the bind-phone screen follows, and the
 * saved account holds the shown name and password.
 */
package com.symevex.ploy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mole.sdk.MoleUtil;
import com.ralterix.shuma.GameFlow;
import com.symevex.ploy.sdk.bean.AccountBean;
import com.symevex.ploy.sdk.utils.KeWanDbUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.host.GameHost;

/** A new device: the guest link makes a guest account, shows it, and logs it in. */
@RunWith(RobolectricTestRunner.class)
public class GuestNewLoginTest {

    @Test
    public void newGuestIsShownThenLoggedIn() throws Exception {
        GameHost host = new GameHost();
        host.start();
        host.run("Login");
        host.settle(0);
        host.run("click kewan_tv_onelogin");
        host.settle(0);
        assertTrue(host.top() instanceof KewanOneLoginActivity);
        String name = ((TextView) host.view("kewan_edittext_phone", 0)).getText().toString();
        String password = ((TextView) host.view("kewan_edittext_password", 0)).getText().toString();
        assertFalse(name.isEmpty());
        assertFalse(password.isEmpty());

        // The agreement box is still unticked, so this click must stop before any login: a toast
        // and an empty event list.
        host.run("click kewan_tv_onelogin");
        host.settle(0);
        assertEquals("请同意勾选用户协议", ShadowToast.getTextOfLatestToast());
        assertTrue(MoleUtil.events().isEmpty());

        host.run("click kewan_ck_checkbox");
        // While the error page is on, the click ends in the server-error toast and the guest
        // screen stays. It is switched off before the retry, because the retry expects success.
        GameFlow.accountServerErrorPage(true);
        host.run("click kewan_tv_onelogin");
        host.settle(0);
        assertEquals("服务器跑丢了，请稍后再试.....", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof KewanOneLoginActivity);
        GameFlow.accountServerErrorPage(false);
        host.run("click kewan_tv_onelogin");
        host.settle(0);
        List<String[]> events = MoleUtil.events();
        // Only the newest event is checked: its payload must carry result code 100 and a non-empty
        // session id.
        assertEquals("NotifyLogin", events.get(events.size() - 1)[0]);
        JSONObject login = new JSONObject(events.get(events.size() - 1)[1]);
        assertEquals("100", login.getString("result_code"));
        assertFalse(login.getString("session_id").isEmpty());
        // A guest has no phone: the bind-phone screen follows the login.
        assertTrue(host.top() instanceof KewanPhoneBindActivity);
        // Ordered by saveTime, newest first: the account just logged in holds the shown name as
        // its phone, together with the shown password.
        AccountBean saved = KeWanDbUtils.getDaoImpl(RuntimeEnvironment.getApplication())
                .selector(AccountBean.class).orderBy("saveTime", true).findFirst();
        assertEquals(name, saved.getPhone());
        assertEquals(password, saved.getPassword());
    }
}
