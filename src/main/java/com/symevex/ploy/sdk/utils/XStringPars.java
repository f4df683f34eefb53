/*
 * Validates input against two precompiled patterns; null input never matches either one.
 */
package com.symevex.ploy.sdk.utils;

import java.util.regex.Pattern;

/**
 * 手机号和密码的格式规则。
 */
public class XStringPars {

    /**
     * For example, 13812345678 passes, while 12812345678 and 1381234567 fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * ASCII letters and digits only, so "abc12" fails at five characters.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,18}$");

    /**
     * 11 位大陆手机号，以 13 到 19 开头。
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 密码限数字、英文字母，6-18 位。
     */
    public static boolean isCorrectPwd(String pwd) {
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }
}
