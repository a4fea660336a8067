/*
 * Plain holder, with no XML annotations, of an account and the tasks to query; Arrays.toString
 * prints a null task list as null.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import java.util.Arrays;

/**
 * 同步获取多个上传任务信息接口 输入实体类
 */
public class SyncUploadTaskInfoInput
{
	public String account;
	public LiteTaskInfo[] taskList;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return "SyncUploadTaskInfoInput [account=" + account + ", taskList=" + Arrays.toString(taskList) + "]";
	}

}
