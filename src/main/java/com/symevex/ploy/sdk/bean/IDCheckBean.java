/*
 * Has no setter, so info can only be filled by reflection, such as Gson parsing.
 */
package com.symevex.ploy.sdk.bean;

/**
 * 实名认证的应答，info 是身份证上的出生日期 yyyyMMdd。
 */
public class IDCheckBean extends BaseResult {

    private String info;

    public String getInfo() {
        return info;
    }
}
