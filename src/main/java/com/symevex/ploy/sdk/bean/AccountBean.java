/*
 * xUtils database row for a saved login in table kewan_account. It is filled through setters, and
 * phone and password are read back through getters.
 */
package com.symevex.ploy.sdk.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地保存的登录账号，id 为账号的用户ID，phone 存手机号或登录名。
 */
@Table(name = "kewan_account")
public class AccountBean {

    /**
     * With autoGen false the database generates no id, so setId must be called before saving; the
     * same id names the same row.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "phone")
    private String phone;
    @Column(name = "password")
    private String password;
    @Column(name = "saveTime")
    private long saveTime;

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
