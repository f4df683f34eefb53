// Stand-in for ByteDance's HumeSDK, which reads an ad channel written into the APK. This APK
// carries none, so getChannel answers null.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
