/*
 * Shared constants for image loading: the log tag, a switch that keeps logging off, and the API
 * level of Honeycomb.
 */
package com.obvivan.sdkplugin.sdkimpl.imageloader;

import android.os.Build;

public interface Constants {
    public static final String LOGTAG = "UrlImageViewHelper";
    public static final boolean LOG_ENABLED = false;
    public static final int HONEYCOMB = Build.VERSION_CODES.HONEYCOMB;
}
