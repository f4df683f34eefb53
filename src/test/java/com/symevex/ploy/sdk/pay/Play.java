package com.symevex.ploy.sdk.pay;

import static org.junit.Assert.assertEquals;

import com.mole.sdk.MoleUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stub.host.GameHost;

/** The steps the pay and exit tests share: the game's and the player's lines, each let run to quiet. */
final class Play {

    static final String ITEM = "{\"user_id\":\"10001\",\"real_price\":\"6\",\"bill_number\":\"cp1\",\"item_name\":\"gem\","
            + "\"item_desc\":\"60 gems\",\"server_id\":\"1\",\"role_id\":\"r1\",\"cp_callback_url\":\"\",\"item_id\":\"g60\"}";

    private Play() {
    }

    static GameHost started() {
        GameHost host = new GameHost();
        host.start();
        return host;
    }

    /** One-tap login with a SIM (the authorization page's login button is #1): a phone account, so it may pay. */
    static GameHost loggedIn() throws JSONException {
        return login(started());
    }

    static GameHost login(GameHost host) throws JSONException {
        host.sim("13800138000");
        lines(host, "InitSDK", "Login", "click #1");
        List<String[]> events = MoleUtil.events();
        String[] last = events.get(events.size() - 1);
        assertEquals("NotifyLogin", last[0]);
        assertEquals("100", new JSONObject(last[1]).getString("result_code"));
        return host;
    }

    static void lines(GameHost host, String... lines) {
        for (String line : lines) {
            host.run(line);
            host.settle(0);
        }
    }

    /** The result codes of every NotifyPayResult the game got, in order. */
    static List<String> payResults() throws JSONException {
        List<String> codes = new ArrayList<String>();
        for (String[] e : MoleUtil.events()) {
            if (e[0].equals("NotifyPayResult")) {
                codes.add(new JSONObject(e[1]).getString("result_code"));
            }
        }
        return codes;
    }
}
