/*
 * Carries an error code string and an admin flag, both defaulting to zero.
 */
package com.chinamobile.mcloud.client.groupshare.entity;

public class GroupShareErrorBean {
    public String errorCode = "0";
    /**
     * 0 不是群主
     */
    public int isAdmin = 0;

}
