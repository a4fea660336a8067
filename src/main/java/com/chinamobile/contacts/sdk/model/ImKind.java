package com.chinamobile.contacts.sdk.model;

/**
 * 即时通信；getValue 用于合并时去重
 */
public class ImKind {
    private String value;
    private int type;
    private int protocol;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
}
