package com.chinamobile.contacts.sdk.model;

/**
 * 电话号码；getValue 用于合并时去重
 */
public class PhoneKind {
    private String number;
    private int type;

    public String getValue() {
        return number;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
