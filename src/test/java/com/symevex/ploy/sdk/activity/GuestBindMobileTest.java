/*
 * Takes a new device from Login to the guest screen and reads the guest name and password shown
 * there. It then follows login, the guest link and register to the bind-mobile screen, whose
 * intent must carry that same account. Binding a phone with a fresh SMS code and a new password
 * must end in a NotifyLogin with code 100. The newest saved AccountBean must keep the guest name
 * as its phone and the new password.
 */
package com.symevex.ploy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mole.sdk.MoleUtil;
import com.symevex.ploy.sdk.bean.AccountBean;
import com.symevex.ploy.sdk.utils.KeWanDbUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.host.GameHost;
import stub.server.KewanApi;

/**
 * The guest screen's bind button opens the bind-mobile screen with the guest's account;
 * binding there with a new password logs in with it, and the saved account holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestBindMobileTest {

    @Test
    public void guestBindsPhoneWithNewPasswordAndLogsIn() throws Exception {
        GameHost host = new GameHost();
        host.start();
        host.run("Login");
        host.settle(0);
        host.run("click kewan_tv_onelogin");
        host.settle(0);
        // These fields are read now because the bind-mobile intent and the saved account are
        // compared against them later.
        String name = ((TextView) host.view("kewan_edittext_phone", 0)).getText().toString();
        String password = ((TextView) host.view("kewan_edittext_password", 0)).getText().toString();
        // Login screen, guest link again, then register: this sequence, with a settle after each
        // step, must land on KewanBindMobileActivity.
        for (String line : new String[]{"click kewan_tv_login", "click kewan_tv_onelogin", "click kewan_tv_register"}) {
            host.run(line);
            host.settle(0);
        }
        assertTrue(host.top() instanceof KewanBindMobileActivity);
        Intent intent = host.top().getIntent();
        // The uid must be digits only and the nickname non-empty; the name and password must match
        // what the guest screen showed.
        assertTrue(intent.getStringExtra("kewanuid").matches("\\d+"));
        assertEquals(name, intent.getStringExtra("kewanloginname"));
        assertEquals(password, intent.getStringExtra("kewanpassword"));
        assertTrue(intent.getStringExtra("kewannickname").length() > 0);

        host.run("type kewan_edittext_phone 13900139002");
        host.run("click kewan_tv_getcode");
        host.settle(0);
        // The code comes from KewanApi.sentCode for the same number, so getcode must be clicked
        // and settled before this line.
        host.run("type kewan_edittext_code " + KewanApi.sentCode("13900139002"));
        host.run("type kewan_edittext_password new12345");
        host.run("click kewan_tv_register");
        host.settle(0);

        List<String[]> events = MoleUtil.events();
        // Only the last event is checked. Index 0 is the event name and index 1 is its JSON
        // payload, which must hold result_code 100.
        assertEquals("NotifyLogin", events.get(events.size() - 1)[0]);
        assertEquals("100", new JSONObject(events.get(events.size() - 1)[1]).getString("result_code"));
        // Ordered by saveTime, newest first, so findFirst gives the account the bind just saved.
        AccountBean saved = KeWanDbUtils.getDaoImpl(RuntimeEnvironment.getApplication())
                .selector(AccountBean.class).orderBy("saveTime", true).findFirst();
        // The guest name is stored in the phone column, and the password is the one typed at the
        // bind, not the guest's original one.
        assertEquals(name, saved.getPhone());
        assertEquals("new12345", saved.getPassword());
    }
}
