package com.chinamobile.contacts.sdk.model;

/**
 * 身份标识；getValue 用于合并时去重
 */
public class IdentityKind {
    private String identity;
    private String namespace;

    public String getValue() {
        return identity + "|" + namespace;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }
}
