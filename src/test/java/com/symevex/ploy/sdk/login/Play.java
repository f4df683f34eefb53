package com.symevex.ploy.sdk.login;

import com.mole.sdk.MoleUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import stub.host.GameHost;
import stub.server.KewanApi;

/** The player's steps that several login tests share, and what the game received. */
final class Play {

    private Play() {
    }

    /** The game starts, calls InitSDK and Login; without a SIM the password screen is in front. */
    static GameHost toLoginScreen() {
        GameHost host = new GameHost();
        host.start();
        run(host, "InitSDK", "Login");
        return host;
    }

    static void run(GameHost host, String... lines) {
        for (String line : lines) {
            host.run(line);
            host.settle(0);
        }
    }

    /** Asks for an SMS code for the phone on the screen in front and types the code the server sent. */
    static void getCode(GameHost host, String phone) {
        run(host, "type kewan_edittext_phone " + phone, "click kewan_tv_getcode");
        run(host, "type kewan_edittext_code " + KewanApi.sentCode(phone));
    }

    /** From the password screen: register (step 2 phone and code, step 3 password), which logs in. */
    static void register(GameHost host, String phone, String password) {
        run(host, "click kewan_tv_phone_register");
        getCode(host, phone);
        run(host, "click kewan_tv_next2", "type kewan_edittext_password " + password,
                "type kewan_edittext_password2 " + password, "click kewan_tv_register");
    }

    static int count(String event) {
        int n = 0;
        for (String[] e : MoleUtil.events()) {
            n += e[0].equals(event) ? 1 : 0;
        }
        return n;
    }

    /** The data of the last event of this name. */
    static JSONObject last(String event) throws JSONException {
        List<String[]> events = MoleUtil.events();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i)[0].equals(event)) {
                return new JSONObject(events.get(i)[1]);
            }
        }
        throw new AssertionError("no " + event);
    }
}
