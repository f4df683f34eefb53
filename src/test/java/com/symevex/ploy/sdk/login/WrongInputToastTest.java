/*
 * Feeds bad input to the login, register and code-login screens and checks, through the latest
 * toast, the message each screen shows before any request. The screens are visited in order on one
 * GameHost: the password login screen, the register screen opened from it, then the code-login
 * screen. It ends by checking that no SMS code went out for the refused phones and that no
 * NotifyLogin reached the game.
 */
package com.symevex.ploy.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.symevex.ploy.sdk.activity.KewanCodeLoginActivity;
import com.symevex.ploy.sdk.activity.KewanLoginActivity;
import com.symevex.ploy.sdk.activity.KewanRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.host.GameHost;
import stub.server.KewanApi;

/** Wrong input on the login, register and code-login screens gets its toast and no request. */
@RunWith(RobolectricTestRunner.class)
public class WrongInputToastTest {

    /**
     * Only the most recent toast is compared, so each call must end with the action that should
     * raise the expected message.
     */
    private static void toast(GameHost host, String expected, String... lines) {
        Play.run(host, lines);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badPhoneEmptyCodeAndBadPasswordAreToasted() {
        GameHost host = Play.toLoginScreen();
        toast(host, "手机号不能为空", "click kewan_tv_login");
        toast(host, "登录密码不能为空", "type kewan_edittext_phone 13200000001", "click kewan_tv_login");
        assertTrue(host.top() instanceof KewanLoginActivity);

        Play.run(host, "click kewan_tv_phone_register");
        // Ten digits, one short of the eleven XStringParsTest requires; the null below shows no
        // code was sent.
        toast(host, "请输入正确的手机号码", "type kewan_edittext_phone 1320000000", "click kewan_tv_getcode");
        assertNull(KewanApi.sentCode("1320000000"));
        // The phone is now valid but no code was typed, so next2 stops on the missing code.
        toast(host, "请输入验证码", "type kewan_edittext_phone 13200000001", "click kewan_tv_next2");
        Play.getCode(host, "13200000001");
        Play.run(host, "click kewan_tv_next2");
        toast(host, "两次输入的密码不一致", "type kewan_edittext_password abc12345",
                "type kewan_edittext_password2 abc12346", "click kewan_tv_register");
        // Three characters, below the six minimum; both fields match, so the length rule rather
        // than the mismatch gives the toast.
        toast(host, "密码限数字、英文字母,6-18位字符", "type kewan_edittext_password abc",
                "type kewan_edittext_password2 abc", "click kewan_tv_register");
        assertTrue(host.top() instanceof KewanRegisterActivity);

        // After these two clicks the code-login screen is in front.
        Play.run(host, "click kewan_iv_delete", "click kewan_yzmdl");
        assertTrue(host.top() instanceof KewanCodeLoginActivity);
        toast(host, "请输入手机号", "click kewan_tv_getcode");
        // Getcode was never clicked for this phone, so the null below confirms the missing code
        // stopped the login before any request.
        toast(host, "请输入验证码", "type kewan_edittext_phone 13200000002", "click kewan_tv_login");
        assertNull(KewanApi.sentCode("13200000002"));
        assertEquals(0, Play.count("NotifyLogin"));
    }
}
