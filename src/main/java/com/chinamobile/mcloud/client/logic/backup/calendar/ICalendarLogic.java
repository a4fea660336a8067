/*
 * Declares the calendar sync logic. It covers the lifecycle: init with user, push and system
 * accounts, and release. It offers ways to request a sync from the user, network, scheduled tasks,
 * notifications and XMPP. It also covers control of a running sync, task queue handling, and
 * queries of status, progress and calendar counts.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar;

import com.chinamobile.mcloud.client.framework.logic.ILogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;

import java.util.Date;

/**
 * The count and diff queries return void, so callers get no result from the call itself. The
 * reqFromTask and reqFromUser requests return a boolean directly.
 */
public interface ICalendarLogic extends ILogic {

	/**
	 * 取消同步任务
	 */
	public void cancel();

	/**
	 * 检测系统账户是否存在
	 */
	public boolean checkSystemAccount();

	/**
	 * 获取变化的日历数量
	 */
	public void getDiffCalendarCount();

	/**
	 * 获取待同步日历进度
	 */
	public float getPendingProgress();

	/**
	 * 服务器日历数量查询
	 */
	public void getServerCalendarCount();

	/**
	 * 获取状态描述
	 */
	public String getSyncDescription();
	
	/**
	 * 获取同步任务进度
	 */
	public float getSyncProgress();
	
	/**
	 * 获取同步状态值
	 */
	public int getSyncStatus();

	/**
	 * 系统日历数量查询
	 */
	public void getSystemCalendarCount();

	/**
	 * 初始化对象状态，用户登录后调用，账号信息收集完成后调用。
	 * 
	 * @param userAccount
	 *            用户账号
	 * @param pushAccount
	 *            推送账号
	 * @param sysAccount
	 *            系统账号(手机号)
	 */
	public void init(String userAccount, String pushAccount, String sysAccount);

	/**
	 * 判定是否有差异日历 差异日历部分也叫流失日历
	 */
	public void isDiffExist();

	/**
	 * 任务队列中是否存在该任务
	 */
	public boolean isInTaskQueue();

	/**
	 * 判定是否已经初始化
	 */
	public boolean isInit();

	/**
	 * 是否处于待同步状态
	 */
	public boolean isPending();

	/**
	 * 是否处于同步状态(同步进行中状态)
	 */
	public boolean isSyncing();

	/**
	 * 通知自动同步状态发生变化
	 */
	void notifyAutoSyncCfgUpdated(boolean mAutoSyncState);

	/**
	 * 通知网络变化
	 */
	public void notifyNetworkUpdated();

	/**
	 * 通知系统日历DB变化
	 */
	public void notifySysCalDBUpdated();

	/**
	 * Takes the changed keys as one String, while reqFromXmpp takes an operation XML string.
	 */
	public void notifyXmppData(String changeKeys);

	/**
	 * 暂停
	 */
	public void pause();

	/**
	 * 调用查询服务器日历的接口
	 */
	public void queryCalendar(int mode, Date beginDate, Date endDate);

	/**
	 * 资源释放
	 */
	public void release();

	/**
	 * 清空待同步任务队列
	 */
	public void removeTask();

	/**
	 * 清除
	 */
	public void removeTask(TaskEnum.TaskAction action);

	/**
	 * 请求同步任务
	 */
	public void reqFromNetwork();

	/**
	 * 请求同步任务
	 */
	public void reqFromNotify(boolean forOne);

	/**
	 * 请求同步任务
	 */
	public boolean reqFromTask(boolean isWifi);

	/**
	 * 请求同步任务
	 */
	public boolean reqFromUser();

	/**
	 * 延时请求同步任务
	 */
	public void reqFromUserDelay(long delay);

	/**
	 * 请求同步任务
	 */
	public void reqFromXmpp(String operXml);

	
	/**
	 * 恢复同步
	 */
	public void resume();

	/**
	 * 是否显示同步失败提示
	 */
	void setShowNotice(boolean show);
	
}
