package com.obvivan.sdkplugin.sdkimpl.utils;

import android.util.Base64;

/**
 * Decoding of the Base64 text that the packer writes for JSON settings (walle "media", "union").
 */
public class EncodeUtils {

    /**
     * Returns null when the input is null or not valid Base64.
     */
    public static byte[] base64Decode(String input) {
        if (input == null) {
            return null;
        }
        try {
            return Base64.decode(input, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
