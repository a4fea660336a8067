package com.chinamobile.mcloud.client.logic.fileManager.timeline.db;

import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.EventInfoModel;

import java.util.List;

/**
 * Each tableName argument names one of the two tables in EventInfoCacheTable.
 */
public interface IEventInfoCacheDao {
	/**
	 * Removes every cached event except registration events (type 28). Returns the number of rows
	 * deleted, or -1 when there is no helper.
	 */
	public long deleteAll();

	/**
	 * Removes non-registration events older than a cut-off derived from the newest cached event
	 * time.
	 */
	public long deleteExpireData();
	/** 获取最新的事件操作时间 */
	public String getLastEventOperTime();

	/** 获取指定时间段内最新的事件操作时间 */
	public String getLastFilterEventOperTime(String beginTime, String endTime);
	/**
	 * 批量保存eventinfo
	 *
	 * @param eventInfos
	 *            待保存的事件列表
	 * @param tableName
	 *            表名
	 */
	public void saveEventInfos(final List<EventInfoModel> eventInfos,
			final String tableName);

	/**
	 * 更新指定事件的状态
	 *
	 * @param preEventId
	 *            待修改的事件ID
	 * @return 返回>0表示更新成功,否则表示失败
	 */
	public long updateEventStatus(String preEventId, int status, final String tableName);

	/**
	 * 分页查询事件流
	 *
	 * @param startNo
	 *            起始
	 * @param pageCount
	 *            每页条数
	 * @return 事件流列表
	 */
	public List<EventInfoModel> queryEventInfo(int startNo, int pageCount);

	/**
	 * 分页查询指定时间段内的事件流
	 *
	 * @param startNo
	 *            起始
	 * @param pageCount
	 *            每页条数
	 * @return 事件流列表
	 */
	public List<EventInfoModel> queryFilterEventInfo(int startNo, int pageCount,
			String beginTime, String endTime) ;
}
