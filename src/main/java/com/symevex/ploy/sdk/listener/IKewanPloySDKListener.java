package com.symevex.ploy.sdk.listener;

import com.symevex.ploy.sdk.bean.CodeLoginBean;
import com.symevex.ploy.sdk.bean.NewLoginBean;

/**
 * 回调接口，凡是带int result的接口，都要对这个值进行判定
 */
public interface IKewanPloySDKListener {

    /**
     * 初始化结果
     */
    void onInitResult(int result, String msg);

    /**
     * 注销完成后回调
     */
    void onLogout(int result, String msg);

    /**
     * 登录结果
     */
    void onLoginResult(int result, String msg, NewLoginBean data);

    /**
     * 支付回调结果
     */
    void onPayResult(int result, String msg);

    /**
     * 游戏角色通知
     */
    void onRoleInfo(int result, String msg);

    /**
     * 游戏退出时回调
     */
    void onExit(int result, String msg);

    /**
     * 手机号登录结果
     */
    void onPhoneLoginResult(int result, String msg, CodeLoginBean bean);


}
