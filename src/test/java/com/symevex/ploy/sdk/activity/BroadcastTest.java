/*
 * Drives a simulated host with a SIM number through login and the float icon's menu. The first
 * menu item opens the announcement screen, whose list, title and content are checked row by row;
 * closing it returns to the game. Reopening the menu and picking the second item must leave a
 * NotifyLogout among the events MoleUtil records.
 */
package com.symevex.ploy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.mole.sdk.MoleUtil;
import com.ralterix.shuma.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.GameHost;

/**
 * After login, the float icon's menu (the console's #1, #2): the first item opens the
 * announcements listed by the server, a row shows its text; the second switches account.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    @Test
    public void floatIconOpensAnnouncementsAndSwitchesAccount() {
        GameHost host = new GameHost();
        host.start();
        host.sim("13800138001");
        run(host, "Login", "click #1", "click kewan_iv_float");
        assertTrue(host.popup() != null);
        run(host, "click #1");
        assertTrue(host.top() instanceof KewanBroadcastActivity);
        ListView list = (ListView) host.view("kewan_list_broadcast", 0);
        // Two rows are expected. The title shown before any click is the first announcement's, and
        // clicking row 1 must replace both the title and the content.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("开服公告", text(host, "kewan_tv_title"));
        run(host, "click kewan_tv_item 1");
        assertEquals("防沉迷公告", text(host, "kewan_tv_title"));
        assertTrue(text(host, "kewan_tv_content").contains("22点"));
        run(host, "click kewan_tv_close");
        assertTrue(host.top() instanceof MainActivity);

        run(host, "click kewan_iv_float", "click #2");
        // anyMatch is used instead of checking only the last event, so events recorded after the
        // logout do not break this check.
        assertTrue(MoleUtil.events().stream().anyMatch(e -> e[0].equals("NotifyLogout")));
    }

    /**
     * Runs each command line in order and calls settle(0) after each one before the next line
     * runs, so a later command acts on the screen the earlier one led to.
     */
    private static void run(GameHost host, String... lines) {
        for (String line : lines) {
            host.run(line);
            host.settle(0);
        }
    }

    /**
     * Reads the text of the first view (index 0) with the given id. A view that is not a TextView
     * fails the cast.
     */
    private static String text(GameHost host, String id) {
        return ((TextView) host.view(id, 0)).getText().toString();
    }
}
