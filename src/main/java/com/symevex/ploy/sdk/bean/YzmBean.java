package com.symevex.ploy.sdk.bean;

import org.xutils.http.annotation.HttpResponse;

/**
 * 发送短信验证码的应答。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class YzmBean extends BaseResult {
}
