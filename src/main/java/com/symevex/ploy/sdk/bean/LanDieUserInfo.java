/*
 * Receives a parsed reply made of a success flag, an integer error code, a message and a nested
 * ResultBean, each reached through a plain getter and setter with no checks. A key absent from the
 * reply leaves its field at the Java default, so success reads false, error_code 0, and message
 * and result null. Callers should test result for null before reading any ResultBean value.
 */
package com.symevex.ploy.sdk.bean;

import org.xutils.http.annotation.HttpResponse;

/**
 * xUtils parses this response type with JsonResponseParser (Gson), which matches JSON keys to
 * field names, so the fields keep the keys' snake_case names.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LanDieUserInfo {

    private boolean success;
    private int error_code;
    private String message;
    /**
     * Null unless the reply carries a result object; the getter hands back this same instance, so
     * changes made through it show here.
     */
    private ResultBean result;

    /**
     * Returns false both for an explicit false and for a reply without the key, so error_code and
     * message are where any detail lies.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static, so instances need no enclosing LanDieUserInfo and can be built on their own by the
     * parser or by callers.
     */
    public static class ResultBean {

        private String register_type;
        private String phone;
        /**
         * Held as a String like most fields here, so a numeric reply value arrives as text and
         * must be parsed before arithmetic or comparison.
         */
        private String rename_num;
        private String repwd_num;
        private String bs_uname;
        private String bs_guid;
        private String user_group_id;
        private String user_group_level;
        private String usersign;
        private String bs_token;
        /**
         * Unlike the fields above these two are ints, so a missing key leaves 0, which cannot be
         * told apart from a 0 that was actually sent.
         */
        private int is_adult;
        private int age;

        public String getRegister_type() {
            return register_type;
        }

        public void setRegister_type(String register_type) {
            this.register_type = register_type;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRename_num() {
            return rename_num;
        }

        public void setRename_num(String rename_num) {
            this.rename_num = rename_num;
        }

        public String getRepwd_num() {
            return repwd_num;
        }

        public void setRepwd_num(String repwd_num) {
            this.repwd_num = repwd_num;
        }

        public String getBs_uname() {
            return bs_uname;
        }

        public void setBs_uname(String bs_uname) {
            this.bs_uname = bs_uname;
        }

        public String getBs_guid() {
            return bs_guid;
        }

        public void setBs_guid(String bs_guid) {
            this.bs_guid = bs_guid;
        }

        public String getUser_group_id() {
            return user_group_id;
        }

        public void setUser_group_id(String user_group_id) {
            this.user_group_id = user_group_id;
        }

        public String getUser_group_level() {
            return user_group_level;
        }

        public void setUser_group_level(String user_group_level) {
            this.user_group_level = user_group_level;
        }

        public String getUsersign() {
            return usersign;
        }

        public void setUsersign(String usersign) {
            this.usersign = usersign;
        }

        public String getBs_token() {
            return bs_token;
        }

        public void setBs_token(String bs_token) {
            this.bs_token = bs_token;
        }

        public int getIs_adult() {
            return is_adult;
        }

        public void setIs_adult(int is_adult) {
            this.is_adult = is_adult;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }
}
