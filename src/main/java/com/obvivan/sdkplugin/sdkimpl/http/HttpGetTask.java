package com.obvivan.sdkplugin.sdkimpl.http;

import android.os.AsyncTask;

import com.obvivan.sdkplugin.sdkimpl.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends a GET to the url given to execute() and hands the status code and body to the handler on
 * the main thread. When no answer comes (no connection, timeout), the handler gets code -1 and
 * the error text as body.
 */
public class HttpGetTask extends AsyncTask<String, Void, String> {

    private static final int TIMEOUT = 15000;

    private SimpleHttpResponseHandler handler;
    private Map<String, String> headers;
    private int responseCode = -1;

    public HttpGetTask(SimpleHttpResponseHandler handler, Map<String, String> headers) {
        this.handler = handler;
        this.headers = headers;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            writeRequest(connection);

            int code = connection.getResponseCode();
            // Error answers (4xx, 5xx) carry their body in the error stream.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : read(in);
            responseCode = code;
            return body;
        } catch (Exception e) {
            Logger.log("request failed: " + urls[0], e);
            return e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Sets the method and writes the request body; a GET has none.
     */
    protected void writeRequest(HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("GET");
    }

    @Override
    protected void onPostExecute(String body) {
        handler.onResponse(responseCode, body);
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
