package com.symevex.ploy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralterix.shuma.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stub.host.GameHost;

/** Job 10: after login, the float icon's first popup item opens the announcements listed by the server. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    @Test
    public void floatIconOpensAnnouncements() {
        GameHost host = new GameHost();
        host.start();
        host.sim("13800138001");
        host.run("Login");
        host.settle(0);
        assertTrue(host.top() instanceof MainActivity);
        host.run("click kewan_iv_float");
        host.settle(0);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
        host.settle(0);
        assertTrue(host.top() instanceof KewanBroadcastActivity);
        ListView list = (ListView) host.view("kewan_list_broadcast", 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("开服公告", text(host, "kewan_tv_title"));
        Shadows.shadowOf(list).performItemClick(1);
        assertEquals("防沉迷公告", text(host, "kewan_tv_title"));
        assertTrue(text(host, "kewan_tv_content").contains("22点"));
        host.run("click kewan_tv_close");
        host.settle(0);
        assertTrue(host.top() instanceof MainActivity);
    }

    private static String text(GameHost host, String id) {
        return ((TextView) host.view(id, 0)).getText().toString();
    }
}
