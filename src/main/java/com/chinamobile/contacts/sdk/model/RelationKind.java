package com.chinamobile.contacts.sdk.model;

/**
 * 关系人；getValue 用于合并时去重
 */
public class RelationKind {
    private String name;
    private int type;

    public String getValue() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
