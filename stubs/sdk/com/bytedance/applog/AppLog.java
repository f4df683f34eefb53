// Stand-in for ByteDance AppLog (ad attribution service): it only logs what it is given.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    public static void init(Context context, InitConfig config) {
        Log.i("AppLog", "init " + config);
        if (config.logger != null) {
            config.logger.log("AppLog init " + config, null);
        }
    }
}
