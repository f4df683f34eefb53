package com.obvivan.sdkplugin.sdkimpl.imageloader;

public interface Constants {
    public static final String LOGTAG = "UrlImageViewHelper";
    public static final boolean LOG_ENABLED = false;
    /**
     * 0x0B is 11, the API level of Honeycomb.
     */
    public static final int HONEYCOMB = 0x0000000B;
}
