/*
 * Checks three rules without the simulated host, by building single activities with Robolectric.
 * The first is the whole-year age taken from a birth date. The second is where the alipay button
 * on the pay method screen leads for each stored age type and price. The third is what the minor
 * tips screen does, which depends on the current hour in GMT+8. The age type is written to shared
 * preferences before each activity is built.
 */
package com.symevex.ploy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.symevex.ploy.sdk.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Calendar;
import java.util.TimeZone;

/** The rules the guest bind, the pay method screen and the anti-addiction tips rest on. */
@RunWith(RobolectricTestRunner.class)
public class GuestAndPayRulesTest {

    @Test
    public void ageByBirthCountsWholeYearsAndRefusesFutureBirthdays() {
        Calendar day = Calendar.getInstance();
        // One day past now makes the birth date strictly in the future, which getAgeByBirth must
        // reject with IllegalArgumentException.
        day.add(Calendar.DAY_OF_MONTH, 1);
        try {
            KewanGuestBindActivity.getAgeByBirth(day.getTime());
            fail("a birthday in the future must be refused");
        } catch (IllegalArgumentException expected) {
            // refused
        }
        // Each case is {months, days, expected age}, added to a date exactly 18 years ago. Adding
        // a month or a day puts the 18th birthday after today, so only 17 whole years count;
        // subtracting keeps 18. For example, {0, 1, 17} means the 18th birthday is tomorrow.
        int[][] cases = {{0, 0, 18}, {0, 1, 17}, {0, -1, 18}, {1, 0, 17}, {-1, 0, 18}};
        for (int[] c : cases) {
            // A fresh Calendar for each case keeps the offsets from adding up across iterations.
            day = Calendar.getInstance();
            day.add(Calendar.YEAR, -18);
            day.add(Calendar.MONTH, c[0]);
            day.add(Calendar.DAY_OF_MONTH, c[1]);
            // The date string is the failure message, so a failing case shows which birth date
            // gave the wrong age.
            assertEquals(day.getTime().toString(), c[2], KewanGuestBindActivity.getAgeByBirth(day.getTime()));
        }
    }

    /** Age types: 1 under 8, 2 from 8 to 15, 3 from 16 to 17, 4 adult, 5 guest. */
    @Test
    public void payLimitsSendMinorsAndGuestsToTheNotice() {
        // Each case is {age type, price, expected notice text or null}; null means the click must
        // go on to KewanPayActivity. The prices sit on each side of a limit: type 2 allows 50 but
        // not 51, and type 3 allows 100 but not 101.
        String[][] cases = {{"1", "6", "未满8周岁"}, {"5", "6", "游客模式下系统不提供充值"},
                {"2", "50", null}, {"2", "51", "单次充值金额不得超过50元"},
                {"3", "100", null}, {"3", "101", "单次充值金额不得超过100元"}, {"4", "648", null}};
        for (String[] c : cases) {
            SharePreferenceUtils.putString(RuntimeEnvironment.getApplication(), "agetype", c[0]);
            // Price and coins carry the same value, and the price is later looked for in the pay
            // url as price=value.
            Intent pay = new Intent().putExtra("gid", "1").putExtra("userid", "10001").putExtra("price", c[1])
                    .putExtra("ext", "GF1").putExtra("coins", c[1]);
            Activity method = Robolectric.buildActivity(KewanPayMethodActivity.class, pay).setup().get();
            method.findViewById(id(method, "kewan_tv_alipay")).performClick();
            // The intent started by the click shows which screen was chosen, the pay screen or the
            // tips screen.
            Intent next = Shadows.shadowOf(method).getNextStartedActivity();
            if (c[2] == null) {
                // The message "agetype/price" names the failing case.
                assertEquals(c[0] + "/" + c[1], KewanPayActivity.class.getName(), next.getComponent().getClassName());
                assertTrue(next.getStringExtra("url").contains("price=" + c[1]));
                continue;
            }
            assertEquals(c[0] + "/" + c[1], KewanPayTipsActivity.class.getName(), next.getComponent().getClassName());
            // The tips intent must carry the age type and the price under these keys. The tips
            // screen is then built from that same intent, so its notice text is produced from
            // them.
            assertEquals(c[0], next.getStringExtra("KEWANLIMITTYPE"));
            assertEquals(c[1], next.getStringExtra("KEWANLIMITPRICE"));
            Activity tips = Robolectric.buildActivity(KewanPayTipsActivity.class, next).setup().get();
            String text = ((TextView) tips.findViewById(id(tips, "kewan_tv_paytips"))).getText().toString();
            assertTrue(text, text.contains(c[2]));
        }
    }

    /** A minor's tips screen: restricted hours (22:00-8:00 Beijing time) or the teen notice page. */
    @Test
    public void minorTipsFollowTheRestrictedHours() {
        SharePreferenceUtils.putString(RuntimeEnvironment.getApplication(), "agetype", "2");
        // The hour is read in GMT+8. The test takes one branch or the other depending on when it
        // runs, so a single run checks only one of the two outcomes.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.HOUR_OF_DAY);
        Activity tips = Robolectric.buildActivity(KewanTipsActivity.class, new Intent()).setup().get();
        // Hours 22 and 23 and hours 0 to 7 fall inside the window; hour 8 is already outside it.
        if (hour >= 22 || hour < 8) {
            String text = ((TextView) tips.findViewById(id(tips, "kewan_tv_tips"))).getText().toString();
            assertTrue(text, text.contains("22：00至次日8：00"));
            return;
        }
        // Outside the window, the tips screen starts the teen notice screen with teen type "4"
        // instead of showing the restriction text.
        Intent next = Shadows.shadowOf(tips).getNextStartedActivity();
        assertEquals("4", next.getStringExtra("KEWAN_TEEN_TYPE"));
        Activity teen = Robolectric.buildActivity(KewanTeenUserTipsActivity.class, next).setup().get();
        WebView page = teen.findViewById(id(teen, "kewan_webview_yhxy"));
        assertEquals("file:///android_asset/wcnts.html", Shadows.shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Looks a view id up by its resource name in the activity's own package. getIdentifier returns
     * 0 when no such id exists.
     */
    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
