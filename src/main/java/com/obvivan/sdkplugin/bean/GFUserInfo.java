/*
 * Pairs a user id with a token string in two public fields.
 */
package com.obvivan.sdkplugin.bean;

public class GFUserInfo {

    public String userId;
    public String cpToken;

    public GFUserInfo(String userId, String cpToken) {
        this.userId = userId;
        this.cpToken = cpToken;
    }
}
