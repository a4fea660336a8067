package com.chinamobile.contacts.sdk.model;

/**
 * 纪念日；getValue 用于合并时去重
 */
public class EventKind {
    private String startDate;
    private int type;

    public String getValue() {
        return startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
