package com.chinamobile.mcloud.client.business.account;

/**
 * 日历的系统同步服务（SysAccountMgr.AUTHORITY_CALENDAR）：同一个 SyncAdapter，按 authority 区分
 */
public class CalendarSyncService extends SyncService {
}
