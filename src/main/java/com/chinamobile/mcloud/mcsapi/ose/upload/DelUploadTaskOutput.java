/*
 * Simple XML result of a delete-upload-task call; resultCode is an optional attribute, so it reads
 * as 0 when the response leaves it out.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 删除上传任务接口  输出
 */
@Root(strict = false)
public class DelUploadTaskOutput
{
	@Attribute(name="resultCode" , required = false)
	public int resultCode;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return "DelUploadtaskOutput [resultCode=" + resultCode + "]";
	}

}
