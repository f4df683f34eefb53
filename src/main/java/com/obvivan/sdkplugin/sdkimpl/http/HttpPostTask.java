/*
 * Builds a UTF-8 form body from the parameter map and sends it as a POST. It reuses HttpGetTask
 * for the connection, headers, timeouts, response reading and the main-thread handler call, so
 * only the request-writing step differs. The base task calls writeRequest after applying the
 * caller's headers and before it reads the response code.
 */
package com.obvivan.sdkplugin.sdkimpl.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a form-encoded POST (UTF-8) to the url given to execute(); otherwise as HttpGetTask. A
 * null parameter map sends an empty body, and parameters whose value is null are left out.
 */
public class HttpPostTask extends HttpGetTask {

    private Map<String, String> params;

    public HttpPostTask(Map<String, String> params, Map<String, String> headers, SimpleHttpResponseHandler handler) {
        super(handler, headers);
        this.params = params;
    }

    /**
     * The Content-Type set here comes after the caller's headers, so it replaces any Content-Type
     * given in headers. Example: {"a":"1 2","b":null} gives the body "a=1+2", and the pairs follow
     * the map's iteration order.
     */
    @Override
    protected void writeRequest(HttpURLConnection connection) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() == null) {
                    continue;
                }
                // The separator goes only between written pairs, so skipping a null first entry
                // leaves no leading '&'.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        byte[] body = form.toString().getBytes("UTF-8");

        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }
}
