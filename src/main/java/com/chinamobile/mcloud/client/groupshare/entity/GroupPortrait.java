/*
 * One selectable portrait option: a remote URL or a resource id, plus a selection flag.
 */
package com.chinamobile.mcloud.client.groupshare.entity;

public class GroupPortrait {
    /**
     * 从网络获取的头像url，优先于本地头像
     */
    public String portraitUrl;
    /**
     * 可选头像的资源id
     */
    public int res;
    public boolean selected;
}
