/*
 * Serializable holder for a group's avatar: a type code, plus either an image URL or an avatar
 * index.
 */
package com.chinamobile.mcloud.mcsapi.isbo.common;

import java.io.Serializable;

public class GroupHeadPortrait implements Serializable {
    /**
     * 头像类型
     * 2 头像url
     * 3 头下标（不在默认列表前7种内）
     */
    public Integer headType;

    /**
     * 头像Url
     */
    public String headUrl;

    /**
     * 头像下标
     */
    public String headID;
}
