/*
 * Builds the XML body of a request that deletes an upload task, identified by account and task ID,
 * with the file name and path. pack validates before building, so covertToString runs only once
 * account is non-empty and at most 128 characters and the task ID is non-empty. Any failed check
 * throws McsException with IllegalInputParam before any text is built.
 */
package com.huawei.mcs.transfer.trans.data.deluploadtask;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class DelUploadtaskInput extends McsInput {

	public String account;
	public String uploadTaskID;
	public String fileName;
	public String path;
	
	private void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
			throw new McsException(McsError.IllegalInputParam, "account is error", 0);
		}
		if (StringUtil.isNullOrEmpty(uploadTaskID)) {
			throw new McsException(McsError.IllegalInputParam, "UploadTaskID length is error", 0);
		}
		
	}
	
	private String covertToString() {

		StringBuffer buffer = new StringBuffer();

		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
		.append("<delUploadTask>")
		.append("<account>").append(account).append("</account>")
		.append("<taskID>").append(uploadTaskID).append("</taskID>")
		.append("<fileName>").append(CommonUtil.addCDATA(fileName)).append("</fileName>")
		.append("<path>").append(path == null ? "" : path).append("</path>")
		.append("</delUploadTask>");

		return buffer.toString();
	}
	
	@Override
	public String pack() throws McsException {
		checkInput();
		
		return covertToString();
	}

	@Override
	public String toString() {
		return "DelUploadtaskInput [account=" + account + ", uploadTaskID=" + uploadTaskID
				+ ", fileName=" + fileName + ", path=" + path + "]";
	}
	
}
