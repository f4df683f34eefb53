// Stand-in for the MSA device identifier SDK (OAID service): its library entry, nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context context) {
        Log.i("JLibrary", "InitEntry");
    }
}
