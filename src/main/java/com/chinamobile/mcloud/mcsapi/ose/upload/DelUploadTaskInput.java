/*
 * Request body for deleting an upload task, written by Simple XML under a delUploadTask root, plus
 * a private check of the account and task ID.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.McloudError;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 删除上传任务接口  输入
 */
@Root(name = "delUploadTask", strict = false)
public class DelUploadTaskInput
{

	@Element(name = "account", required = false)
	public String account;

	/**
	 * Written as CDATA, so characters such as < and & in the name pass through without escaping.
	 */
	@Element(data=true, name = "fileName", required = false)
	public String fileName;

	@Element(name = "path", required = false)
	public String path;

	@Element(name = "taskID", required = false)
	public String uploadTaskID;



	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return "DelUploadtaskInput [account=" + account + ", uploadTaskID=" + uploadTaskID + ", fileName=" + fileName + ", path=" + path + "]";
	}

	/**
	 * Returns an OTHER_ERROR McloudError for the first failed rule, or null when both pass; null
	 * counts as empty, and the account is checked first, so a 129-character account gives the
	 * account error even if the task ID is also empty.
	 */
	private McloudError checkInput()
	{
		if (TextUtils.isEmpty(account) ||  account.length() > 128)
		{
			McloudError error = new McloudError();
			error.errorType = McloudError.OTHER_ERROR;
			error.errorDesc = "account is error";
			return error;
		}

		if (TextUtils.isEmpty(uploadTaskID))
		{
			McloudError error = new McloudError();
			error.errorType = McloudError.OTHER_ERROR;
			error.errorDesc = "UploadTaskID length is error";
			return error;
		}

		return null;
	}

}
