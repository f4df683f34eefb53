/*
 * Carries seven strings describing the device and its network. One constructor sets them all, and
 * they are exposed as public fields. toString lists each one as name='value'.
 * GFUserManager.onLoginSuccess gets an instance from PhoneInfo and passes it to
 * Api.uploadDeviceInfo.
 */
package com.obvivan.sdkplugin.bean;

public class GFDeviceInfo {

    public String deviceType;
    public String os;
    public String resolution;
    public String operator;
    public String osVersion;
    public String netType;
    public String netStatus;

    public GFDeviceInfo(String deviceType, String os, String resolution, String operator, String osVersion, String netType, String netStatus) {
        this.deviceType = deviceType;
        this.os = os;
        this.resolution = resolution;
        this.operator = operator;
        this.osVersion = osVersion;
        this.netType = netType;
        this.netStatus = netStatus;
    }

    @Override
    public String toString() {
        return "GFDeviceInfo{" +
                "deviceType='" + deviceType + '\'' +
                ", os='" + os + '\'' +
                ", resolution='" + resolution + '\'' +
                ", operator='" + operator + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", netType='" + netType + '\'' +
                ", netStatus='" + netStatus + '\'' +
                '}';
    }
}
