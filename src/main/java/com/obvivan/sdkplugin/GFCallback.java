package com.obvivan.sdkplugin;

/**
 * Result callback handed to the SDK by the game. code tells the outcome (100 login ok, 101 logout,
 * 102 pay ok, 103 pay failed, 105 login cancelled); data carries the payload for that code.
 */
public interface GFCallback<T> {
    void callback(int code, T data);
}
