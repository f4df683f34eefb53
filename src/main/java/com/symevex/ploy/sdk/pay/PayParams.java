/*
 * A mutable holder for one payment with no checks. Each field keeps Java's default of 0, 0.0 or
 * null until its setter runs. Only coin count, extension, price, role id, user id and gid have
 * getters; the other fields cannot be read outside this class except by reflection.
 */
package com.symevex.ploy.sdk.pay;

/**
 * 一笔支付的参数，由游戏SDK从联运下单结果填入，交给支付插件或可玩支付界面。
 */
public class PayParams {

    /**
     * buyNum and coinNum are set independently, and neither is derived from price here.
     */
    private int buyNum;
    private int coinNum;
    private String orderID;
    private String extension;
    /**
     * A double, so decimal amounts are binary approximations; for example, 0.1 + 0.2 gives
     * 0.30000000000000004. Formatting or comparing prices therefore needs explicit rounding.
     */
    private double price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String userId;
    private String gid;
    private String serverName;
    /**
     * Held as text, unlike roleLevel, which is an int.
     */
    private String vip;

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
