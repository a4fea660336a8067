/*
 * Identifies an account by account name and type, with an optional dynamicID, and is Serializable
 * with a fixed serialVersionUID. Three constructors set none, two or all three of the fields.
 * account and accountType are also public, so they can be changed directly as well as through
 * setters.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

/**
 * 账号信息
 */
public class CommonAccountInfo implements Serializable {

    private static final long serialVersionUID = 3125824795129590185L;
    private String dynamicID;
    public String account;
    public String accountType;

    public CommonAccountInfo() {
    }

    public String getAccount() {
        return account;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getDynamicID() {
        return dynamicID;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setDynamicID(String dynamicID) {
        this.dynamicID = dynamicID;
    }

    /**
     * Leaves dynamicID null; use the three-argument constructor or setDynamicID to supply it.
     */
    public CommonAccountInfo(String account, String accountType) {
        this.account = account;
        this.accountType = accountType;
    }

    public CommonAccountInfo(String dynamicID, String account, String accountType) {
        this.dynamicID = dynamicID;
        this.account = account;
        this.accountType = accountType;
    }
}
