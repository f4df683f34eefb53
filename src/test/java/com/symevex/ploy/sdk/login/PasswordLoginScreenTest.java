package com.symevex.ploy.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralterix.shuma.GameFlow;
import com.ralterix.shuma.MainActivity;
import com.symevex.ploy.sdk.activity.KewanLoginActivity;
import com.symevex.ploy.sdk.bean.AccountBean;
import com.symevex.ploy.sdk.utils.KeWanDbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.host.GameHost;

/**
 * The password screen lists the saved accounts, picks one, shows and hides the password,
 * deletes a saved account and logs in with the picked one. (Its links: AgreementTest, and the
 * register, forgot-password and code-login tests, which start from this screen.)
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginScreenTest {

    private static String text(GameHost host, String id) {
        return ((TextView) host.view(id, 0)).getText().toString();
    }

    @Test
    public void savedAccountsShowPasswordDeleteAndLogin() throws Exception {
        GameHost host = Play.toLoginScreen();
        Play.register(host, "13900000004", "pass1234");
        String userA = Play.last("NotifyLogin").getString("user_id");
        Play.run(host, "Logout");
        Play.register(host, "13900000014", "word5678");
        Play.run(host, "Logout");
        assertTrue(host.top() instanceof KewanLoginActivity);
        assertEquals("13900000014", text(host, "kewan_edittext_phone"));

        // Both saved accounts are listed, newest first; picking one fills phone and password.
        Play.run(host, "click kewan_iv_clear");
        assertEquals("13900000004", ((TextView) host.view("kewan_tv_account", 1)).getText().toString());
        ListView list = (ListView) host.view("kewan_list_account", 0);
        Play.run(host, "click kewan_tv_account 1");
        assertEquals(View.GONE, ((View) list.getParent()).getVisibility());
        assertEquals("13900000004", text(host, "kewan_edittext_phone"));
        assertEquals("pass1234", text(host, "kewan_edittext_password"));

        // Show: the field stays a text field, keeps taking keys and shows them plain; hide again.
        EditText password = (EditText) host.view("kewan_edittext_password", 0);
        Play.run(host, "click kewan_iv_switch");
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType() & InputType.TYPE_MASK_CLASS);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        password.requestFocus();
        password.setSelection(password.length());
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        assertEquals("pass12345", password.getText().toString());
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        Play.run(host, "click kewan_iv_switch");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Deleting a row removes that account from the list and from the database.
        Play.run(host, "click kewan_iv_clear", "click kewan_tv_account_delete 0");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("13900000004", ((AccountBean) list.getAdapter().getItem(0)).getPhone());
        assertEquals(1, KeWanDbUtils.getDaoImpl(RuntimeEnvironment.getApplication()).selector(AccountBean.class).count());

        // An error page for a reply is a failed login, told to the player; logging in with the
        // picked account tells the game.
        int logins = Play.count("NotifyLogin");
        GameFlow.accountServerErrorPage(true);
        Play.run(host, "click kewan_tv_login");
        assertEquals("服务器跑丢了，请稍后再试.....", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof KewanLoginActivity);
        GameFlow.accountServerErrorPage(false);
        Play.run(host, "click kewan_tv_login");
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(logins + 1, Play.count("NotifyLogin"));
        assertEquals(userA, Play.last("NotifyLogin").getString("user_id"));
    }
}
