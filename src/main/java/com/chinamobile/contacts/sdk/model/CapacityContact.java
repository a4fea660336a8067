package com.chinamobile.contacts.sdk.model;

import java.util.HashSet;
import java.util.Set;

/**
 * 查重用的联系人：在号码与头像标记之外还有显示名、邮箱、分组与头像数据
 */
public class CapacityContact extends SimpleRawContact {

    private String displayName;
    private final Set<String> email = new HashSet<String>();
    private final Set<String> groups = new HashSet<String>();
    private byte[] data;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Set<String> getEmail() {
        return email;
    }

    public Set<String> getGroups() {
        return groups;
    }

    /** 头像数据 */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
