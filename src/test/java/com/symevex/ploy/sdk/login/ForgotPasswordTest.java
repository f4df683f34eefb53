/*
 * Registers an account, logs out and resets its password through the two-step forgot-password
 * screen. Back on the login screen, the old password must give a toast, add no NotifyLogin and
 * leave the screen in place. The new password must add exactly one login and show MainActivity.
 */
package com.symevex.ploy.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralterix.shuma.MainActivity;
import com.symevex.ploy.sdk.activity.KewanForgetPwdActivity;
import com.symevex.ploy.sdk.activity.KewanLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.host.GameHost;

/**
 * Forgot password (code, check, new password); then the old password is refused (code 5:
 * a toast, no login, the login screen stays) and the new one logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void newPasswordWorksAndOldFails() throws Exception {
        GameHost host = Play.toLoginScreen();
        Play.register(host, "13500000007", "old12345");
        Play.run(host, "Logout", "click kewan_tv_forget_pwd");
        assertTrue(host.top() instanceof KewanForgetPwdActivity);

        Play.getCode(host, "13500000007");
        // The step 1 view is held before next is clicked so its visibility can be checked
        // afterwards: GONE means step 2 took over.
        View step1 = host.view("kewan_ll_step1", 0);
        Play.run(host, "click kewan_tv_next1");
        assertEquals(View.GONE, step1.getVisibility());
        Play.run(host, "type kewan_edittext_password new12345", "type kewan_edittext_confirm_password new12345",
                "click kewan_tv_commit");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof KewanLoginActivity);

        // The login count before the attempts is the baseline: the wrong password must leave it
        // unchanged, and the right one must raise it by one.
        int logins = Play.count("NotifyLogin");
        Play.run(host, "type kewan_edittext_password old12345", "click kewan_tv_login");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(logins, Play.count("NotifyLogin"));
        assertTrue(host.top() instanceof KewanLoginActivity);

        // Only the password field changes between the two attempts, so the different outcome comes
        // from the password alone.
        Play.run(host, "type kewan_edittext_password new12345", "click kewan_tv_login");
        assertEquals(logins + 1, Play.count("NotifyLogin"));
        assertEquals(MainActivity.class, host.top().getClass());
    }
}
