package com.chinamobile.contacts.sdk.model;

/**
 * 邮箱；getValue 用于合并时去重
 */
public class EmailKind {
    private String address;
    private int type;

    public String getValue() {
        return address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
