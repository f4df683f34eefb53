package com.symevex.ploy.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symevex.ploy.sdk.activity.KewanLoginActivity;
import com.symevex.ploy.sdk.bean.AccountBean;
import com.symevex.ploy.sdk.utils.KeWanDbUtils;
import com.symevex.ploy.sdk.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;

import stub.host.GameHost;

/**
 * A login the server refuses: the saved password is no longer the account's, so KewanLogin.login
 * takes the code 5 path: the server's message as a toast, no login, logged out, the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RefusedAutoLoginTest {

    @Test
    public void stalePasswordFallsBackToLoginScreen() throws Exception {
        GameHost host = Play.toLoginScreen();
        Play.register(host, "13300000005", "right555");
        int logins = Play.count("NotifyLogin");
        DbManager db = KeWanDbUtils.getDaoImpl(host.top());
        AccountBean saved = db.selector(AccountBean.class).findFirst();
        saved.setPassword("wrong555");
        db.saveOrUpdate(saved);

        KewanLogin.getInstance().login(host.top());
        host.settle(0);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(logins, Play.count("NotifyLogin"));
        assertFalse(SharePreferenceUtils.getBoolean(host.top(), "isLogin", true));
        assertTrue(host.top() instanceof KewanLoginActivity);
    }
}
