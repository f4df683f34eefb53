package com.symevex.ploy.sdk.bean;

/**
 * 验证码登录、绑定手机时发送短信验证码的应答。
 */
public class CodeBean extends BaseResult {
}
