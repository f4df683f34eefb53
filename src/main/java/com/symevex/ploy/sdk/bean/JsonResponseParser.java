/*
 * Lets xUtils turn response text into the requested type with Gson, building a new Gson for each
 * response. Both request hooks do nothing.
 */
package com.symevex.ploy.sdk.bean;

import com.google.gson.Gson;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * xUtils 把应答文本交给这里，用 Gson 按结果类型解析。
 */
public class JsonResponseParser implements ResponseParser<String> {

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // resultType keeps generic arguments, so a List of beans parses into beans rather than
        // maps.
        return new Gson().fromJson(result, resultType);
    }
}
