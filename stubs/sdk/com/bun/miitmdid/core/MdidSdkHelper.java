// Stand-in for the MSA device identifier SDK (OAID service). This device gives no OAID: InitSdk
// answers 1008612 (device not supported) and calls no listener.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class MdidSdkHelper {

    private static final int DEVICE_NOT_SUPPORTED = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        Log.i("MdidSdkHelper", "InitSdk: device not supported");
        return DEVICE_NOT_SUPPORTED;
    }
}
