/*
 * Every field is private and read-only, so a reflection-based parser fills them. Underscored names
 * such as login_token and mobile_bind must match the response keys exactly, or they stay null or
 * 0.
 */
package com.symevex.ploy.sdk.bean;

/**
 * 账号登录的应答。
 */
public class NewLoginBean extends BaseResult {

    /**
     * Null when the response has no data object, so check it before calling getData().getUser().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String login_token;
        private UserBean user;

        public String getLogin_token() {
            return login_token;
        }

        public UserBean getUser() {
            return user;
        }
    }

    /**
     * agetype：1 未满8岁，2 8到15岁，3 16到17岁，4 成年，5 游客。mobile_bind：1 已绑定手机，0 未绑定。
     */
    public static class UserBean {

        private int id;
        private String nickname;
        private int agetype;
        private int mobile_bind;
        private String game_login_name;
        private String password;

        /**
         * An absent id key leaves this at 0.
         */
        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getAgetype() {
            return agetype;
        }

        public int getMobile_bind() {
            return mobile_bind;
        }

        public String getGame_login_name() {
            return game_login_name;
        }

        public String getPassword() {
            return password;
        }
    }
}
