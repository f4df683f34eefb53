// Stand-in for Kuaishou's TurboAgent (ad attribution service): it only logs what it is given.
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {

    private static final String TAG = "TurboAgent";

    public static void init(TurboConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void onAppActive() {
        Log.i(TAG, "app active");
    }
}
