package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 查询AI任务状态
 * 
 *
 */
@Root(name = "aITaskInfo", strict = false)
public class AITaskInfo {
	/**
	 * 任务ID
	 */
	@Element(name="taskID", required = false)
	public String taskID;
	/**
	 * 初始化（0）、聚类中（1）、准备中（2）、完成（3）、关闭（4）、失败（5）、新用户（6）、老用户（7）、名称编辑（8）、名称编辑失败（9）、升级中（10）、升级失败（11）
	 */
	@Element(name="status", required = false)
	public int status;
	/**
	 * AI任务类型(0和1)0-聚类，1-名称编辑 ；
	 */
	@Element(name="taskType", required = false)
	public int taskType;
	/**
	 * 记录AI任务 创建时间 （时间格式为yyyyMMddHHmmss）
	 */
	@Element(name="createTime", required = false)
	public String createTime;
	/**
	 * 记录AI任务 开始时间 （必须大于当前时间、时间格式为yyyyMMddHHmmss）
	 */
	@Element(name="taskStartTime", required = false)
	public String taskStartTime;
	/**
	 * AI状态的最后修改时间
	 */
	@Element(name="lastupdateTime", required = false)
	public String lastupdateTime;
 
}
