/*
 * Groups the enums that describe a backup manager task: the data it covers, the backup or restore
 * action, its lifecycle status and its network restriction.
 */
package com.chinamobile.mcloud.client.logic.backup.manager;

public class TaskEnum {
	
	/**
	 * 任务类型
	 *
	 */
	public enum TaskActionType{
		CALENDER, CONTACTS, SMS, SOFT, PICS,VIDEO,CALLLOG
	}
	
	/**
	 * 任务行为
	 *
	 */
	public enum TaskAction{
		BACKUP, BACKUP_AUTO,BACKUP_AKEY,BACKUP_CLOUD_MIGRATE,RESTORE,RESTORE_AKEY,RESTORE_CLOUD_MIGRATE
	}
	
	/**
	 * 任务状态
	 *
	 */
	public enum TaskStatus{
		UNSTART, RUNNING, FINISH, CANCEL, FAIL,WIFIWAITING
	}
	
	/**
	 * 任务网络限制
	 *
	 */
	public enum TaskNetLimit{
		NO_LIMIT,WIFI_LIMIT
	}
	

}
