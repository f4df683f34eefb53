/*
 * Reply to phone logins: code and msg from BaseResult, plus data with the action, the login token
 * and the user. The user reuses NewLoginBean's user type. KewanPlaySDK.onPhoneLogin hands the
 * whole bean to the game listener.
 */
package com.symevex.ploy.sdk.bean;

/**
 * 手机号一键登录、验证码登录的应答。action 为 "reg" 表示此次新建了账号，"login" 表示已有账号。
 */
public class CodeLoginBean extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * action is kept as raw text, and only the values "reg" and "login" are described.
         */
        private String action;
        private String login_token;
        private NewLoginBean.UserBean user;

        public String getAction() {
            return action;
        }

        public String getLogin_token() {
            return login_token;
        }

        public NewLoginBean.UserBean getUser() {
            return user;
        }
    }
}
