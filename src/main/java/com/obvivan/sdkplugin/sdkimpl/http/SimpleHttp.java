/*
 * Sends GET and POST requests with a bearer Authorization header taken from GFUserManager, and
 * wraps the caller's handler in a CheckTokenHttpResponseHandler. A 401 leads to one token refresh
 * and one retry with the new token. The retry reports to the caller's own handler unwrapped, so a
 * second 401 is not retried. Only the names of headers are logged, never their values.
 */
package com.obvivan.sdkplugin.sdkimpl.http;

import android.os.AsyncTask;
import android.os.Build;

import com.obvivan.sdkplugin.sdkimpl.GFUserManager;
import com.obvivan.sdkplugin.sdkimpl.Logger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SimpleHttp {

    public static final String TAG = SimpleHttp.class.getCanonicalName();
    /**
     * Runs up to 60 threads and then queues up to 80 tasks; only when the queue is full does it
     * add threads, up to 80. With 80 tasks running and 80 queued, the next submit is rejected by
     * the default policy, which throws. Idle threads above 60 stop after 10 seconds.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(60, 80, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(80));

    public static void get(String url, final SimpleHttpResponseHandler callback) {
        get(url, null, callback);
    }

    public static void get(final String url, Map<String, String> headers, final SimpleHttpResponseHandler callback) {

        // A null map is replaced. A map passed in is changed in place, because the Authorization
        // entry is written into it.
        if (headers == null) {
            headers = new LinkedHashMap<String, String>(1);
        }

        // Overwrites any Authorization value the caller supplied.
        headers.put("Authorization", "Bearer " + GFUserManager.getInstance().getAccessToken());

        Logger.log("GET called to: " + url);
        Logger.log("GET headers: " + headers.keySet());

        final Map<String, String> finalHeaders = headers;
        // The first GET is started with execute() rather than on THREAD_POOL_EXECUTOR.
        new HttpGetTask(new CheckTokenHttpResponseHandler() {
            @Override
            public void handleResponse(int responseCode, String responseBody) {
                callback.onResponse(responseCode, responseBody);
            }

            @Override
            public void onRefreshToken(String accessToken, long expiredAt, String type) {
                // The retry reuses the same map with the header swapped for the refreshed token,
                // and passes the raw callback, so no further refresh is attempted.
                finalHeaders.put("Authorization", "Bearer " + accessToken);
                new HttpGetTask(callback, finalHeaders).execute(url);
            }
        }, headers).execute(url);
    }


    public static void post(String url, final Map<String, String> parameters, final SimpleHttpResponseHandler callback) {
        post(url, parameters, null, callback);
    }

    public static void post(final String url, final Map<String, String> parameters, Map<String, String> headers, final SimpleHttpResponseHandler callback) {

        if (headers == null) {
            headers = new LinkedHashMap<String, String>(1);
        }

        headers.put("Authorization", "Bearer " + GFUserManager.getInstance().getAccessToken());

        Logger.log("POST called to: " + url);
        // Only the names of parameters and headers are logged, not their values.
        Logger.log("POST parameters: " + (parameters == null ? null : parameters.keySet()));
        Logger.log("POST headers: " + headers.keySet());

        final Map<String, String> finalHeaders = headers;
        HttpPostTask task = new HttpPostTask(parameters, headers, new CheckTokenHttpResponseHandler() {
            @Override
            public void handleResponse(int responseCode, String responseBody) {
                callback.onResponse(responseCode, responseBody);
            }

            @Override
            public void onRefreshToken(String accessToken, long expiredAt, String type) {
                finalHeaders.put("Authorization", "Bearer " + accessToken);
                // This is the same single retry as for GET, but it starts with execute() instead
                // of on THREAD_POOL_EXECUTOR.
                new HttpPostTask(parameters, finalHeaders, callback).execute(url);
            }
        });

        // Only the first POST attempt runs on THREAD_POOL_EXECUTOR.
        task.executeOnExecutor(THREAD_POOL_EXECUTOR, url);
    }

    /**
     * Starts an AsyncTask with one string parameter. From API 11 on it runs on AsyncTask's shared
     * parallel pool; on older versions it uses plain execute().
     */
    public static void startTask(AsyncTask asyncTask, String params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 3.0之后
            Logger.log("executeOnExecutor : " + params);
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            Logger.log("execute : " + params);
            asyncTask.execute(params);
        }
    }
}
