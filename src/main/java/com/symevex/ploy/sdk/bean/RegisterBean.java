package com.symevex.ploy.sdk.bean;

/**
 * 手机号注册的应答。
 */
public class RegisterBean extends BaseResult {
}
