/*
 * Forwards each callback to a delegate installed with setCallback; results that arrive while no
 * delegate is set are silently dropped.
 */
package com.obvivan.sdkplugin.sdkimpl;

import com.obvivan.sdkplugin.GFCallback;

public class GFCallbackImpl<T> implements GFCallback<T> {
    private GFCallback<T> callback;
    @Override
    public void callback(int result, T data) {
        if (callback != null) {
            callback.callback(result, data);
        }

    }

    public void setCallback(GFCallback<T> callback) {
        this.callback = callback;
    }
}
