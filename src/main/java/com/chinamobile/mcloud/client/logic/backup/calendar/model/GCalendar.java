/*
 * String keys for calendar table columns: the row id, the account name and the owner account, plus
 * an alternative account-name key.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.model;

/**
 *@brief 日历表字段名
 */
public class GCalendar {
    public static final String ID = "_id";
    public static final String ACCOUNT_NAME = "account_name";

    public static final String OWNER_ACCOUNT = "ownerAccount";
    // 摩托罗拉手机
    public static final String ACCOUNT_NAME_MOTOROLA = "name";
}
