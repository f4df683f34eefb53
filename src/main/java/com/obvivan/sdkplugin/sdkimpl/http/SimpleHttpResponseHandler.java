/*
 * Single callback in which every request path here ends, receiving the HTTP status code and the
 * raw body text.
 */
package com.obvivan.sdkplugin.sdkimpl.http;

public interface SimpleHttpResponseHandler {
    void onResponse(int responseCode, String responseBody);
}
