/*
 * Account plugin contract covering login variants, logout, exit, role data reporting, account
 * switching, anti-addiction queries and real-name registration. Callers can use isSupportMethod to
 * check which of these an implementation handles.
 */
package com.symevex.ploy.sdk.login;

/**
 * 账户接口
 */
public interface IUser extends IPlugin {

    /**
     * 登录
     */
    void login();

    /**
     * 自定义登录
     */
    void loginCustom(String loginType);

    /**
     * 注销
     */
    void logout();

    /**
     * 退出
     */
    void exit();

    /**
     * 上报用户信息
     */
    void submitExtraData(UserExtraData data);

    /**
     * 切换账号
     */
    void switchLogin();

    /**
     * 是否显示账号中心
     */
    boolean showAccountCenter();

    /**
     * 手机一键登录
     */
    void phoneOneLogin();

    /**
     * 查询防沉迷
     */
    void queryAntiAddiction();

    /**
     * 实名认证
     */
    void realNameRegister();

    int PLUGIN_TYPE = 1;
}
