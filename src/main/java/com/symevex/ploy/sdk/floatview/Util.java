/*
 * Rounds dp to pixels with the system density. At density 2.75, 50 dp gives 137.5 + 0.5, truncated
 * to 138 px.
 */
package com.symevex.ploy.sdk.floatview;

import android.content.res.Resources;

public class Util {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
