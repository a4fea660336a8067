/*
 * Builds the queryBatchOprTaskDetailV2 request body that asks for the details of one batch task.
 * pack runs checkInput first, so an invalid msisdn or taskID throws before covertToString
 * assembles the XML.
 */
package com.huawei.mcs.transfer.file.data.querybatchoprtaskdetail;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * 查询批量操作任务的Input信息
 *
 */
public class QueryBatchOprTaskDetailInput extends McsInput
{
    public String taskID; //批量任务id

	/** 用户帐号 */
	public String msisdn;
	
	/**
	 * msisdn must hold 1 to 128 characters and taskID must be non-empty; msisdn is checked first,
	 * so it is the one reported when both are bad.
	 */
	private void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 128) {
			throw new McsException(McsError.IllegalInputParam,
					"account is error", 0);
		}
		if (StringUtil.isNullOrEmpty(taskID)) {
			throw new McsException(McsError.IllegalInputParam,
					"newCatalogID is error", 0);
		}
		
	}
	
	private String covertToString() {
		StringBuffer bodyBuffer = new StringBuffer();
		
		// The body starts with an XML declaration and wraps msisdn and taskID, in that order,
		// inside the request element.
		bodyBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		bodyBuffer.append("<queryBatchOprTaskDetailV2>");
		bodyBuffer.append("<queryBatchOprTaskDetailReq>");
		bodyBuffer.append("<msisdn>");
		bodyBuffer.append(this.msisdn);
		bodyBuffer.append("</msisdn>");
		
		bodyBuffer.append("<taskID>");
		bodyBuffer.append(this.taskID);
		bodyBuffer.append("</taskID>");
		bodyBuffer.append("</queryBatchOprTaskDetailReq>");
		bodyBuffer.append("</queryBatchOprTaskDetailV2>");
		
		return bodyBuffer.toString();
	}

	@Override
	public String pack() throws McsException {
		checkInput();
		return covertToString();
	}

	@Override
	public String toString() {
		return "QueryBatchOprTaskDetailInput [msisdn=" + msisdn + ", taskID="
				+ taskID + "]";
	}

}
