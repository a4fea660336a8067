package com.chinamobile.contacts.sdk.model;

/**
 * 网址；getValue 用于合并时去重
 */
public class WebsiteKind {
    private String url;
    private int type;

    public String getValue() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
