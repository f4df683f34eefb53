package com.symevex.ploy.sdk.bean;

/**
 * 游客登录的应答。与账号登录同形，user 另带游客的登录名和密码，所以可当作 NewLoginBean 交给登录回调。
 */
public class NewGuestRegisterBean extends NewLoginBean {
}
