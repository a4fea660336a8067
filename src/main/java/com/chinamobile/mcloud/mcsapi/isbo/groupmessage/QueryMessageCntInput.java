/*
 * Carries the filters for counting group messages as plain public fields with no logic; every
 * filter except the two account objects is text.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmessage;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;

/**
 * 查询消息总数Param
 */
public class QueryMessageCntInput {
    public String groupID;
    public String msgCatalog;
    public AccountInfo relationAccountInfo;
    public AccountInfo operateAccountInfo;
    public String beginTime;
    public String endTime;
    public String status;
    public String auditStatus;
    public String isRead;
}
