// Stand-in for the Mole SDK's MoleLog: the game bridge's log, written to the Android log.
package com.mole.sdk;

import android.util.Log;

public class MoleLog {

    private static final String TAG = "Mole";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
