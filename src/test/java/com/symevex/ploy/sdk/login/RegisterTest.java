/*
 * Walks the register screen from the login screen: SMS code, step 2 to step 3, a password, then
 * two register clicks. With GameFlow.accountServerErrorPage(true) the first click gets the server
 * error toast and stays on the register screen; set back to false, the second click logs in, and
 * the test checks the NotifyLogin result and the stored account.
 */
package com.symevex.ploy.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralterix.shuma.GameFlow;
import com.ralterix.shuma.MainActivity;
import com.symevex.ploy.sdk.activity.KewanRegisterActivity;
import com.symevex.ploy.sdk.bean.AccountBean;
import com.symevex.ploy.sdk.utils.KeWanDbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.host.GameHost;

/** Register with phone and SMS code (step 2), then a password (step 3); it logs in by itself. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerThenAutomaticLogin() throws Exception {
        GameHost host = Play.toLoginScreen();
        Play.run(host, "click kewan_tv_phone_register");
        assertTrue(host.top() instanceof KewanRegisterActivity);
        Play.getCode(host, "13600000006");
        // Held before the click so the same view's visibility can be checked once step 3 shows.
        View step2 = host.view("kewan_ll_step2", 0);
        Play.run(host, "click kewan_tv_next2");
        assertEquals(View.GONE, step2.getVisibility());
        assertEquals(View.VISIBLE, host.view("kewan_ll_step3", 0).getVisibility());

        Play.run(host, "type kewan_edittext_password abc12345", "type kewan_edittext_password2 abc12345");
        GameFlow.accountServerErrorPage(true);
        Play.run(host, "click kewan_tv_register");
        assertEquals("服务器跑丢了，请稍后再试.....", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof KewanRegisterActivity);
        // The typed passwords are still in the fields, so the retry needs only the click.
        GameFlow.accountServerErrorPage(false);
        Play.run(host, "click kewan_tv_register");
        assertEquals(MainActivity.class, host.top().getClass());
        // Result code 100 marks the login as succeeded, as the pay tests also check.
        assertEquals("100", Play.last("NotifyLogin").getString("result_code"));
        // findFirst reads the first stored account; the test expects it to be the one just
        // registered.
        AccountBean saved = KeWanDbUtils.getDaoImpl(RuntimeEnvironment.getApplication()).selector(AccountBean.class).findFirst();
        assertEquals("13600000006", saved.getPhone());
        assertEquals("abc12345", saved.getPassword());
    }
}
