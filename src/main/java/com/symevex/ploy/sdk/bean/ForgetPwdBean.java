/*
 * Response type parsed by JsonResponseParser that adds nothing to BaseResult.
 */
package com.symevex.ploy.sdk.bean;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ForgetPwdBean extends BaseResult {
}
