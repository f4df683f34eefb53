/*
 * Common reply that JsonResponseParser fills. The other reply beans extend it and add their own
 * data field next to code and msg.
 */
package com.symevex.ploy.sdk.bean;

import org.xutils.http.annotation.HttpResponse;

/**
 * 服务器通用应答 {code, msg}，code 100 表示成功。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BaseResult {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
