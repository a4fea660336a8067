/*
 * Simple XML response listing upload task details: resultCode from BaseOseOutput plus the
 * UploadTaskInfo entries read from an array element.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import java.util.Arrays;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * 同步获取多个上传任务信息接口 输出实体类
 */
@Root(strict = false)
public class SyncUploadTaskInfoOutput extends BaseOseOutput
{
	@ElementArray(name = "array" , required = false)
	public UploadTaskInfo[] uploadInfos;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Arrays.toString prints each task through UploadTaskInfo.toString, and prints null when
		// no array was read.
		return "SyncUploadTaskInfoOutput [resultCode=" + resultCode + ", offLineArray=" + Arrays.toString(uploadInfos) + "]";
	}




}
